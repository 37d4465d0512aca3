/*
 * Weex image component backed by an ImageView stretched with FIT_XY, which loads its "src" URL
 * through Phenix.
 */
package com.weldaro.rider.weex.extend.component;

import android.content.Context;
import android.widget.ImageView;

import com.taobao.phenix.intf.Phenix;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * 如果传过来的src 以//开头则补上http:后加载
 * 以http或者https开头，则直接加载
 * 以bitmap://开头，则去掉该前缀后加载
 * */

public class WXGifView extends WXComponent {

    private ImageView gifView;
    @Override
    protected ImageView initComponentHostView(Context context) {

        gifView = new ImageView(context);
        gifView.setScaleType(ImageView.ScaleType.FIT_XY);

        return gifView;
    }

    public WXGifView(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }


    @WXComponentProp(name = "src")
    public void setSrc(String url) {
        if (url.startsWith("//")) {
            String imageUrl = "http:" + url;
            Phenix.instance().load(imageUrl).into(gifView);
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            Phenix.instance().load(url).into(gifView);
        } else if (url.startsWith("bitmap://")) {
            String imageUrl = url.replace("bitmap://", "");
            Phenix.instance().load(imageUrl).into(gifView);
        }
    }
}
