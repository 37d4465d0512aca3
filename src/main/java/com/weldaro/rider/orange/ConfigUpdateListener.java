/*
 * Base for handlers of one remote config namespace that apply an update only when its
 * configVersion differs from the version last saved in shared storage. Subclasses name the
 * namespace and the storage key for that version, and do the real work in handlerConfigUpdate.
 */
package com.weldaro.rider.orange;

import android.content.Context;
import android.util.Log;

import com.milavan.sdk.base.utils.ShareStoreHelper;

import java.util.Map;

public abstract class ConfigUpdateListener {

    public static final String CONFIG_VERSION = "configVersion";

    public String getVersion(Context context) {
        return ShareStoreHelper.getString(context, getVersionKey());
    }

    public void setVersion(Context context, String version) {
        ShareStoreHelper.putString(context, getVersionKey(), version);
    }

    public abstract String getNameSpace();

    public abstract String getVersionKey();

    public void onConfigUpdate(Context context, String namespace, Map<String, String> values) {
        if (namespace == null || !namespace.equals(getNameSpace())) return;
        if (values == null || values.size() == 0) return;
        String newVersion = values.get(CONFIG_VERSION);
        String lastVersion = getVersion(context);
        Log.e(OrangeConfigManager.TAG, getNameSpace() + " - onConfigUpdate lastVersion : " + lastVersion + " , newVersion : " + newVersion);
        // A missing configVersion skips the update entirely; with "3" stored, an incoming "3"
        // returns here and an incoming "4" proceeds.
        if (newVersion == null || newVersion.equals(lastVersion)) {
            return;
        }
        Log.e(OrangeConfigManager.TAG, getNameSpace() + " - handlerConfigUpdate");
        // The version is saved before the handler runs, so if handling throws, the same version is
        // not retried on the next push.
        setVersion(context, newVersion);
        try {
            handlerConfigUpdate(context, values);
        } catch (Exception e) {
            Log.e(OrangeConfigManager.TAG, e.getMessage());
        }
    }

    public abstract void handlerConfigUpdate(Context context, Map<String, String> values);
}
