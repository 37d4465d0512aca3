// Stand-in for Tiny (com.zxy.tiny): image compression entry with its bitmap and file options; the work is in CompressEngine.
package com.zxy.tiny;

import android.graphics.Bitmap;
import android.net.Uri;

import com.zxy.tiny.core.CompressEngine;

public class Tiny {
    private static final Tiny sInstance = new Tiny();

    public static Tiny getInstance() {
        return sInstance;
    }

    public CompressEngine source(String path) {
        return new CompressEngine(path);
    }

    public CompressEngine source(Uri uri) {
        return new CompressEngine(uri);
    }

    public CompressEngine source(byte[] data) {
        return new CompressEngine(data);
    }

    public CompressEngine source(String[] paths) {
        return new CompressEngine(paths);
    }

    public static class BitmapCompressOptions {
        /** Longest wanted width and height in pixels; 0 keeps the source size. */
        public int width;
        public int height;
        public Bitmap.Config config = Bitmap.Config.ARGB_8888;
    }

    public static class FileCompressOptions extends BitmapCompressOptions {
        /** Wanted file size in KB; 0 uses the quality alone. */
        public float size;
        public int quality = 76;
        public String outfile;
    }
}
