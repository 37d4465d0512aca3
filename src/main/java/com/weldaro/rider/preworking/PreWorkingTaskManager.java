/*
 * Singleton that asks a remote ability check which onboarding flow a rider needs, and stores the
 * answer as one of the TaskConst type strings. It also keeps the returned guide list so callers
 * can look up tasks by guideCode and mark them done. The task type, guide list and last-request
 * time live in this shared instance, so queryPreTasks must succeed before getTask, setTaskDone or
 * getTaskListStr have data. It also offers a config switch that disables the feature and helpers
 * that upload a photo and return the remote path.
 */
package com.weldaro.rider.preworking;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Environment;
import com.milavan.component.bean.ResponseDo;
import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.bgx.mtop.CNMtopRequest;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.sdk.camera.FileUtils;
import com.milavan.sdk.common.model.CNCallback;
import com.milavan.sdk.common.util.UploadUtils;
import com.milavan.sdk.config.center.ConfigCenter;
import com.milavan.sdk.config.center.ConfigModel;
import com.weldaro.rider.app.DwdRiderApplication;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PreWorkingTaskManager {

    private static final String TAG = "PreWorkingManager";

    /**
     * One hour in milliseconds (1000·60·60 = 3,600,000).
     */
    public static final int intervalTime = 1000 * 60 * 60;
    private static class SingleInstance {
        private static final PreWorkingTaskManager sInstance = new PreWorkingTaskManager();
    }

    public static PreWorkingTaskManager getInstance() {
        return SingleInstance.sInstance;
    }

    /**
     * Updated only after a successful response, using the time taken when the request was started.
     */
    private long lastRequestTime = 0;
    private JSONArray mArray;
    private String mTasKType;// 任务类型

    private PreWorkingTaskManager() {
    }

    public void queryPreTasks(TaskListener listener) {
        final long now = new Date().getTime();
        Map<String, String> params = new HashMap<>();
        params.put("abilityCode", "COLLECT_AND_DELIVERY");
        params.put("isSupportTaskSplit", "true");
        params.put("cityId", DwdRiderApplication.getInstance().getTrueCityId());
        // 仅需 dataParam 参数的情况
        CNMtopRequest request = new CNMtopRequest.Builder()
                .setApi("mtop.milavan.dwd.rider.ability.checkAbility")
                .setVersion("1.0")
                .setDataParam(params)
                .setNeedEcode(true).build();

        CNMtopNetwork network = new CNMtopNetwork();
        network.requestData(request, ResponseDo.class, new ICNNetWorkResultListener<ResponseDo>() {
            @Override
            public void onSuccess(ResponseDo responseDo) {
                processData(responseDo);
                if (listener != null) {
                    listener.onGetType(mTasKType);
                }
                lastRequestTime = now;
            }

            @Override
            public void onFail(String errorCode, String errorMsg, String errorType) {
                // A failed request falls back to STUDY_PLAN. The previously held guide list is
                // left unchanged.
                mTasKType = TaskConst.STUDY_PLAN;
                if (listener != null) {
                    listener.onGetType(mTasKType);
                }
            }
        });
    }

    /**
     * Reads the "disable" flag from a JSON object that the "pre-working-config" entry keeps in its
     * page_url field. A null context, a missing entry or a missing flag all mean enabled.
     */
    public boolean isDisable(Context mContext) {
        if (mContext == null)
            return false;
        ConfigModel model = ConfigCenter.getConfigByHandleNameAndKey(mContext, "config-center", "pre-working-config");
        if (model != null && !TextUtils.isEmpty(model.getPage_url())) {
            JSONObject jsonMap = JSON.parseObject(model.getPage_url());
            if (jsonMap.containsKey("disable")) {
                return jsonMap.getBoolean("disable");
            }
        }
        return false;
    }

    private void processData(ResponseDo responseDo) {
        try {
            if (responseDo == null || responseDo.data == null) {
                mTasKType = TaskConst.STUDY_PLAN;
                return;
            }
            // A rider who already has the ability is routed to STUDY_PLAN, and mArray keeps its
            // previous contents.
            if ("true".equals(responseDo.data.getString("hasAbility"))) {
                mTasKType = TaskConst.STUDY_PLAN;
                return;
            }
            if (responseDo.data.getJSONArray("abilityRequirementList") == null || responseDo.data.getJSONArray("abilityRequirementList").isEmpty()
                    || responseDo.data.getJSONArray("abilityRequirementList").get(0) == null) {
                mTasKType = TaskConst.STUDY_PLAN;
                return;
            }

            // Only the guides of the first requirement are used. The list is stored before its
            // size is checked, so an absent list clears mArray.
            JSONArray abilityArray = responseDo.data.getJSONArray("abilityRequirementList").getJSONObject(0).getJSONArray("guideList");
            mArray = abilityArray;
            if (abilityArray == null || abilityArray.size() <= 0) {
                mTasKType = TaskConst.STUDY_PLAN;
            } else {
                // If one guide is left and getTask finds a DAILY_EXAM guide in it, that guide must
                // be the only one. In that case the type is DAILY_QUESTION instead of PRE_WORKING.
                if (abilityArray.size() == 1 && (getTask(TaskConst.DAILY_QUESTION) != null)) {//只剩下每日一题的场景
                    mTasKType = TaskConst.DAILY_QUESTION;
                } else {
                    mTasKType = TaskConst.PRE_WORKING;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public String getTaskListStr() {
        return (mArray != null) ? mArray.toJSONString() : null;

    }

    public void setTaskDone(String taskCode) {
        // getTask returns the live element of mArray, so this flag is seen by getTaskListStr and
        // isAllTaskDone.
        JSONObject task = getTask(taskCode);
        if (task != null) {
            task.put("hasDone", true);
        }

    }

    public JSONObject getTask(String code) {
        if (mArray == null || TextUtils.isEmpty(code)) {
            return null;
        }
        for (int i = 0; i < mArray.size(); i++) {
            JSONObject obj = mArray.getJSONObject(i);
            if (obj != null && code.equals(obj.getString("guideCode"))) {
                return obj;
            }
        }
        return null;
    }

    /**
     * A null or empty guide list counts as all done. A guide without "hasDone" counts as not done.
     */
    public boolean isAllTaskDone() {
        if (mArray != null && !mArray.isEmpty()) {
            for (int i = 0; i < mArray.size(); i++) {
                JSONObject obj = mArray.getJSONObject(i);
                if (!obj.containsKey("hasDone") || obj.getBoolean("hasDone") == false) {
                    return false;
                }
            }
        }
        return true;
    }


    public String getTasKType() {
        return mTasKType;
    }

    public void setTasKType(String tasKType) {
        this.mTasKType = tasKType;
    }

    public void uploadImage(Context mContext,Bitmap photo, CNCallback<String> callback) {
        if(mContext == null || callback == null)
            return;
        if(photo == null) {
            callback.call(null);
            return;
        }
        try {
            // The bitmap is first written as cn_<millis>.jpg under the "cn" folder of external
            // storage, then uploaded through the path overload.
            String path = FileUtils.save(photo, getFilePath(), "cn_" + System.currentTimeMillis() + ".jpg");
            uploadImage(mContext,path, callback);
        }catch (Exception e){
            callback.call(null);
            e.printStackTrace();
        }
    }

    public void uploadImage(Context mContext,final String path, final CNCallback<String> callback) {
        if(mContext == null || callback == null)
            return;
        try {
            if(TextUtils.isEmpty(path)){
                callback.call(null);
                return;
            }
            String upLoadPath = (path.startsWith("file://"))?path.replace("file://",""):path;
            UploadUtils.uploadPhoto(mContext,upLoadPath, "sop-img", result -> {
                if (result == null || !result.success || result.data == null) {
                    callback.call(null);
                }else{
                    // On success the result data is read as a map, and its "remoteFilePath" is
                    // passed to the callback. Every failure passes null instead.
                    Map<String, Object> tokenObject = (Map<String, Object>) result.data;
                    String remoteFileDir = (String)tokenObject.get("remoteFilePath");
                    callback.call(remoteFileDir);
                }
                // This runs on success and failure alike, and it passes the uploaded file.
                FileUtils.deleteFile(upLoadPath);// 删掉拍照产生的图片
            }, true);
        }catch (Exception e){
            callback.call(null);
            e.printStackTrace();
        }
    }

    private String getFilePath() {
        return Environment.getExternalStorageDirectory().toString() + File.separator + "cn";
    }
}
