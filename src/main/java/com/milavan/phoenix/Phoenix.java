package com.milavan.phoenix;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.Map;

/**
 * The router: route keys and URLs are turned into intents through the route table and the
 * interceptors set in the configuration.
 */
public class Phoenix {

    private static final Configuration CONFIGURATION = new Configuration();

    private Phoenix() {
    }

    @NonNull
    public static Configuration configuration() {
        return CONFIGURATION;
    }

    /** Replaces the route table. */
    public static void apply(@NonNull Map<String, Target> targetMap) {
        CONFIGURATION.apply(targetMap);
    }

    @NonNull
    public static Navigation navigation(@NonNull Context context, @NonNull String url) {
        return new Navigation(context, url, CONFIGURATION);
    }
}
