package com.milavan.weex.sdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

import java.io.File;

public class ImageAdapter implements IWXImgLoaderAdapter {
    public static final String TAG = "ImageAdapter";
    private static final String PREFIX_HTTP = "//";
    private static final String PREFIX_DRAWABLE = "local://";

    @Override
    public void setImage(final String url, final ImageView view, final WXImageQuality quality, final WXImageStrategy strategy) {
        // A delay of 0 queues the runnable on the UI thread, where the ImageView may be changed.
        WXSDKManager.getInstance().postOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "image url="+url);
                if (TextUtils.isEmpty(url)) {
                    view.setImageBitmap(null);
                } else if (view.getLayoutParams().width > 0 && view.getLayoutParams().height > 0) {
                    parseUrl(view, url);
                }
            }
        }, 0);
    }

    /**
     * 解析资源地址并加载图片
     * @param view 图片容器
     * @param url  资源地址
     */
    private void parseUrl(ImageView view, String url){
        if(url.startsWith(PREFIX_HTTP)){
            String newUrl = "http:" + url;
            Picasso.with(WXEnvironment.getApplication()).load(newUrl).into(view);
        }else if(!url.startsWith("http://")&&!url.startsWith("https://")){
            if (url.startsWith(PREFIX_DRAWABLE)){
                String imgUrl=url.replace(PREFIX_DRAWABLE,"");
                int dotIndex=imgUrl.lastIndexOf(".");
                if (dotIndex >= 0) {
                    imgUrl=imgUrl.substring(0,dotIndex);
                }
                int resId=getDrawableId(imgUrl);
                // An id of 0 means no drawable matched, and the view is left unchanged.
                if (resId != 0) {
                    Picasso.with(WXEnvironment.getApplication()).load(resId).into(view);
                }
            }else {
                // Any other string, relative or absolute, is read as a filesystem path.
                Picasso.with(WXEnvironment.getApplication()).load(new File(url)).into(view);
            }
        }else {
            Picasso.with(WXEnvironment.getApplication()).load(url).into(view);
        }
    }

    /**
     * Resolves a drawable name in the application's own package; the result is 0 when
     * getIdentifier finds nothing or when an exception is caught and logged.
     */
    public int getDrawableId(String name){
        Context context=WXEnvironment.getApplication();
        int resID=0;
        try {
            resID = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        }catch (Exception e){
            Log.e(TAG, "drawable  not\u3000found: name:+"+name+"\uff01");
        }
        return resID;
    }
}
