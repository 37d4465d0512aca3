/*
 * Builds object-storage key names for rider pictures and text files and hands local files to the
 * shared OssUploadClient. The constructor fills a map from each TYPE_ constant to a path pattern.
 * The private uploadFile picks the pattern, fills it with city id, rider id, a timestamp or refId
 * depending on the type, then calls the client with the app's city, rider and token. Bitmaps and
 * raw bytes are first written as .jpg files under a dwd folder in external storage, and the upload
 * goes ahead only when a path comes back. The public overloads default the extra name to an empty
 * string and retry to on.
 */
package com.weldaro.rider.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.wireless.security.aopsdk.replace.android.os.Environment;
import com.milavan.sdk.base.utils.CNLog;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.OssUploadClient;
import com.weldaro.rider.app.DwdRiderApplication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

public class FlashOssManager {
    private static FlashOssManager instance ;
    /**
     * Fills matchingRule once, when getInstance first builds the instance; each TYPE_ constant
     * maps to one pattern below.
     */
    private FlashOssManager(){
        matchingRule = new HashMap<>();
        matchingRule.put(TYPE_COMMON, MATCHING_COMMON);
        matchingRule.put(TYPE_TICKET, MATCHING_TICKET);
        matchingRule.put(TYPE_GOODS_PIC, MATCHING_GOODS);

        matchingRule.put(TYPE_IDENTIFY_FRONT, MATCHING_IDENTIFY_FRONT);
        matchingRule.put(TYPE_IDENTIFY_BACK, MATCHING_IDENTIFY_BACK);
        matchingRule.put(TYPE_IDENTIFY_HOLD, MATCHING_IDENTIFY_HOLD);
        matchingRule.put(TYPE_IDENTIFY_FACE, MATCHING_IDENTIFY_FACE);
        matchingRule.put(TYPE_COMMON_TXT_FILE,MATCHING_COMMON_TXT_FILE);
    }
    public static FlashOssManager getInstance(){
        if(instance == null){
            synchronized (FlashOssManager.class){
                if(instance == null){
                    instance = new FlashOssManager();
                }
            }
        }
        return instance;
    }

    /**
     * Patterns for String.format. The number of %s slots must match the arguments the private
     * uploadFile passes for that type; for example, MATCHING_TICKET takes city id, rider id and
     * refId.
     */
    public static final String MATCHING_COMMON = "flash/%s/%s.png";
    private static final String MATCHING_TICKET = "flash/%s/ticket/%s/%s.png";
    private static final String MATCHING_GOODS = "flash/%s/goods/%s/%s.png";

    private static final String MATCHING_IDENTIFY_FRONT = "flash/%s/identify/%s/front.png";
    private static final String MATCHING_IDENTIFY_BACK = "flash/%s/identify/%s/back.png";
    private static final String MATCHING_IDENTIFY_HOLD = "flash/%s/identify/%s/hold.png";
    private static final String MATCHING_IDENTIFY_FACE = "flash/%s/identify/%s/face.png";
    private static final String MATCHING_COMMON_TXT_FILE = "flash/%s/%s.txt";



    /**
     * A type missing from this map matches no branch in the private uploadFile, so the upload is
     * sent with an empty ossFileName.
     */
    private HashMap<Integer, String   > matchingRule;
    public static final int TYPE_COMMON = 1;
    public static final int TYPE_TICKET = 10;
    public static final int TYPE_GOODS_PIC = 11;

    public static final int TYPE_IDENTIFY_FRONT = 20;
    public static final int TYPE_IDENTIFY_BACK = 21;
    public static final int TYPE_IDENTIFY_HOLD = 22;
    public static final int TYPE_IDENTIFY_FACE = 23;
    /**txt类型的通用OSS*/
    public static final int TYPE_COMMON_TXT_FILE = 30;
    private OssUploadClient ossUploadClient;

