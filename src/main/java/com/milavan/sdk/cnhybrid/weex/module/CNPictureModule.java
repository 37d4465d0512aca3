/*
 * Takes a JSON list of local picture paths from a Weex page and passes it through
 * PictureUtils.noCopyPic. For each resulting item it derives an OSS object key and URL, queues an
 * offline "picture_sync_task" carrying that item, and logs a tracking event. The page receives
 * path and URL pairs once the tasks are queued. The task callbacks are empty, so upload outcomes
 * never reach the page through this call.
 */
package com.milavan.sdk.cnhybrid.weex.module;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.sdk.base.utils.CNLog;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.milavan.sdk.cnhybrid.utils.PictureUtils;
import com.milavan.sdk.cnhybrid.weex.module.base.BaseWXModule;
import com.milavan.sdk.cnhybrid.weex.module.base.CNWXResponse;
import com.milavan.wireless.hybridx.ecology.api.offine.CallBack;
import com.milavan.wireless.hybridx.ecology.api.offine.HxOfflineSdk;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.OssUploadClient;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CNPictureModule extends BaseWXModule {
    private static final String TAG = "CNPictureModule";

    /**
     * 同步图片上传
     * @param param
     * @param callback
     */
    @JSMethod(uiThread=true)
    public void uploadPicturesSync(JSONObject param, JSCallback callback){
        // paths is itself a JSON array string such as ["/a.jpg","/b.jpg"], parsed into a String
        // list and handed on as an array.
        String paths = param.getString("paths");
        String userId = ShareStoreHelper.getString(mWXSDKInstance.getContext(), "RIDER_ID");
        List<String> list = JSONObject.parseArray(paths, String.class);
        String[] array = new String[list.size()];
        PictureUtils.noCopyPic(list.toArray(array), userId).
                flatMap(jsonArray -> Observable.create(
                (ObservableEmitter<JSONArray> emitter) -> {
                    JSONArray result = new JSONArray();
                    for(int i=0; i < jsonArray.size(); i++){
                        JSONObject items = jsonArray.getJSONObject(i);
                        JSONObject item = new JSONObject();
                        String rawPath = items.getString("rawPath");
                        // The loop index i is one of the key inputs, and the URL is derived from
                        // that key before any upload has run.
                        String ossKey = OssUploadClient.getInstance().getObjectKey("", userId, 1, i);//文件的ossKey
                        String url = OssUploadClient.getInstance().generateUrlPath(ossKey);//文件在OSS上的URL
                        // ossKey, url and userId are written into the item itself, so the queued
                        // task payload and the tracking event both carry them.
                        items.put("ossKey",ossKey);
                        items.put("url",url);
                        items.put("userId",userId);
                        HxOfflineSdk.getInstance().addTask("picture_sync_task",items.toJSONString(),new CallBack<String, String>() {
                            @Override
                            public void onSuccess(String s) {

                            }

                            @Override
                            public void onFailed(String s, String s1, String s2) {

                            }
                        });
                        logEvent("PictureSyncTask_new_pre",items.toJSONString());

                        // The page's reply keeps only the original rawPath and the URL, not the
                        // OSS key.
                        item.put("path", rawPath);
                        item.put("url", url);
                        result.add(item);
                    }
                    emitter.onNext(result);
                }
        ))
                .subscribe(
                        (JSONArray json) -> {
                            postSendResultToWeex(callback, CNWXResponse.buildSuccessResponse(json));
                        }, (Throwable th) -> {
                            postSendResultToWeex(callback, CNWXResponse.buildFailResponse(th.getMessage()));
                            CNLog.e(TAG, th.getMessage(), th);
                        });

    }


    /**
     * 上报埋点事件
     * @param eventID
     * @param eventParam
     */
    private void logEvent(String eventID,String eventParam){
        // hit and hitS both receive the same event and payload; exceptions are printed and
        // swallowed so that a tracking failure cannot break the upload loop.
        try {
            Map<String,Object> extras = new HashMap<>();
            extras.put("extension",eventParam);
            HunterTrack.getInstance().hit(eventID, null, extras);
            HunterTrack.getInstance().hitS(eventID,null,extras);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
