// Stand-in for the maker's login SDK (com.milavan.cnloginsdk.network.responseData.CnAvatarUrl): account data bean.
package com.milavan.cnloginsdk.network.responseData;

public class CnAvatarUrl implements java.io.Serializable {
    private String avatarUrl;

    public String getAvatarUrl() { return avatarUrl; }
    public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
}