    /**
     * It has SOURCE retention and lists no values, so the marker only documents the int type
     * parameters and checks nothing.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PictureType{}
    public void uploadFile(Context context,
                           @PictureType int type,
                           String refId,
                           String localFilePath,
                           OssUploadClient.OssUploadListener listener){
        // Shortest overload: no extra name, no encryption, and retry on failure.
        uploadFile(context, type, refId, localFilePath, "", listener, false 	, true );
    }
    public void uploadFile(Context context,
                           @PictureType int type,
                           String refId,
                           String localFilePath,
                           OssUploadClient.OssUploadListener listener,boolean isEncrypt){
        uploadFile(context, type, refId, localFilePath, "", listener, isEncrypt 	, true );
    }
    public void uploadFile(Context context,
                           @PictureType int type,
                           String refId,
                           String localFilePath,
                           OssUploadClient.OssUploadListener listener, boolean isEncrypt, boolean isAutoRetry	){
        uploadFile(context, type, refId, localFilePath, "", listener, isEncrypt 	, isAutoRetry );
    }

    private void uploadFile(Context context,
                           @PictureType int type,
                           String refId,
                           String localFilePath,
                           String useName,
                           OssUploadClient.OssUploadListener listener, boolean isEncrypt	, boolean isRetryWhenFailed){
        // Gets the shared upload client on first upload and reuses it afterwards.
        initOssUploadClient();
        String format = matchingRule.get(type);
        String ossFileName = "";
        // Common pictures are keyed by rider id and the current time in milliseconds; for example,
        // rider 42 at time 5000 gives flash/42/5000.png.
        if(type == TYPE_COMMON){
            ossFileName = String.format(format, DwdRiderApplication.getInstance().getRiderId(), System.currentTimeMillis());
        }else if (type == TYPE_TICKET){
            // Ticket and goods keys use city id, rider id and refId; for example, city 3, rider 42
            // and refId A7 give flash/3/ticket/42/A7.png.
            ossFileName = String.format(format, DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId(), refId);
        }else if (type == TYPE_GOODS_PIC){
            ossFileName = String.format(format, DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId(), refId);
        }else if (type == TYPE_IDENTIFY_FRONT || type == TYPE_IDENTIFY_BACK || type == TYPE_IDENTIFY_HOLD || type == TYPE_IDENTIFY_FACE){
            String cityId= ShareStoreHelper.getString(context, "regist_city_id");
            if(TextUtils.isEmpty(cityId)){
                cityId=DwdRiderApplication.getInstance().getCityId();
            }
            ossFileName = String.format(format, cityId, DwdRiderApplication.getInstance().getRiderId());
        }else if (type == TYPE_COMMON_TXT_FILE){
            ossFileName=String.format(format, DwdRiderApplication.getInstance().getRiderId(), System.currentTimeMillis());
        }
        // The client also receives the current city, rider id and token. This holds even for
        // identity types, whose key may carry the registered city instead.
        ossUploadClient.uploadFile(context,
                    1,
                DwdRiderApplication.getInstance().getCityId(),
                DwdRiderApplication.getInstance().getRiderId(),
                DwdRiderApplication.getInstance().getToken(),
                refId,
                localFilePath,
                ossFileName,
                useName,
                listener,	isEncrypt , isRetryWhenFailed );
        CNLog.d("fileName:"+ossFileName);
    }

    public void uploadBitmap(Context context, @PictureType int type, Bitmap bitmap, String refId, OssUploadClient.OssUploadListener listener){
        // A null bitmap returns at once and the listener is never called; a failed save also skips
        // the upload without a callback.
        if(null == bitmap) return;
        String localFilePath = saveJpgFile(bitmap);
        if(!TextUtils.isEmpty(localFilePath)){
            uploadFile(context, type, refId, localFilePath, listener, false);
        }
    }
    /**
     * Writes the bytes to disk as given, with no re-encoding. Null data or a failed write yields
     * null, which TextUtils.isEmpty treats as empty, so the upload is skipped.
     */
    public void uploadBitmapNoCompression(Context context, @PictureType int type, byte[] data, String refId, OssUploadClient.OssUploadListener listener){
        String localFilePath = saveJpgFile(data);
        if(!TextUtils.isEmpty(localFilePath)){
            uploadFile(context, type, refId, localFilePath, "", listener, false, true);
        }
    }

    private String saveJpgFile(Bitmap bm) {
        try {
            // Files go under a dwd folder at the external storage root, which is created when
            // missing.
            File dirFile       = new File(  Environment.getExternalStorageDirectory()  + File.separator + "dwd");
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            // The file name is the current time in milliseconds plus .jpg.
            File file       = new File(dirFile, System.currentTimeMillis() + ".jpg");
            Bitmap mBitmap   = bm;
            FileOutputStream fos     = null;
            BufferedOutputStream bos = null;
            fos    = new FileOutputStream(file);
            bos    = new BufferedOutputStream(fos);
            try {
                // Quality 100 keeps the most detail at the largest JPEG size. Closing bos in
                // finally also closes the wrapped fos.
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
            } finally {
                bos.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private String saveJpgFile(byte[] data){
        if(null == data) return null;
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        File dirFile       = new File(  Environment.getExternalStorageDirectory()  + File.separator + "dwd");
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        try {
            String name = System.currentTimeMillis()+".jpg";
            fos = new FileOutputStream(dirFile+"/"+name);
            bos = new BufferedOutputStream(fos);
            bos.write(data);
            // The path is returned from inside try, but finally still closes both streams first,
            // which flushes the buffered bytes to the file.
            return dirFile.getAbsolutePath()+"/"+name;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }


    private void initOssUploadClient() {
        if (null == ossUploadClient){
            ossUploadClient = OssUploadClient.getInstance();
        }
    }
}
