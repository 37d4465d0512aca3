package com.milavan.wireless.locus;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Entry of the location track SDK: holds the extra parameters attached to uploaded locations. */
public class Locus {
    private static volatile ExtendParams extendParams;
    /** Track points saved with their parameters, oldest first, until the track uploads them. */
    private static final List<Map<String, String>> savedPoints = new ArrayList<>();

    public static void setExtendParams(ExtendParams params) {
        extendParams = params;
    }

    public static ExtendParams getExtendParams() {
        return extendParams;
    }

    /** Saves a track point carrying the given parameters plus the common extend parameters. */
    public static void saveLocation(Context context, ExtendParams params) {
        Map<String, String> point = new HashMap<>();
        ExtendParams common = extendParams;
        if (common != null) {
            point.putAll(common.getParams());
        }
        if (params != null) {
            point.putAll(params.getParams());
        }
        point.put("savedAt", String.valueOf(System.currentTimeMillis()));
        synchronized (savedPoints) {
            savedPoints.add(point);
        }
    }

    /**
     * Saves a track point like saveLocation; the finishing point of an order. The tree holds no
     * track uploader, so the point is kept with the others.
     */
    public static void saveLocationUploadImmediately(Context context, ExtendParams params) {
        saveLocation(context, params);
    }
}
