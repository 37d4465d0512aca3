package com.milavan.wireless.cnxl.bean;

import java.io.Serializable;

/** What the speech-to-text service needs for one conversion: its app key, a token and the token's expiry. */
public class NlpBean implements Serializable {
    public String appKey;
    public String token;
    public String expiration;
}
