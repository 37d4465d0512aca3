/*
 * Downloads a patch to a fixed file name and checks its MD5 against the expected checksum. The
 * file goes on external storage when it is available and into app-private storage otherwise. The
 * outcome is both returned and sent as a message to an optional Handler. The single instance keeps
 * the first Context it is given, which is used only for the private-storage fallback.
 */
package com.weldaro.rider.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.DownloadClient;
import com.weldaro.phone.android.mobilesdk.common_util.DigestUtils;
import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.weldaro.rider.model.Constant;

import java.io.File;

public class DownloadManager {
    private Context context;
    public static final int STORAGE_INTERNAL = 0;//内部存储
    public static final int STORAGE_EXTERNAL = 1;//外部存储
    private static DownloadManager instance;

    private DownloadManager(Context context) {
        this.context = context;
    }

    /**
     * The instance is created lazily on the first call, so the context passed on any later call is
     * ignored.
     */
    public static DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context);
        }
        return instance;
    }

    /**
     * 下载补丁包
     * @param msgHandler 回调
     * @param downloadUrl 补丁下载地址
     * @param checksum 校验值
     * @param messageKey 消息内容
     */
    public boolean downloadPatch(Handler msgHandler, String downloadUrl, String checksum, String messageKey) {
        boolean ret = false;
        File downloadFile;
        try {
            if (PhoneUtils.isSdCardAvailable()) {
                File filePath = new File(Constant.PATCH_SD_PATH);
                downloadFile = new File(filePath.getPath(), "dwd.apatch");

                // A file left from an earlier download is deleted so the new download starts
                // fresh; the directory is created only when that file did not already exist.
                if (downloadFile.exists()) {
                    downloadFile.delete();
                } else if (!filePath.exists()) {
                    filePath.mkdirs();
                }
            } else {
                downloadFile = new File(context.getFilesDir(), "dwd.apatch");
            }
            ret = DownloadClient.downloadFileLock(downloadUrl, downloadFile);
            // A download that succeeds but whose MD5 differs from checksum is reported as a
            // failure.
            if (ret && !TextUtils.equals(checksum, DigestUtils.fileMD5(downloadFile.getPath()))) {
                ret = false;
            }
        } catch (Exception e) {
            // Any exception leaves ret false, and the handler is still notified below.
            e.printStackTrace();
        }
        if (null != msgHandler) {
            Message message = msgHandler.obtainMessage();
            // The message code is 0 for success and 1 for failure; obj carries messageKey so the
            // receiver can tell which request finished.
            message.what = ret ? 0 : 1;
            message.obj = messageKey;
            msgHandler.sendMessage(message);
        }
        return ret;
    }
}
