/*
 * Holds a singleton of feature switches fed by the dwd_switch remote config namespace and kept as
 * booleans in shared storage. When the base class accepts a new version, the whole namespace is
 * re-read from OrangeConfig and copied into storage. The getters read back from storage, so they
 * reflect the last applied update rather than the current push.
 */
package com.weldaro.rider.orange;

import android.content.Context;
import android.util.Log;

import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

public class DwdSwitch extends ConfigUpdateListener {

    public final static String NAMESPACE = "dwd_switch";
    public static final String KEY_VERSION = NAMESPACE + "_version";


    public static final String KEY_OCTANS_OPEN = "octans_open";
    public static final String KEY_HUMAN_ACTIVITY_OPEN = "human_activity_open";
    public static final String KEY_LOADING_INTER_MERGING_OPEN = "loading_inter_merging_open";


    private DwdSwitch() {

    }

    private static class InstanceHolder {
        static DwdSwitch INSTANCE = new DwdSwitch();
    }

    public static DwdSwitch getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public String getNameSpace() {
        return NAMESPACE;
    }

    @Override
    public String getVersionKey() {
        return KEY_VERSION;
    }

    @Override
    public void handlerConfigUpdate(Context context, Map<String, String> values) {
        // The pushed values are ignored and the full current namespace is fetched instead, so
        // every configured key is present when changeConfig decides what to keep, reset or remove.
        changeConfig(context, OrangeConfig.getInstance().getConfigs(NAMESPACE));
    }

    public boolean isOctansOpen(Context context) {
        return ShareStoreHelper.getBoolean(context, KEY_OCTANS_OPEN);
    }

    public boolean isHumanActivityOpen(Context context) {
        return ShareStoreHelper.getBoolean(context, KEY_HUMAN_ACTIVITY_OPEN);
    }

    public boolean isJipeiMtopOpen(Context context) {
        // Returns a constant; no stored switch backs it.
        return true;
    }

    /** Whether requests go through the Mtop gateway; they do, as for the Jipei order operations. */
    public boolean isMtopEnabled(Context context) {
        return isJipeiMtopOpen(context);
    }

    public void changeConfig(Context context, Map<String, String> values) {
        // Absent keys are handled three ways: octans_open keeps its last stored value,
        // human_activity_open is forced to false, and loading_inter_merging_open is deleted so
        // later reads fall back to the storage default.
        if (values == null || values.size() == 0) return;
        if (values.containsKey(KEY_OCTANS_OPEN)) {
            // Boolean.valueOf accepts only "true" in any letter case, so "1" or "yes" stores
            // false.
            ShareStoreHelper.putBoolean(context, KEY_OCTANS_OPEN,
                    Boolean.valueOf(values.get(KEY_OCTANS_OPEN)));
        }

        if (values.containsKey(KEY_HUMAN_ACTIVITY_OPEN)) {
            ShareStoreHelper.putBoolean(context, KEY_HUMAN_ACTIVITY_OPEN,
                    Boolean.valueOf(values.get(KEY_HUMAN_ACTIVITY_OPEN)));
        } else {
            ShareStoreHelper.putBoolean(context, KEY_HUMAN_ACTIVITY_OPEN, false);
        }

        if (values.containsKey(KEY_LOADING_INTER_MERGING_OPEN)) {
            ShareStoreHelper.putBoolean(context, KEY_LOADING_INTER_MERGING_OPEN,
                    Boolean.valueOf(values.get(KEY_LOADING_INTER_MERGING_OPEN)));
        }else {
            ShareStoreHelper.remove(context, KEY_LOADING_INTER_MERGING_OPEN);
        }

    }

    public void printConfig(Context context) {
        Log.e(OrangeConfigManager.TAG, KEY_OCTANS_OPEN + " : " + isOctansOpen(context));
    }


    public boolean isLoadingMerging(Context context) {
        return ShareStoreHelper.getBoolean(context, KEY_LOADING_INTER_MERGING_OPEN);
    }
}
