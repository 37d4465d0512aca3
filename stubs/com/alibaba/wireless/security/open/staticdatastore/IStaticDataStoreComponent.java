// Stand-in for the security guard (com.alibaba.wireless.security.open): keys stored in the security image. No image is here, so every lookup answers null.
package com.alibaba.wireless.security.open.staticdatastore;

import com.alibaba.wireless.security.open.SecException;

public interface IStaticDataStoreComponent {
    String getAppKeyByIndex(int index, String authCode) throws SecException;

    String getExtraData(String key) throws SecException;

    String getExtraData(String key, String authCode) throws SecException;
}
