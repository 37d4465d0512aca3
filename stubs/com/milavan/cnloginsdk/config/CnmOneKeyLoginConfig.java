// Stand-in for the maker's login SDK (com.milavan.cnloginsdk.config.CnmOneKeyLoginConfig): keeps the one-key login info it is given.
package com.milavan.cnloginsdk.config;

public class CnmOneKeyLoginConfig {
    private static final CnmOneKeyLoginConfig INSTANCE = new CnmOneKeyLoginConfig();
    private volatile String oneKeyLoginInfo;

    public static CnmOneKeyLoginConfig getInstant() { return INSTANCE; }

    public void setOneKeyLoginInfo(String info) { this.oneKeyLoginInfo = info; }
    public String getOneKeyLoginInfo() { return oneKeyLoginInfo; }
}
