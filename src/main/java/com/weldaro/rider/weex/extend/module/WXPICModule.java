/*
 * Stamps photos with a source label, the current time and the last known location, and hands the
 * new file paths back to Weex. It also opens the picture picker activity. watermark parses the
 * request and builds the time and address strings once. doWatermark then applies the same two text
 * layers to every image. An output slot keeps its input path whenever decoding, rendering or
 * saving fails, so the returned array has the same length and order as the input.
 */
package com.weldaro.rider.weex.extend.module;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.SimpleLocation;
import com.weldaro.phone.android.mobilesdk.common_util.FileUtils;
import com.weldaro.phone.android.mobilesdk.common_util.PictureUtil;
import com.weldaro.rider.activity.common.SelectPicActivityV2;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.watermark.androidwm_light.WatermarkBuilder;
import com.watermark.androidwm_light.bean.WatermarkText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WXPICModule extends DwdWXModule {
    /**
     * Expects map.urls as a JSON array of path strings and map.fromAlbum, where "1" picks the
     * album label and any other value picks the camera label. The urls array is re-serialised and
     * parsed as String[] to turn the fastjson JSONArray into a plain array. The callback fires
     * only when at least one URL is given.
     */
    @JSMethod(uiThread = false)
    public void watermark(HashMap<String, Object> map, JSCallback callback) {
        if (map != null) {
            JSONObject jsonObject = new JSONObject(map);
            JSONArray jsonArr = jsonObject.getJSONArray("urls");
            String[] urlsStrArr = (String[]) JSON.parseObject(jsonArr.toJSONString(), String[].class);
            String fromAlbum = map.get("fromAlbum").toString()  ;//0 拍照 1 来自相册

            // One timestamp, in year-month-day hour:minute:second form, is taken for the whole
            // batch, so every image in a call carries the same time.
            Date date = new Date();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time = simpleDateFormat.format(date);

            // Location parts are joined with no separator in the order province, city, district,
            // street, POI name. Null parts are skipped, and when there is no last location the
            // address stays empty.
            StringBuffer address = new StringBuffer();
            SimpleLocation simpleLocation = Locus.getLastLocation(mWXSDKInstance.getContext());
            if(null != simpleLocation){
                if(null != simpleLocation.getProvince()){
                    address.append(simpleLocation.getProvince());
                }
                if(null != simpleLocation.getCity()){
                    address.append(simpleLocation.getCity());
                }
                if(null != simpleLocation.getDistrict()){
                    address.append(simpleLocation.getDistrict());
                }
                if(null != simpleLocation.getStreet()){
                    address.append(simpleLocation.getStreet());
                }
                if(null != simpleLocation.getPoiName()){
                    address.append(simpleLocation.getPoiName());
                }
            }

            if (urlsStrArr != null && urlsStrArr.length != 0) {
                String[] newUrls = doWatermark(urlsStrArr, time, address.toString(),  "1".equals(fromAlbum));
                if (callback != null) {
                    Map<String, Object> param = new HashMap<>();
                    param.put("newUrls", newUrls);
                    onSuccess(param, callback);
                }
            }
        }
    }

    /**
     * Returns one entry per input. An entry is the saved watermarked file path, or the original
     * url if the bitmap can't be decoded, the watermark yields no image, or saving returns null or
     * throws.
     */
    private String[] doWatermark(String[] urlsStrArr, String time, String address, boolean fromAlbum) {
        Context context = mWXSDKInstance.getContext();
        String[] retArr = new String[urlsStrArr.length];
        // The time line sits above the address line (Y 0.9 versus 0.95) and uses the larger text
        // size; both start at X 0.
        WatermarkText timeText = new WatermarkText(
                (fromAlbum ? "相册" : "拍照") + " "+ time)
                .setPositionX(0.0).setPositionY(0.9).setTextColor(Color.WHITE)
                .setTextShadow(0.1f, 1, 1, Color.BLACK)
                .setTextAlpha(255).setTextSize(12);

        WatermarkText addressText = new WatermarkText(address)
                .setPositionX(0.0).setPositionY(0.95).setTextColor(Color.WHITE)
                .setTextShadow(0.1f, 1, 1, Color.BLACK)
                .setTextAlpha(255).setTextSize(9);

        // The same text list is reused for every image in the loop below.
        List<WatermarkText> textList = new ArrayList<>();
        textList.add(timeText);
        textList.add(addressText);

        for (int i = 0; i < urlsStrArr.length; i++) {
            String url = urlsStrArr[i];

            // A null decode keeps the original path for this slot and moves on.
            Bitmap sourceBmp = PictureUtil.getSmallBitmap(url);
            if (sourceBmp == null) {
                retArr[i] = url;
                continue;
            }
            WatermarkBuilder watermarkBuilder =
                    WatermarkBuilder.create(context, sourceBmp)
                            .loadWatermarkTexts(textList);
            Bitmap retBmp = watermarkBuilder.getWatermark().getOutputImage();
            // The source bitmap is recycled as soon as the output has been rendered, since only
            // the output is used from here on.
            sourceBmp.recycle();

            if (retBmp != null) {
                String fileName = System.currentTimeMillis() + ".png";
                try{
                    String filePath = PictureUtil.saveFile(retBmp, fileName);
                    retArr[i] = filePath == null ? url : filePath;//本地路径
                }catch (Exception e){
                    retArr[i] = url;
                }
                // The output bitmap is recycled after the save attempt, whether the save succeeded
                // or not.
                retBmp.recycle();
            } else {
                retArr[i] = url;
            }
        }

        return retArr;
    }

    /**
     * Mode defaults to "all" and channel to null, and non-null map entries override them through
     * toString. The picker activity is started with no link back to this callback, so the callback
     * is not invoked here.
     */
    @JSMethod(uiThread = false)
    public void takePic(HashMap<String, Object> map, JSCallback callback) {
        String mode = "all";
        String channel = null;
        if(map != null){
            if(map.get("mode") != null){
                mode = map.get("mode").toString();
            }
            if(map.get("channel") != null){
                channel = map.get("channel").toString();
            }
        }
        Intent intent = new Intent(mWXSDKInstance.getContext(), SelectPicActivityV2.class);
        intent.putExtra("mode", mode);
        intent.putExtra("channel", channel);
        startActivity(intent);
    }
}
