package com.weldaro.phone.android.mobilesdk.logagent;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.weldaro.phone.android.mobilesdk.common_util.FileUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

/**
 * Each start runs onHandleIntent on one worker thread, and queued starts run one after another.
 */
public class LogUploadService extends IntentService {

    /**
     * A constructor is required, and must call the super IntentService(String)
     * constructor with a name for the worker thread.
     */
    public LogUploadService() {
        super("LogUploadService");
    }

    /**
     * The IntentService calls this method from the default worker thread with
     * the intent that started the service. When this method returns, IntentService
     * stops the service, as appropriate.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        String logDirUrl = this.getFilesDir().getAbsolutePath() + "/logs";
        ArrayList<String> userLogFiles = new ArrayList<String>();
        FileUtils.collectFiles(userLogFiles, new File(logDirUrl), new FileFilter() {
            @Override
            public boolean accept(File file) {
                String fileName = file.getName();
                return !TextUtils.isEmpty(fileName) && fileName.contains("userLog");
            }
        });
        int uploadCount = userLogFiles.size();
        // Overwrites the shared queue count with the number of "userLog" files found under
        // files/logs.
        Constants.uploadCount = uploadCount;
        int retry = 0;
        for(int i=0; i<uploadCount; i++){
            String userLogFile = userLogFiles.get(i);
            // uploadLogFile lowers Constants.uploadCount only on success, so an unchanged value
            // after the call means this file failed.
            int count = Constants.uploadCount;
            LogSendManager.uploadLogFile(this, userLogFile, true);
            //上传失败过多时停止，失败较多时每次间隔5秒
            if(count == Constants.uploadCount){
                // Failures raise retry and successes lower it. Net failures 6 to 10 each sleep 5
                // s, and the 11th ends the pass. The remaining files stay for the next start.
                retry ++;
                if(retry>10){
                    return;
                }
                if(retry > 5){
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }else{
                retry--;
            }
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
