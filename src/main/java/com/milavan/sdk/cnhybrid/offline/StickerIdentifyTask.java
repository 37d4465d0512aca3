package com.milavan.sdk.cnhybrid.offline;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.cnhybrid.manager.StickerIdentifyManager;
import com.milavan.wireless.hybridx.ecology.api.offine.CallBack;
import com.milavan.wireless.offline.task.ITask;

/**
 * Offline task that classifies the sticker on a stored photo. taskModel.params holds JSON with the
 * image "path"; success hands on {"type": index of the first category}.
 */
public class StickerIdentifyTask extends ITask<String, String> {

    @Override
    public void doTask(final CallBack<String, String> callback) {
        final String path = getPath();
        // With no path nothing is identified and no callback fires, as in the other tasks.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        StickerIdentifyManager.getInstance().identify(path, new StickerIdentifyManager.Callback() {
            @Override
            public void success(int type) {
                if (callback != null) {
                    JSONObject data = new JSONObject();
                    data.put("type", type);
                    callback.onSuccess(data.toJSONString());
                }
            }

            @Override
            public void fail(String errCode, String errMsg) {
                if (callback != null) {
                    callback.onFailed("", errCode, errMsg);
                }
            }
        });
    }

    private String getPath() {
        if (taskModel == null || TextUtils.isEmpty(taskModel.params)) {
            return null;
        }
        JSONObject root = JSON.parseObject(taskModel.params);
        return root != null ? root.getString("path") : null;
    }

    @Override
    public String getLabel() {
        return "面单识别";
    }

    @Override
    public String getDes() {
        String path = getPath();
        return TextUtils.isEmpty(path) ? "识别..." : path;
    }

    @Override
    public void onTaskClick() {
    }
}
