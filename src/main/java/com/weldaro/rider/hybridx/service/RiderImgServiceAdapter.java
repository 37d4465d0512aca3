package com.weldaro.rider.hybridx.service;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.cacheservice.OssService;
import com.milavan.wireless.cnxl.CnxlManager;
import com.milavan.wireless.hybridx.ecology.api.image.impl.HxImageEngine;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssUploadListener;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssUploadRequestParams;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssUploadResult;
import com.milavan.wireless.imgservice.adapter.DownLoadCallback;
import com.milavan.wireless.imgservice.adapter.IImgServiceAdapter;
import com.milavan.wireless.imgservice.adapter.OssUploadCallback;
import com.milavan.wireless.imgservice.mutil_img.select.engine.ImageEngine;
import com.milavan.wireless.imgservice.mutil_img.utils.PhotoManager;
import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.intf.Phenix;

import java.io.InputStream;
import java.net.URL;

/**
 * The rider app's parts for the image service: pictures shown through the hybrid image engine
 * (small ones through its loader Phenix, cut to the size asked for), the default file provider
 * and photo folder, remote pictures read over HTTP, and each taken picture put to OSS through the
 * app's OSS service with the page's upload settings.
 */
public class RiderImgServiceAdapter implements IImgServiceAdapter, ImageEngine {

    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    public String getFileProvider() {
        return "";
    }

    @Override
    public String getPhotoSavePath() {
        return "";
    }

    @Override
    public void downloadBitmap(String url, DownLoadCallback callback) {
        try (InputStream in = new URL(url).openStream()) {
            android.graphics.Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null) {
                callback.onSuccess(bitmap);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.onFailed();
    }

    /** Each picture goes up with a copy of the page's settings and its own file; answers on the main thread. */
    @Override
    public void ossUpload(final PhotoManager.PictureBean bean, OssUploadRequestParams ossInfo, final OssUploadCallback callback) {
        OssUploadRequestParams params = JSON.parseObject(JSON.toJSONString(ossInfo), OssUploadRequestParams.class);
        params.filePath = bean.originPath;
        OssService service = CnxlManager.getInstance().getOssService();
        service.ossUpload(params, new OssUploadListener() {
            @Override
            public void onSuccess(final OssUploadResult result) {
                main.post(() -> callback.upLoadSuccess(bean, result.uploadUrl));
            }

            @Override
            public void onFailure(final OssUploadResult result) {
                main.post(() -> callback.upLoadFail(bean, result.errorMsg));
            }
        });
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        HxImageEngine.getInstance().loadImage(context, url, imageView);
    }

    @Override
    public void loadSmallImage(Context context, String url, ImageView imageView, final int width, final int height, int placeholderResId) {
        if (placeholderResId != -1) {
            imageView.setImageResource(placeholderResId);
        }
        Phenix.instance().with(context).load(url).bitmapProcessors(new BitmapProcessor() {
            @Override
            public String getId() {
                return "small" + width + "x" + height;
            }

            @Override
            public android.graphics.Bitmap process(String url, android.graphics.Bitmap bitmap) {
                return ThumbnailUtils.extractThumbnail(bitmap, width, height);
            }
        }).into(imageView);
    }
}
