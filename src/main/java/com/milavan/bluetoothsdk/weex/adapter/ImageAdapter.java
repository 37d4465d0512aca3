/*
 * Loads images into ImageView widgets for the Weex engine. setImage moves the work to the UI
 * thread, clears the view for an empty URL, and loads only when the layout params give a positive
 * width and height. parseUrl then picks a source by URL prefix and either hands it to Picasso or
 * decodes an inline base64 bitmap. getDrawableId maps a bare name to a drawable resource id for
 * local URLs.
 */
package com.milavan.bluetoothsdk.weex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.milavan.bluetoothsdk.util.Base64;
import com.squareup.picasso.Picasso;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

import java.io.File;

public class ImageAdapter implements IWXImgLoaderAdapter {

    private static final String PREFIX_HTTP  = "//";
    private static final String PREFIX_DRAWABLE = "local://";
    public static final String PREFIX_FILE    = "file://";
    public static final String PREFIX_BITMAP  = "bitmap://";

    public static final String TAG = "ImageAdapter";

    public ImageAdapter() {
    }

    @Override
    public void setImage(final String url, final ImageView view,
                         WXImageQuality quality, WXImageStrategy strategy) {

        WXSDKManager.getInstance().postOnUiThread(new Runnable() {

            @Override
            public void run() {
                if(TextUtils.isEmpty(url)) {
                    view.setImageBitmap(null);
                    return;
                }

                // wrap_content and match_parent are stored as negative values. Views sized that
                // way fail the check below and keep whatever image they already show.
                int width = view.getLayoutParams().width;
                int height = view.getLayoutParams().height;

                // only load once the view has a fixed size
                if (width > 0 && height > 0) {
                    parseUrl(view, url);
                }
            }
        },0);
    }

    private void parseUrl(ImageView view, String uri) {
        Uri url = Uri.parse(uri);

        if (uri.startsWith(PREFIX_HTTP)) {
            String httpUrl = "http:" + uri;
            Picasso.with(WXEnvironment.getApplication()).load(httpUrl).into(view);
        } else if (uri.startsWith("http://") || uri.startsWith("https://")) {
            Picasso.with(WXEnvironment.getApplication()).load(uri).into(view);
        } else if (uri.startsWith(PREFIX_DRAWABLE)) {
            String resName = uri.replace(PREFIX_DRAWABLE,"");
            if (resName.lastIndexOf(".") >= 0) {
                resName = resName.substring(0, resName.lastIndexOf("."));
            }
            int resId = getDrawableId(resName);
            if (resId != 0) {
                Picasso.with(WXEnvironment.getApplication()).load(resId).into(view);
            }
        } else if (uri.startsWith(PREFIX_FILE)) {
            String resName = uri.replace(PREFIX_FILE,"");
            Picasso.with(WXEnvironment.getApplication()).load(new File(resName)).into(view);
        } else if (uri.startsWith(PREFIX_BITMAP)) {
            // The text between the first "base64," marker and any later one is what gets decoded
            // into the bitmap.
            String str[] = uri.split("base64,");
            Bitmap bitmap = Base64.stringtoBitmap(str[1]);
            view.setImageBitmap(bitmap);
        } else {
            // Any string that matches none of the prefixes above is treated as a plain file path.
            Picasso.with(WXEnvironment.getApplication()).load(new File(uri)).into(view);
        }
    }

    /**
     * Looks the name up as a drawable in the application's own package. It returns 0 when no such
     * drawable exists or when the lookup throws, because the exception is caught and ignored.
     */
    public int getDrawableId(String name) {
        final Context context = WXEnvironment
                .getApplication();
        int identifier = 0;
        try {
            identifier = context.getResources().getIdentifier(name,
                    "drawable", context.getPackageName());
        } catch (Exception e) {
        }

        return identifier;
    }
}
