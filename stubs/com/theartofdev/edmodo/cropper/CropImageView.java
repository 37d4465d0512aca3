// Stand-in for Android-Image-Cropper's CropImageView (com.theartofdev.edmodo.cropper): shows a bitmap, keeps a crop
// rectangle (whole image by default), rotates, and cuts the cropped bitmap; no drag handles; a stand-in.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

public class CropImageView extends ImageView {
    private Bitmap bitmap;
    private Rect cropRect;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    public void setImageUriAsync(final Uri uri) {
        new Thread(() -> {
            Bitmap bm = null;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                bm = BitmapFactory.decodeStream(in);
            } catch (Exception ignored) {
            }
            final Bitmap loaded = bm;
            // A failed load silently shows no image here, while the library reports the error to
            // its set-image-uri listener.
            post(() -> setImageBitmap(loaded));
        }).start();
    }

    public void setCropRect(Rect rect) {
        cropRect = rect == null ? null : new Rect(rect);
    }

    public Rect getCropRect() {
        return cropRect;
    }

    public void rotateImage(int degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix m = new Matrix();
        m.postRotate(degrees);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true));
        cropRect = null;
    }

    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        // With no crop rectangle set, the whole bitmap is cut here, whereas the library's default
        // crop window is inset from the edges.
        Rect r = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (cropRect != null && !r.intersect(cropRect)) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }
}
