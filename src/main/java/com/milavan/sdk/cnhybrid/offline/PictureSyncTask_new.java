/*
 * Uploads a locally copied photo as an offline task. The stored JSON gives the copy path, OSS key
 * and user ID. The file is compressed with XLuban into the photo save directory, and the
 * compressed file is uploaded with OssUploadClient. Outcomes go to the inherited callback field,
 * and each step is tracked through HunterTrack by logEvent. A missing or empty source file counts
 * as success, while compression or upload failures are reported with the network-error code. After
 * a successful upload, the copy and the compressed file are removed unless they lie under external
 * storage.
 */
package com.milavan.sdk.cnhybrid.offline;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Environment;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.utils.FileUtils;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.milavan.wireless.hybridx.ecology.api.offine.CallBack;
import com.milavan.wireless.hybridx.ecology.api.offine.constants.TaskConstants;
import com.milavan.wireless.imgservice.compress.OnCompressListener;
import com.milavan.wireless.imgservice.compress.XLuban;
import com.milavan.wireless.imgservice.mutil_img.utils.PhotoUtil;
import com.milavan.wireless.offline.task.ITask;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.OssUploadClient;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PictureSyncTask_new extends ITask<String, String> {
    private final String TAG = "PictureSyncTask_new";

    @Override
    public String getDes() {
        return "图片上传...";
    }

    @Override
    public String getLabel() {
        return "图片上传";
    }

    @Override
    public int getLevel() {
        return 1;
    }

    @Override
    public void onTaskClick() {

    }

    @Override
    public void doTask(CallBack<String, String> callback) {
        try
        {
            // Missing params fail the task with empty data, code and message.
            if(taskModel == null || TextUtils.isEmpty(taskModel.params)){
                this.callback.onFailed("","","");
                return;
            }
            JSONObject obj = JSON.parseObject(taskModel.params);
            final String  copyPath = obj.getString("copyPath");
            final String ossKey = obj.getString("ossKey");
            final String userId = obj.getString("userId");
            final MilavanConfig milavanConfig = MilavanConfig.getInstance();
            // An empty copy path, or a missing, empty or non-regular file, is logged as a failure
            // but reported to the callback as success, so the task completes rather than fails.
            if(TextUtils.isEmpty(copyPath)){
                logEvent(TAG,false,taskModel.params,"copyPath为空");
                this.callback.onSuccess("");
                return;
            }
            final File file = new File(copyPath);
            if(!file.exists() || file.length() <= 0 || !file.isFile()){
                logEvent(TAG,false,taskModel.params,"图片被删除");
                this.callback.onSuccess("");
                return;
            }


            // The result of compression arrives through the listener below, which also starts the
            // upload.
            XLuban.with(milavanConfig.getApplication())
                    .load(copyPath)
                    .ignoreBy(100)
                    .setTargetDir(PhotoUtil.getPhotoSavePath(milavanConfig.getApplication()))
                    .setCompressListener(new OnCompressListener() {

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File compressedFile) {
                            // A null result is treated like a compression error and is logged
                            // under the scene "PictureSyncTask" rather than TAG.
                            if(compressedFile == null){
                                logEvent("PictureSyncTask",false,taskModel.params,"图片压缩失败");
                                if(PictureSyncTask_new.this.callback != null){
                                    PictureSyncTask_new.this.callback.onFailed("", TaskConstants.Error.NETWORK_ERROR.errorCode, TaskConstants.Error.NETWORK_ERROR.errorMsg);
                                }
                                return;
                            }
                            // uploadFileSync gets the compressed file's path, the stored ossKey
                            // and userId, and the token saved under "USER_TOKEN" in
                            // ShareStoreHelper.
                            OssUploadClient.getInstance().uploadFileSync(milavanConfig.getApplication(),
                                    1,
                                    userId,
                                    ShareStoreHelper.getString(milavanConfig.getApplication(),"USER_TOKEN"),
                                    compressedFile.getAbsolutePath(),
                                    ossKey,new OssUploadClient.OssUploadListener(){
                                        @Override
                                        public void onUploadSuccess(String ossKey) {
                                            //删除复制的图片
                                            deleteFile(copyPath);
                                            logEvent(TAG,true,taskModel.params,null);
                                            if(PictureSyncTask_new.this.callback != null){
                                                PictureSyncTask_new.this.callback.onSuccess("");
                                            }
                                            deleteFile(compressedFile.getAbsolutePath());
                                        }

                                        @Override
                                        public void onUploadFailed() {
                                            // On upload failure neither file is deleted, so the
                                            // copy and the compressed output stay on disk.
                                            logEvent(TAG,false,taskModel.params,"图片上传失败");
                                            if(PictureSyncTask_new.this.callback != null){
                                                PictureSyncTask_new.this.callback.onFailed("", TaskConstants.Error.NETWORK_ERROR.errorCode, TaskConstants.Error.NETWORK_ERROR.errorMsg);
                                            }
                                        }
                                    });

                        }

                        @Override
                        public void onError(Throwable e) {
                            logEvent("PictureSyncTask",false,taskModel.params,"图片压缩失败" + e.getMessage());
                            if(PictureSyncTask_new.this.callback != null){
                                PictureSyncTask_new.this.callback.onFailed("", TaskConstants.Error.NETWORK_ERROR.errorCode, TaskConstants.Error.NETWORK_ERROR.errorMsg);
                            }
                        }
                    }).launch();
        }catch (Exception e){
            e.printStackTrace();
            this.callback.onFailed("","",e.getMessage());
        }
    }

    /**
     * Does nothing for an empty path or one under the external storage root. Delete errors are
     * printed and ignored, so callers never see them.
     */
    private void deleteFile(String url){
        if(TextUtils.isEmpty(url)){
            return;
        }
        //删除复制的图片
        try {
            if(url.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())){
                return;
            }
            FileUtils.deleteFile(url);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends the same arg map to both hit and hitS under one scene. extension holds the raw task
     * params, and errorMsg is null on success.
     */
    private void logEvent(String scene, boolean success, String params,String errormsg) {
        try {
            Map arg = new HashMap<String, Object>();
            arg.put("success", success);
            arg.put("extension", params);
            arg.put("errorMsg", errormsg);

            HunterTrack.getInstance().hit(scene, null,arg);
            HunterTrack.getInstance().hitS(scene, null, arg);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
