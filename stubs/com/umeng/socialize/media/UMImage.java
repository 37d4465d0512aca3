// Stand-in for the Umeng share SDK's image media (com.umeng.socialize.media.UMImage): from a resource, URL, file or bytes.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage extends BaseMediaObject {
    private final Object source;

    public UMImage(Context context, int resId) { source = resId; }

    public UMImage(Context context, String url) { source = url; }

    public UMImage(Context context, File file) { source = file; }

    public UMImage(Context context, byte[] data) { source = data; }

    public Object getSource() { return source; }
}
