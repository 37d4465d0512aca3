package com.milavan.wireless.hybridx.ecology.api.image;

import android.app.Activity;

import com.milavan.wireless.hybridx.ecology.api.image.bean.ImageSourceType;
import com.milavan.wireless.hybridx.ecology.api.image.listener.HxImageListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Image picking, preview and saving for a host Activity. Results and failures come through
 * HxImageListener, and in HxImageService they arrive after the call has returned.
 */
public interface IHxImageService {
    /**
     * @param activity        承载容器
     * @param sourceType      作用类别 相机 | 相册 | 相机和相册组合
     * @param watermarkConfig 水印配置
     * @param enableCrop      是否开启裁切
     * @param maxCount      选择图片的最大数量
     * @param minCount      选择图片的最小数量
     * @param imageListener   选择结果回调
     */
    void chooseImage(
            Activity activity, ImageSourceType sourceType,
            List<String> watermarkConfig,
            boolean enableCrop, int maxCount, int minCount, HxImageListener imageListener);

    /**
     * 图片预览
     *
     * @param activity 承载容器
     * @param index 默认显示图片索引
     * @param urls 预览图片网址集合
     */
    void previewImage(Activity activity, int index, ArrayList<String> urls);

    /**
     * 图片保存
     *
     * @param activity 承载容器
     * @param url 需要保存的图片网址
     * @param imageListener 保存到相册后的回调监听
     */
    void saveImage(Activity activity, String url, HxImageListener imageListener);

}
