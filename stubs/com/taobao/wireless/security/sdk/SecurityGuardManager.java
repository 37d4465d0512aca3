// Stand-in for the security guard (com.taobao.wireless.security.sdk.SecurityGuardManager): no security image or keys here. Static keys,
// signatures, decryption and device tokens answer null (nothing invented); the static store's extra data for a key is the system
// property "security.guard.extra.KEY" (unset: null); the dynamic store keeps the app's own values in private SharedPreferences.
package com.taobao.wireless.security.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent;
import com.taobao.wireless.security.sdk.initialize.IInitializeComponent;
import com.taobao.wireless.security.sdk.securesignature.ISecureSignatureComponent;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;
import com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent;

public class SecurityGuardManager {
    private static volatile SecurityGuardManager instance;
    private static volatile Context appContext;
    private final Context context;

    private SecurityGuardManager(Context context) {
        this.context = context;
    }

    public static SecurityGuardManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SecurityGuardManager.class) {
                if (instance == null) {
                    instance = new SecurityGuardManager(context.getApplicationContext());
                    appContext = instance.context;
                }
            }
        }
        return instance;
    }

    public static IInitializeComponent getInitializer() {
        return new IInitializeComponent() {
            @Override
            public int initialize(Context context) {
                if (context != null) appContext = context.getApplicationContext();
                return 0;
            }
        };
    }

    public IStaticDataStoreComponent getStaticDataStoreComp() {
        return new IStaticDataStoreComponent() {
            @Override
            public String getAppKeyByIndex(int index, String authCode) {
                // Always null here, where the library returns the app key stored in its security
                // image.
                return null;
            }

            @Override
            public String getExtraData(String key) {
                // Reads a system property rather than the security image the library reads.
                return System.getProperty("security.guard.extra." + key);
            }

            @Override
            public String getExtraData(String key, String authCode) {
                return getExtraData(key);
            }
        };
    }

    public ISecureSignatureComponent getSecureSignatureComp() {
        return new ISecureSignatureComponent() {
            @Override
            public String signRequest(SecurityGuardParamContext paramContext) {
                // No signature is made here; the library returns a signed string.
                return null;
            }

            @Override
            public String signRequest(SecurityGuardParamContext paramContext, String authCode) {
                return null;
            }
        };
    }

    public IDynamicDataStoreComponent getDynamicDataStoreComp() {
        final SharedPreferences prefs = context.getSharedPreferences("security_guard_dynamic_store", Context.MODE_PRIVATE);
        return new IDynamicDataStoreComponent() {
            @Override
            public int putString(String key, String value) {
                prefs.edit().putString(key, value).apply();
                return 1;
            }

            @Override
            public String getString(String key) {
                return prefs.getString(key, null);
            }

            @Override
            public void removeString(String key) {
                prefs.edit().remove(key).apply();
            }
        };
    }

    public IStaticDataEncryptComponent getStaticDataEncryptComp() {
        return new IStaticDataEncryptComponent() {
            @Override
            public String staticSafeDecrypt(int mode, String keyName, String data) {
                // Nothing is decrypted here; the library returns the decrypted text.
                return null;
            }
        };
    }
}
