/*
 * Reads one stored preference value through ShareStoreHelper for a caller-supplied key and type
 * name, and returns it in a map under "spData". The lazily created singleton holds no state, and
 * getSPInfo does all the work.
 */
package com.weldaro.rider.weex.manager;

import android.content.Context;
import android.text.TextUtils;

import com.milavan.sdk.base.utils.ShareStoreHelper;

import java.util.HashMap;

public class WSPInfoManager {
    private static WSPInfoManager instance = null;

    private WSPInfoManager() {

    }

    public static WSPInfoManager getInstance() {
        if (instance == null) {
            synchronized (WSPInfoManager.class) {
                instance = new WSPInfoManager();
            }
        }
        return instance;
    }

    /**
     * Type must be exactly "Integer", "String" or "Boolean". Any other name, or an empty key or
     * type, gives an empty map. For example, key "x" with type "String" gives {spData: the stored
     * string}.
     */
    public HashMap<String, Object> getSPInfo(Context context, HashMap<String, Object> option) {
        String key = null;
        String type = null;
        if (option.containsKey("key")) {
            key = (String) option.get("key");
        }
        if (option.containsKey("type")) {
            type = (String) option.get("type");
        }
        Object spData = null;
        HashMap<String, Object> result = new HashMap<>();
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(type)) {
            switch (type) {
                case "Integer":
                    spData = ShareStoreHelper.getInt(context, key);
                    break;
                case "String":
                    spData = ShareStoreHelper.getString(context, key);
                    break;
                case "Boolean":
                    spData = ShareStoreHelper.getBoolean(context, key);
                    break;
            }
        }
        // A null reading leaves the map empty rather than holding a null entry, so callers check
        // for the key instead of for a null value.
        if (spData != null) {
            result.put("spData", spData);
        }
        return result;
    }

}
