/*
 * Builds Universal Image Loader display options and loader configurations, and uses them to set up
 * the library's process-wide ImageLoader singleton. Every configuration shares the same thread
 * priority, 2 MiB memory cache, 50 MiB disk cache, MD5-named disk files and LIFO task order; they
 * differ only in their default display options. getImageLoader sets up the loader lazily and
 * leaves an existing setup alone. The WithOptions and NoCache create methods destroy it and set it
 * up again, so whichever of these runs last decides the options every later caller gets.
 */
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

    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each creating one.
     */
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

    /** The shared loader, set up with the default options on first use. */
    public ImageLoader getImageLoader(Context context){
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Sets the loader up only once per process, and passes the application context rather than
        // the caller's own context.
        if (!imageLoader.isInited()) {
            initLoader(context.getApplicationContext(), imageLoader);
        }
        return imageLoader;
    }

    public void initLoader(Context context, ImageLoader imageLoader){
        // A null loader is silently ignored.
        if (null != imageLoader) {
            imageLoader.init(createLoaderConfig(context));
        }

    }
    public void initLoaderWithOptions(Context context, ImageLoader imageLoader, DisplayImageOptions options){
        if (null != imageLoader) {
            imageLoader.init(createLoaderConfigWithOptions(context, options));
        }

    }


    /**
     * Shows a placeholder while loading and an error drawable for an empty URI or a failure. It
     * caches on disk only, stretches to the exact view size, decodes as RGB_565 (2 bytes per
     * pixel), honours EXIF rotation, waits 100 ms before loading, clears the view first and fades
     * in over 50 ms.
     */
    public DisplayImageOptions createDefaultDisplayOptions(){
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.banner_temp).showImageForEmptyUri(R.drawable.dwd_image_loading_error)
                .showImageOnFail(R.drawable.dwd_image_loading_error)
                .cacheInMemory(false).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).delayBeforeLoading(100).resetViewBeforeLoading(true).displayer(new FadeInBitmapDisplayer(50))
                .build();
    }

    /**
     * Same as the default options except that nothing is cached on disk either, so each display
     * fetches the image again.
     */
    public DisplayImageOptions createNoCacheDisplayOptions(){
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.banner_temp).showImageForEmptyUri(R.drawable.dwd_image_loading_error)
                .showImageOnFail(R.drawable.dwd_image_loading_error)
                .cacheInMemory(false).cacheOnDisc(false).cacheInMemory(false).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).delayBeforeLoading(100).resetViewBeforeLoading(true).displayer(new FadeInBitmapDisplayer(50))
                .build();
    }


    /**
     * Same as the default options plus caller-supplied BitmapFactory decoding options.
     */
    public DisplayImageOptions createDisplayOptions(BitmapFactory.Options bitmapOpt){
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.banner_temp).showImageForEmptyUri(R.drawable.dwd_image_loading_error)
                .showImageOnFail(R.drawable.dwd_image_loading_error)
                .cacheInMemory(false).cacheOnDisc(true).decodingOptions(bitmapOpt).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).delayBeforeLoading(100).resetViewBeforeLoading(true).displayer(new FadeInBitmapDisplayer(50))
                .build();
    }

    /**
     * 2 * 1048576 gives 2,097,152 bytes of memory cache and 50 * 1048576 gives 52,428,800 bytes of
     * disk cache. LIFO makes the most recently queued images load first, and
     * denyCacheImageMultipleSizesInMemory keeps one decoded size per URI in memory.
     */
    public ImageLoaderConfiguration createLoaderConfig(Context context){
        return new ImageLoaderConfiguration.Builder(context).defaultDisplayImageOptions(createDefaultDisplayOptions()).threadPriority(3).denyCacheImageMultipleSizesInMemory().memoryCacheSize(2 * 1048576).discCacheSize(50 * 1048576).discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).build();
    }
    /**
     * Identical to createLoaderConfig except that the default display options come from the
     * caller.
     */
    public ImageLoaderConfiguration createLoaderConfigWithOptions(Context context, DisplayImageOptions options){
        return new ImageLoaderConfiguration.Builder(context).defaultDisplayImageOptions(options).threadPriority(3).denyCacheImageMultipleSizesInMemory().memoryCacheSize(2 * 1048576).discCacheSize(50 * 1048576).discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).build();
    }

    public ImageLoader createImageLoader(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Calls init without destroying first, so on a loader that is already set up, the library
        // keeps the earlier configuration instead of this one.
        imageLoader.init(createLoaderConfig(context));
        return imageLoader;

    }

    public ImageLoader createImageLoaderWithOptions(Context context,DisplayImageOptions options) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Destroying first is what lets the new configuration take effect, since init does not
        // replace an existing one.
        if (imageLoader.isInited()) {
            imageLoader.destroy();
        }
        imageLoader.init(createLoaderConfigWithOptions(context, options));
        return imageLoader;

    }

    public ImageLoader createImageLoaderNoCache(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (imageLoader.isInited()) {
            imageLoader.destroy();
        }
        // Installs the no-cache options as the default for every later display call in the
        // process.
        imageLoader.init(createLoaderConfigWithOptions(context, createNoCacheDisplayOptions()));
        return imageLoader;

    }
}
