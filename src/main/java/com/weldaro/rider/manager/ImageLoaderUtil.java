package com.weldaro.rider.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.weldaro.rider.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class ImageLoaderUtil {
    private static ImageLoaderUtil instance;

    private ImageLoaderUtil() {}

    public static ImageLoaderUtil getInstance(Context context){
        if (null == instance) {
            synchronized (ImageLoaderUtil.class){
                if (null == instance) {
                    instance = new ImageLoaderUtil();
                }
            }
        }
        return instance;
    }

    public void initLoader(Context context, ImageLoader imageLoader){
        if (null != imageLoader) {
            imageLoader.a(createLoaderConfig(context));
        }

    }
    public void initLoaderWithOptions(Context context, ImageLoader imageLoader, DisplayImageOptions options){
        if (null != imageLoader) {
            imageLoader.a(createLoaderConfigWithOptions(context, options));
        }

    }


    public DisplayImageOptions createDefaultDisplayOptions(){
        return new DisplayImageOptions.Builder()
                .b(R.drawable.banner_temp).c(R.drawable.dwd_image_loading_error)
                .d(R.drawable.dwd_image_loading_error)
                .b(false).c(true).a(ImageScaleType.EXACTLY_STRETCHED).a(Bitmap.Config.RGB_565)
                .e(true).e(100).a(true).a(new FadeInBitmapDisplayer(50))
                .d();
    }

    public DisplayImageOptions createNoCacheDisplayOptions(){
        return new DisplayImageOptions.Builder()
                .b(R.drawable.banner_temp).c(R.drawable.dwd_image_loading_error)
                .d(R.drawable.dwd_image_loading_error)
                .b(false).c(false).b(false).a(ImageScaleType.EXACTLY_STRETCHED).a(Bitmap.Config.RGB_565)
                .e(true).e(100).a(true).a(new FadeInBitmapDisplayer(50))
                .d();
    }


    public DisplayImageOptions createDisplayOptions(BitmapFactory.Options bitmapOpt){
        return new DisplayImageOptions.Builder()
                .b(R.drawable.banner_temp).c(R.drawable.dwd_image_loading_error)
                .d(R.drawable.dwd_image_loading_error)
                .b(false).c(true).a(bitmapOpt).a(ImageScaleType.EXACTLY_STRETCHED).a(Bitmap.Config.RGB_565)
                .e(true).e(100).a(true).a(new FadeInBitmapDisplayer(50))
                .d();
    }

    public ImageLoaderConfiguration createLoaderConfig(Context context){
        return new ImageLoaderConfiguration.Builder(context).a(createDefaultDisplayOptions()).b(3).a().c(2 * 1048576).e(50 * 1048576).a(new Md5FileNameGenerator()).a(QueueProcessingType.LIFO).c();
    }
    public ImageLoaderConfiguration createLoaderConfigWithOptions(Context context, DisplayImageOptions options){
        return new ImageLoaderConfiguration.Builder(context).a(options).b(3).a().c(2 * 1048576).e(50 * 1048576).a(new Md5FileNameGenerator()).a(QueueProcessingType.LIFO).c();
    }

    public ImageLoader createImageLoader(Context context) {
        ImageLoader imageLoader = ImageLoader.a();
        imageLoader.a(createLoaderConfig(context));
        return imageLoader;

    }

    public ImageLoader createImageLoaderWithOptions(Context context,DisplayImageOptions options) {
        ImageLoader imageLoader = ImageLoader.a();
        imageLoader.a(createLoaderConfigWithOptions(context, options));
        return imageLoader;

    }

    public ImageLoader createImageLoaderNoCache(Context context) {
        ImageLoader imageLoader = ImageLoader.a();
        imageLoader.a(createLoaderConfigWithOptions(context, createNoCacheDisplayOptions()));
        return imageLoader;

    }
}
