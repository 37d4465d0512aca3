package com.milavan.wireless.sdk.router;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

/**
 * Opens pages by URL. A path ("/activity/windvane") is put under the configured scheme and host; the
 * resulting URI is handed to the activity that declares it in the manifest.
 */
public class Router {
    private static final String TAG = "Router";
    private static final Router INSTANCE = new Router();
    private Config config;

    public static Router getInstance() {
        return INSTANCE;
    }

    public void init(Config config) {
        this.config = config;
    }

    public Application getApplication() {
        return config == null ? null : config.application;
    }

    public Builder build(String path) {
        String url = path;
        if (config != null && path != null && path.startsWith("/")) {
            url = config.scheme + "://" + config.host + path;
        }
        return new Builder(url);
    }

    public Builder buildUrl(String url) {
        return new Builder(url);
    }

    public class Builder {
        private final Uri.Builder uri;

        Builder(String url) {
            uri = Uri.parse(url == null ? "" : url).buildUpon();
        }

        public Builder paramString(String key, String value) {
            uri.appendQueryParameter(key, value);
            return this;
        }

        /** Starts the page; false when the router has no application or no activity takes the URI. */
        public boolean route() {
            Uri target = uri.build();
            if (config == null || config.application == null || TextUtils.isEmpty(target.toString())) {
                return false;
            }
            Context context = config.application;
            Intent intent = new Intent(Intent.ACTION_VIEW, target);
            intent.setPackage(context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                if (config.log) {
                    Log.w(TAG, "no page for " + target);
                }
                return false;
            }
            context.startActivity(intent);
            return true;
        }
    }
}
