// Stand-in for the mtop gateway SDK (mtopsdk.mtop.global.SDKConfig): global settings; a() and g() are the scrambled names of getInstance() and getGlobalTtid().
package mtopsdk.mtop.global;

public class SDKConfig {
    private static final SDKConfig INSTANCE = new SDKConfig();
    private volatile String globalTtid;

    public static SDKConfig a() {
        return INSTANCE;
    }

    public String g() {
        return globalTtid;
    }

    public void setGlobalTtid(String ttid) {
        this.globalTtid = ttid;
    }
}
