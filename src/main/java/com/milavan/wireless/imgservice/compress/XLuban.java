package com.milavan.wireless.imgservice.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.milavan.wireless.imgservice.mutil_img.bean.WaterMark;
import com.milavan.wireless.imgservice.mutil_img.utils.PickPictureHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Luban-style image compression: picks a sample size from the picture's aspect ratio and long side
 * (close to WeChat's rule), turns the picture upright by its EXIF angle (or the given rotation for
 * raw camera bytes), optionally mirrors it and draws a watermark, and writes a JPEG into the
 * target folder. Files not bigger than ignoreBy KB (and needing no change) are returned as they are.
 */
public class XLuban {

    private static final String DEFAULT_DIR = "luban_disk_cache";

    private final Context context;
    private String path;
    private byte[] data;
    private int rotate;
    private boolean mirror;
    private int ignoreBy = 100;
    private WaterMark waterMark;
    private String targetDir;
    private OnCompressListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private XLuban(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final XLuban luban;

        Builder(Context context) {
            luban = new XLuban(context);
        }

        public Builder load(String path) {
            luban.path = path;
            luban.data = null;
            return this;
        }

        public Builder load(byte[] data) {
            luban.data = data;
            luban.path = null;
            return this;
        }

        /** Rotation in degrees, applied to raw bytes given with load(byte[]). */
        public Builder setRotate(int rotate) {
            luban.rotate = rotate;
            return this;
        }

        /** Mirrors raw bytes horizontally (front camera). */
        public Builder setMirror(boolean mirror) {
            luban.mirror = mirror;
            return this;
        }

        /** Files up to this many KB are not compressed. */
        public Builder ignoreBy(int size) {
            luban.ignoreBy = size;
            return this;
        }

        public Builder setWaterMark(WaterMark waterMark) {
            luban.waterMark = waterMark;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            luban.targetDir = targetDir;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            luban.listener = listener;
            return this;
        }

        /** Compresses on a worker thread and answers the listener on the main thread. */
        public void launch() {
            luban.launch();
        }

        /** Compresses on the calling thread. */
        public File get() throws IOException {
            return luban.compress();
        }
    }

    private void launch() {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart();
                }
            }
        });
        ThreadExcutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final File file = compress();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onSuccess(file);
                            }
                        }
                    });
                } catch (final Throwable e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onError(e);
                            }
                        }
                    });
                }
            }
        });
    }

    private void post(Runnable runnable) {
        handler.post(runnable);
    }

    private boolean hasWaterMark() {
        return waterMark != null && !TextUtils.isEmpty(waterMark.getWatermark());
    }

    File compress() throws IOException {
        if (data == null && TextUtils.isEmpty(path)) {
            throw new IOException("no image to compress");
        }
        if (path != null) {
            File src = new File(path);
            if (!src.exists()) {
                throw new IOException("image file not found: " + path);
            }
            if (src.length() <= ignoreBy * 1024L && !hasWaterMark() && readDegree(path) == 0) {
                return src;
            }
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not an image: " + (path != null ? path : "bytes"));
        }
        options.inSampleSize = computeSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = decode(options);
        if (bitmap == null) {
            throw new IOException("cannot decode image");
        }

        int degree = path != null ? readDegree(path) : rotate;
        if (degree != 0 || (data != null && mirror)) {
            Matrix matrix = new Matrix();
            if (degree != 0) {
                matrix.postRotate(degree);
            }
            if (data != null && mirror) {
                matrix.postScale(-1, 1);
            }
            Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (turned != bitmap) {
                bitmap.recycle();
                bitmap = turned;
            }
        }
        if (hasWaterMark()) {
            Bitmap marked = PickPictureHelper.createWatermark(context, bitmap, waterMark.getWatermark(),
                    waterMark.getMarkX(), waterMark.getMarkY());
            if (marked != null && marked != bitmap) {
                bitmap.recycle();
                bitmap = marked;
            }
        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
        bitmap.recycle();

        File target = targetFile();
        FileOutputStream fos = new FileOutputStream(target);
        try {
            fos.write(stream.toByteArray());
            fos.flush();
        } finally {
            fos.close();
            stream.close();
        }
        return target;
    }

    private Bitmap decode(BitmapFactory.Options options) {
        if (data != null) {
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        }
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Luban's sample size: pictures close to 3:4..1:1 keep up to 1664 px on the long side (2 up
     * to 4990, 4 up to 10240); longer ones are brought to about 1280 px on the long side.
     */
    static int computeSize(int srcWidth, int srcHeight) {
        srcWidth = srcWidth % 2 == 1 ? srcWidth + 1 : srcWidth;
        srcHeight = srcHeight % 2 == 1 ? srcHeight + 1 : srcHeight;
        int longSide = Math.max(srcWidth, srcHeight);
        int shortSide = Math.min(srcWidth, srcHeight);
        float scale = ((float) shortSide / longSide);
        if (scale <= 1 && scale > 0.5625) {
            if (longSide < 1664) {
                return 1;
            } else if (longSide < 4990) {
                return 2;
            } else if (longSide > 4990 && longSide < 10240) {
                return 4;
            } else {
                return longSide / 1280 == 0 ? 1 : longSide / 1280;
            }
        } else if (scale <= 0.5625 && scale > 0.5) {
            return longSide / 1280 == 0 ? 1 : longSide / 1280;
        } else {
            return (int) Math.ceil(longSide / (1280.0 / scale));
        }
    }

    private static int readDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    private File targetFile() {
        File dir;
        if (!TextUtils.isEmpty(targetDir)) {
            dir = new File(targetDir);
        } else {
            dir = new File(context.getCacheDir(), DEFAULT_DIR);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, System.currentTimeMillis() + "" + (int) (Math.random() * 1000) + ".jpg");
    }
}
