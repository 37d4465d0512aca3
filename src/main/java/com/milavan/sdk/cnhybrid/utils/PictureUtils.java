package com.milavan.sdk.cnhybrid.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;

import io.reactivex.Observable;

/** Pictures the hybrid pages hand over for upload. */
public class PictureUtils {

    /**
     * The pictures as they lie, without copying them: one item a path, in order, with "rawPath"
     * and "userId". A path with no file behind it fails the whole batch.
     */
    public static Observable<JSONArray> noCopyPic(final String[] paths, final String userId) {
        return Observable.fromCallable(() -> {
            JSONArray items = new JSONArray();
            for (String path : paths) {
                if (path == null || !new File(path).isFile()) {
                    throw new IllegalArgumentException("no picture at " + path);
                }
                JSONObject item = new JSONObject();
                item.put("rawPath", path);
                item.put("userId", userId);
                items.add(item);
            }
            return items;
        });
    }
}
