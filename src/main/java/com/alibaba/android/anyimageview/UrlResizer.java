package com.alibaba.android.anyimageview;

import android.net.Uri;

/**
 * Asks an image server for an image of the given size through the URL.
 */
public class UrlResizer {
    public static String resize(String url, int width, int height) {
        if (width <= 0 || height <= 0) {
            return url;
        }
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("width", String.valueOf(width))
                .appendQueryParameter("height", String.valueOf(height))
                .build().toString();
    }
}
