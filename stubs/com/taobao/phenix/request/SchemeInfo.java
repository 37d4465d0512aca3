// Stand-in for the image library Phenix (com.taobao.phenix.request.SchemeInfo): URIs of resource and file images.
package com.taobao.phenix.request;

public class SchemeInfo {
    public static final String RES_PREFIX = "res://";
    public static final String FILE_PREFIX = "file://";

    public static String wrapRes(int resId) {
        return RES_PREFIX + resId;
    }

    public static String wrapFile(String path) {
        return path != null && path.startsWith(FILE_PREFIX) ? path : FILE_PREFIX + path;
    }
}
