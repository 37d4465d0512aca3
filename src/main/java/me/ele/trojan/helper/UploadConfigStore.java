package me.ele.trojan.helper;

import android.content.Context;
import android.content.SharedPreferences;

import me.ele.trojan.bean.UploadConfigItem;
import me.ele.trojan.utils.ContextHolder;

/** Keeps the last upload config the server sent, with the user it was sent for. */
public class UploadConfigStore {

    private static final String PREFS = "trojan_upload_config";

    public static void save(UploadConfigItem item, String userInfo) {
        Context context = ContextHolder.getContext();
        if (context == null || item == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        sp.edit().putString("config", item.toString()).putString("user", userInfo).apply();
    }
}
