// Stand-in for the maker's login SDK (com.milavan.cnloginsdk.config.CNSessionManager): the app key and the current session (sid, account id).
package com.milavan.cnloginsdk.config;

public class CNSessionManager {
    private static final CNSessionManager INSTANCE = new CNSessionManager();
    private volatile String appKey;
    private volatile String cnSid;
    private volatile Long cnAccountId;

    public static CNSessionManager getInstance() { return INSTANCE; }

    public String getAppKey() { return appKey; }
    public void setAppKey(String appKey) { this.appKey = appKey; }
    public String getCnSid() { return cnSid; }
    public Long getCnAccountId() { return cnAccountId; }

    public void setSession(String sid, Long accountId) {
        this.cnSid = sid;
        this.cnAccountId = accountId;
    }
}
