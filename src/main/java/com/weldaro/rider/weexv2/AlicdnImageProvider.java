package com.weldaro.rider.weexv2;

import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Image provider of the hybrid containers: loads a page's image URL into its view. Protocol-relative
 * CDN URLs ("//img.example/x.png") are loaded over https.
 */
public class AlicdnImageProvider {

    public void setImage(ImageView view, String url) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        Picasso.with(view.getContext()).load(normalize(url)).into(view);
    }

    static String normalize(String url) {
        return url.startsWith("//") ? "https:" + url : url;
    }
}
