package com.milavan.sdk.common.weex.extend.module;

import android.text.TextUtils;

import com.milavan.sdk.common.util.UploadUtils;
import com.milavan.sdk.common.weex.base.RequestListener;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * @PackageName: com.milavan.sdk.common.weex.extend.module
 * @Description: 上传文件
 */

public class CNWXUploadModule extends WXModule {
    public static final String PREFIX_FILE =  "file://" ;

    @JSMethod()
    public void upload(String param , final JSCallback callback){
        if (!TextUtils.isEmpty(param)) {
            try {
                // Decoding happens before JSON parsing, so the page must URL-encode the whole
                // object. Absent keys fall back to type 0 and empty strings.
                String str = URLDecoder.decode(param, "utf-8");
                JSONObject jsonObject = new JSONObject(str);
                int type = jsonObject.optInt("type", 0);
                String bucket = jsonObject.optString("bucket", "");
                String localPath = jsonObject.optString("path", "");
                if (localPath.startsWith(PREFIX_FILE)){
                    localPath = localPath.replace(PREFIX_FILE,"");
                }
                String path = getFinalPath(type, localPath);
                // All three must be non-empty. path is null for an unknown type or when the
                // directory lookup failed.
                if (!TextUtils.isEmpty(bucket) && !TextUtils.isEmpty(localPath) && !TextUtils.isEmpty(path)) {

                    UploadUtils.uploadFile(mWXSDKInstance.getContext(), path, bucket, new RequestListener() {
                        @Override
                        public void onResponse(CNWXResponse response) {
                            if (callback != null){
                                // Kept alive because the upload reports through the listener
                                // asynchronously.
                                callback.invokeAndKeepAlive(WeexManager.getResponseMap(response));
                            }
                        }
                    });

                } else {
                    CNWXResponse response = new CNWXResponse();
                    response.success = false;
                    response.error= "参数错误" ;
                    if(callback != null){
                        callback.invoke(WeexManager.getResponseMap(response));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                CNWXResponse response = new CNWXResponse();
                response.success = false;
                response.error= "参数错误" ;
                if(callback != null){
                    callback.invoke(WeexManager.getResponseMap(response));
                }
            }

        }

    }


    // type 0: path as given, 1: relative to external files dir, 2: relative to external cache dir
    private String getFinalPath(int type,String path)
    {
        String result = null ;


        // Any type other than 0, 1 or 2 leaves result null, which upload reports as a parameter
        // error.
        switch (type){
            case 0:
                result = path  ;
                break;
            case 1:
                try {
                    File file = mWXSDKInstance.getContext().getExternalFilesDir("");
                    String filePath = file.getCanonicalPath();
                    // Plain concatenation without a separator, so the page's path must begin with
                    // "/". For example, a directory "/storage/x/files" plus "/a.jpg" gives
                    // "/storage/x/files/a.jpg".
                    String appName = filePath + path ;
                    result = appName ;
                } catch (IOException e) {
                    // An IOException from getCanonicalPath leaves result null.
                    e.printStackTrace();
                }
                break ;
            case 2:
                try {
                    File file = mWXSDKInstance.getContext().getExternalCacheDir();
                    String tmpPath = file.getCanonicalPath();
                    String appName = tmpPath + path ;
                    result = appName ;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break ;
        }
        return  result ;

    }
}
