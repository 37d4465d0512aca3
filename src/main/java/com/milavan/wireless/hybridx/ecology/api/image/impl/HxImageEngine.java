/*
 * Singleton ImageEngine that lets the gallery picker load each picture through Phenix into the
 * given ImageView.
 */
package com.milavan.wireless.hybridx.ecology.api.image.impl;

import android.content.Context;
import android.widget.ImageView;

import com.milavan.gallery.engine.ImageEngine;
import com.taobao.phenix.intf.Phenix;

/**
 * The image loader handed to PictureSelector: shows each picture through Phenix.
 */
public class HxImageEngine implements ImageEngine {

    private HxImageEngine() {
    }

    public static HxImageEngine getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialisation makes that thread-safe.
     */
    private static class InstanceHolder {
        static HxImageEngine INSTANCE = new HxImageEngine();
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Phenix.instance().with(context).load(url).into(imageView);
    }
}
