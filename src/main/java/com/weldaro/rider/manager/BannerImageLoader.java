/*
 * Adapts the banner library's ImageLoader so that banner images load through Phenix, with one
 * drawable used as both the placeholder and the error image.
 */
package com.weldaro.rider.manager;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.weldaro.rider.R;
import com.taobao.phenix.intf.Phenix;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {

    private Context mContext;

    public BannerImageLoader(){

    }
    public BannerImageLoader(Context context){
        this.mContext = context;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Only non-empty String paths are loaded. Any other path type, or an empty URL, leaves the
        // ImageView untouched.
        if(path instanceof String){
            String url = (String)path;
            if(!TextUtils.isEmpty(url)){
                Phenix.instance().load(url).placeholder(R.drawable.dwd_banner_error).error(R.drawable.dwd_banner_error).into(imageView);
            }
        }
    }

    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
