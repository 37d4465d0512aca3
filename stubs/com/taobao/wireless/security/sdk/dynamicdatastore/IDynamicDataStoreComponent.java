// Stand-in for the security guard (com.taobao.wireless.security.sdk): the app's local protected key/value store.
package com.taobao.wireless.security.sdk.dynamicdatastore;



public interface IDynamicDataStoreComponent {
    int putString(String key, String value);

    String getString(String key);

    void removeString(String key);
}
