/*
 * Decides, off the calling thread, whether a captured page bitmap looks blank and, if so, reports
 * it. run scans every pixel and counts those whose red, green and blue all exceed the grey
 * threshold. It also counts darker pixels that exactly equal an entry of the configured black
 * colour list, then divides by the pixel count. When that rate exceeds the configured white rate
 * and a listener exists, it builds report parameters, optionally saves and uploads the image
 * first, and then hands the parameters to uploadTracker. The task owns the bitmap and recycles it
 * when checking ends.
 */
package com.milavan.wireless.divine.sdk.whitescreen;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.milavan.wireless.divine.sdk.tool.SlsStatTool;
import com.milavan.wireless.divine.sdk.whitescreen.bean.WSConfig;
import com.milavan.wireless.divine.sdk.whitescreen.listeners.ImageUploadListener;
import com.milavan.wireless.divine.sdk.whitescreen.listeners.UploadListener;
import com.milavan.wireless.divine.util.FileUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 检测任务
 */
public class CheckTask implements Runnable {
    private Bitmap bitmap;
    private WSConfig config;
    private Map<String, String> extra;
    private UploadListener listener;
    private float greyValue;

    public CheckTask(Bitmap bitmap, WSConfig config, Map<String, String> extra, UploadListener listener) {
        this.bitmap = bitmap;
        this.config = config;
        // The threshold is a fraction of the 0–255 channel range; for example 0.9 gives 229.5, so
        // a channel value of 230 counts as light and 229 as dark.
        this.greyValue = config.getGrayThreshold() * 255;
        this.extra = extra;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (bitmap == null) {
            return;
        }
        try {
            long start = System.currentTimeMillis();
            int width=bitmap.getWidth();
            int height=bitmap.getHeight();
            int[] blackColorList = config.getBlackColorList();
            // A missing black colour list becomes size 0, which makes every dark pixel skipped.
            int size=blackColorList == null ? 0 :blackColorList.length;
            int whiteCount = 0;
            for (int w = 0; w < width; w++) {
                for (int h = 0; h < height; h++) {
                    int pixel = bitmap.getPixel(w, h);
                    int R = Color.red(pixel);
                    int G = Color.green(pixel);
                    int B = Color.blue(pixel);
                    // A pixel counts if all three channels are above the threshold; otherwise it
                    // still counts when it equals a listed colour exactly, compared as the whole
                    // packed int including alpha.
                    if (R <= greyValue || G <= greyValue || B <= greyValue) {
                        if(size<=0){
                            continue;
                        }
                        boolean black=false;
                        for(int color:blackColorList){
                            if(pixel==color){
                                black=true;
                                break;
                            }
                        }
                        if(!black) {
                            continue;
                        }
                    }
                    whiteCount++;
                }
            }

            Log.e("WhiteScreenManager", "run: "+(System.currentTimeMillis()-start));

            // Share of counted pixels, e.g. 15000 counted in a 100 x 200 bitmap gives 0.75; a
            // zero-sized bitmap gives NaN, which fails the comparison below, so nothing is
            // reported.
            float rate = whiteCount / (float) width / height;
            Log.w("CheckTask", "rate=" + rate);
            if (rate > config.getWhiteRate() && listener != null) {
                final HashMap<String, String> params = new HashMap();
                params.put("whiteRate", String.valueOf(rate));
                if (extra != null) {
                    params.putAll(extra);
                }
                String pageName = params.get("pageName");
                // Values from extra override whiteRate and pageName, and an empty page name is
                // replaced, so the report always carries one.
                pageName = TextUtils.isEmpty(pageName) ? "unknow" : pageName;
                params.put("pageName", pageName);
                final String temp = pageName;
                if (listener.willUploadImage()) {
                    // The image is written synchronously here, before the finally block recycles
                    // the bitmap; if no path comes back, nothing at all is reported for this page.
                    String path = FileUtil.saveImageToGallery(bitmap, WhiteScreenManager.getInstance().getApplication());
                    if (!TextUtils.isEmpty(path)) {
                        listener.uploadImage(path, new ImageUploadListener() {
                            @Override
                            public void success(String objectKey) {
                                params.put("objectKey", objectKey);
                                uploadTracker(params, temp);
                            }

                            @Override
                            public void fail(String code, String errMsg) {
                                // A failed upload still reports, with the error text stored in
                                // place of the object key.
                                params.put("objectKey", "crror: code=" + (TextUtils.isEmpty(code) ? "-1" : code) + ",msg=" + (TextUtils.isEmpty(errMsg) ? "null" : errMsg));
                                uploadTracker(params, temp);
                            }
                        });
                    }

                } else {
                    uploadTracker(params, pageName);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }

        }
    }

    private void uploadTracker(HashMap<String, String> params, String pageName) {
        // Upload types 1 and 2 pick between the two stat reporting calls; any other value skips
        // both, but the listener is still called.
        if (config.getUploadType() == 1) {
            SlsStatTool.reportSls(pageName, WhiteScreenManager.EVENTNAME, true, "whiteScreen", "白屏", params);
        } else if (config.getUploadType() == 2) {
            SlsStatTool.report(pageName, WhiteScreenManager.EVENTNAME, true, "whiteScreen", "白屏", params);
        }
        listener.upload(params);
    }
}
