/*
 * Holds picker settings in one process-wide instance that callers configure with chained setters
 * and then launch from. The picker screen is started without extras, so these fields are the only
 * place the settings are carried. Because the instance is shared, values set for one launch stay
 * in place for the next unless they are set again.
 */
package com.milavan.wireless.imgservice.mutil_img;

import android.app.Activity;
import android.content.Intent;

import com.milavan.wireless.imgservice.R;
import com.milavan.wireless.imgservice.mutil_img.select.PictureSelectActivity;
import com.milavan.wireless.imgservice.mutil_img.select.engine.ImageEngine;
import com.milavan.wireless.imgservice.mutil_img.select.entity.LocalMedia;
import com.milavan.wireless.imgservice.mutil_img.select.interfaces.OnResultCallbackListener;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 资源选择器
 *
 */
public class PictureSelector implements Serializable {

    //最小单页允许加载的数量
    public static final int MIN_PAGE_SIZE = 10 ;
    //最大单页允许加载的数量
    public static final int MAX_PAGE_SIZE = 60 ;

    /**
     * Intent extra key under which putIntentResult stores the chosen media list.
     */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";

     public int maxSize = 1;//最多选择几个

     public int pageSize= MAX_PAGE_SIZE;//每页加载多少条数据

     public ImageEngine imageEngine;
     public OnResultCallbackListener<LocalMedia> onResultCallbackListener;

    private PictureSelector (){

    }

    public boolean isPreview =true;


    public static PictureSelector getInstance(){
        // The nested Holder class is initialised on first call, so the single instance is created
        // lazily and only once, with class initialisation keeping that thread-safe.
        return PictureSelector.Holder.instance;
    }


    private static class Holder{
        private static PictureSelector instance = new PictureSelector() ;
    }

    public PictureSelector setOnResultCallbackListener(OnResultCallbackListener<LocalMedia> onResultCallbackListener) {
        this.onResultCallbackListener = onResultCallbackListener;
        return this;
    }
    public PictureSelector setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public PictureSelector setImageLoader(ImageEngine imageEngine) {
        this.imageEngine = imageEngine;
        return this;
    }

    public PictureSelector setPageSize(int pageSize) {
        // Clamps to MIN_PAGE_SIZE..MAX_PAGE_SIZE: 5 becomes 10, 100 becomes 60, and 30 stays 30.
        this.pageSize = Math.max(pageSize,MIN_PAGE_SIZE);//保证最小值
        this.pageSize = Math.min(this.pageSize,MAX_PAGE_SIZE);//保证最大值
        return this;
    }

    public PictureSelector setPreview(boolean preview) {
        isPreview = preview;
        return this;
    }

    public void launch(Activity context) {
        Intent intent = new Intent(context, PictureSelectActivity.class);
        context.startActivity(intent);
        // Applies the picker's enter and exit animations to the transition just started, so this
        // call has to follow startActivity.
        context.overridePendingTransition(R.anim.ps_anim_enter, R.anim.ps_anim_exit);

    }

    public static Intent putIntentResult(ArrayList<LocalMedia> medias) {
        return new Intent().putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, medias);
    }


}
