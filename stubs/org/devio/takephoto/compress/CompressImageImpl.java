// Stand-in for TakePhoto's CompressImageImpl (org.devio.takephoto.compress): scales each image to the longest side
// and steps JPEG quality down to the wanted size, next to the original (or in the cache when raw is not kept).
package org.devio.takephoto.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.devio.takephoto.model.TImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class CompressImageImpl implements CompressImage {
    private final Context context;
    private final CompressConfig config;
    private final ArrayList<TImage> images;
    private final CompressListener listener;

    private CompressImageImpl(Context context, CompressConfig config, ArrayList<TImage> images, CompressListener listener) {
        this.context = context;
        this.config = config == null ? CompressConfig.ofDefaultConfig() : config;
        this.images = images;
        this.listener = listener;
    }

    public static CompressImage of(Context context, CompressConfig config, ArrayList<TImage> images, CompressListener listener) {
        return new CompressImageImpl(context, config, images, listener);
    }

    @Override
    public void compress() {
        if (images == null || images.isEmpty()) {
            listener.onCompressFailed(images, " images is null");
            return;
        }
        // Each image is compressed in turn on the calling thread, and the loop stops at the first
        // failure, reporting the whole list as failed. TakePhoto itself goes on to the remaining
        // images and reports the failure only once all have been tried.
        for (TImage image : images) {
            try {
                image.setCompressPath(compressOne(image.getOriginalPath()));
                image.setCompressed(true);
            } catch (Exception e) {
                listener.onCompressFailed(images, String.valueOf(e.getMessage()));
                return;
            }
        }
        listener.onCompressSuccess(images);
    }

    private String compressOne(String path) throws Exception {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > config.getMaxPixel()) {
            sample *= 2;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            throw new IllegalArgumentException("not an image: " + path);
        }
        int quality = 90;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > config.getMaxSize() && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
        File src = new File(path);
        File dest = config.isEnableReserveRaw()
                ? new File(src.getParentFile(), "compress_" + src.getName())
                : new File(context.getCacheDir(), "compress_" + src.getName());
        try (FileOutputStream fos = new FileOutputStream(dest)) {
            out.writeTo(fos);
        }
        return dest.getAbsolutePath();
    }
}
