// Stand-in for the security guard (com.taobao.wireless.security.sdk): keys stored in the security image. No image is here, so every lookup answers null.
package com.taobao.wireless.security.sdk.staticdatastore;



public interface IStaticDataStoreComponent {
    String getAppKeyByIndex(int index, String authCode);

    String getExtraData(String key);

    String getExtraData(String key, String authCode);
}
