// Stand-in for Tiny's CompressEngine (com.zxy.tiny.core): decodes the source down to the wanted size and config,
// and for files writes a JPEG whose quality steps down until it fits the wanted KB; work runs off the main
// thread and callbacks come on the main thread.
package com.zxy.tiny.core;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.BitmapCallback;
import com.zxy.tiny.callback.FileBatchCallback;
import com.zxy.tiny.callback.FileWithBitmapCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CompressEngine {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Object source;

    public CompressEngine(Object source) {
        this.source = source;
    }

    public BitmapEngine asBitmap() {
        return new BitmapEngine();
    }

    public FileEngine asFile() {
        return new FileEngine();
    }

    public BatchFileEngine batchAsFile() {
        return new BatchFileEngine();
    }

    public class BitmapEngine {
        private Tiny.BitmapCompressOptions options = new Tiny.BitmapCompressOptions();

        public BitmapEngine withOptions(Tiny.BitmapCompressOptions options) {
            if (options != null) {
                this.options = options;
            }
            return this;
        }

        public void compress(final BitmapCallback callback) {
            EXECUTOR.execute(() -> {
                Bitmap bitmap = null;
                try {
                    bitmap = decode(source, options);
                } catch (Exception ignored) {
                }
                final Bitmap result = bitmap;
                MAIN.post(() -> callback.callback(result != null, result));
            });
        }
    }

    public class FileEngine {
        private Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();

        public FileEngine withOptions(Tiny.FileCompressOptions options) {
            if (options != null) {
                this.options = options;
            }
            return this;
        }

        public void compress(final FileWithBitmapCallback callback) {
            EXECUTOR.execute(() -> {
                Bitmap bitmap = null;
                String out = null;
                try {
                    bitmap = decode(source, options);
                    out = write(bitmap, options, options.outfile);
                } catch (Exception ignored) {
                }
                final Bitmap b = bitmap;
                final String o = out;
                MAIN.post(() -> callback.callback(o != null, b, o));
            });
        }
    }

    public class BatchFileEngine {
        private Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();

        public BatchFileEngine withOptions(Tiny.FileCompressOptions options) {
            if (options != null) {
                this.options = options;
            }
            return this;
        }

        public void batchCompress(final FileBatchCallback callback) {
            EXECUTOR.execute(() -> {
                String[] paths = source instanceof String[] ? (String[]) source : new String[]{String.valueOf(source)};
                String[] outs = new String[paths.length];
                boolean ok = true;
                for (int i = 0; i < paths.length; i++) {
                    try {
                        Bitmap bitmap = decode(paths[i], options);
                        outs[i] = write(bitmap, options, null);
                        bitmap.recycle();
                    } catch (Exception e) {
                        ok = false;
                    }
                }
                final boolean success = ok;
                MAIN.post(() -> callback.callback(success, outs));
            });
        }
    }

    private static byte[] read(Object src) throws Exception {
        if (src instanceof byte[]) {
            return (byte[]) src;
        }
        InputStream in;
        if (src instanceof Uri) {
            Uri uri = (Uri) src;
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
                in = new java.io.FileInputStream(uri.getPath());
            } else {
                in = new URL(uri.toString()).openStream();
            }
        } else {
            in = new java.io.FileInputStream(String.valueOf(src));
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    static Bitmap decode(Object src, Tiny.BitmapCompressOptions options) throws Exception {
        byte[] data = read(src);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        int sample = 1;
        if (options.width > 0 && options.height > 0) {
            while (bounds.outWidth / (sample * 2) >= options.width && bounds.outHeight / (sample * 2) >= options.height) {
                sample *= 2;
            }
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = sample;
        decode.inPreferredConfig = options.config == null ? Bitmap.Config.ARGB_8888 : options.config;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decode);
        if (bitmap == null) {
            throw new IllegalArgumentException("not an image");
        }
        return bitmap;
    }

    static String write(Bitmap bitmap, Tiny.FileCompressOptions options, String outfile) throws Exception {
        int quality = options.quality <= 0 || options.quality > 100 ? 76 : options.quality;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (options.size > 0 && bytes.size() / 1024f > options.size && quality > 10) {
            quality -= 6;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        File out = outfile != null ? new File(outfile)
                : File.createTempFile("tiny-", ".jpg", new File(System.getProperty("java.io.tmpdir")));
        try (OutputStream os = new FileOutputStream(out)) {
            bytes.writeTo(os);
        }
        return out.getAbsolutePath();
    }
}
