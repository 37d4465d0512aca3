// Stand-in for the ACCS push channel (com.taobao.accs.AppkeyInfo): app keys of the three environments.
package com.taobao.accs;

public class AppkeyInfo {
    public final String releaseAppKey;
    public final String prepareAppKey;
    public final String debugAppKey;

    public AppkeyInfo(String releaseAppKey, String prepareAppKey, String debugAppKey) {
        this.releaseAppKey = releaseAppKey;
        this.prepareAppKey = prepareAppKey;
        this.debugAppKey = debugAppKey;
    }

    public String get(int env) {
        return env == 2 ? debugAppKey : env == 1 ? prepareAppKey : releaseAppKey;
    }
}
