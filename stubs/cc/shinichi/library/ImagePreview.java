// Stand-in for BigImageViewPager's ImagePreview (cc.shinichi.library): builds the preview request and start() opens
// the image at the index with the system viewer (ACTION_VIEW); a stand-in.
package cc.shinichi.library;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class ImagePreview {
    private static final ImagePreview sInstance = new ImagePreview();
    private Context context;
    private int index;
    private final List<String> imageList = new ArrayList<>();

    public static ImagePreview getInstance() {
        return sInstance;
    }

    public ImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    public ImagePreview setImageList(List<String> list) {
        imageList.clear();
        if (list != null) {
            imageList.addAll(list);
        }
        return this;
    }

    /**
     * Opens the image at the clamped index with the system's ACTION_VIEW handler, unlike
     * BigImageViewPager, which shows images in its own preview activity.
     */
    public void start() {
        if (context == null || imageList.isEmpty()) {
            throw new IllegalStateException("context and image list must be set");
        }
        String url = imageList.get(Math.max(0, Math.min(index, imageList.size() - 1)));
        Uri uri = url.startsWith("/") ? Uri.fromFile(new java.io.File(url)) : Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "image/*");
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
