/*
 * Exposes a SignatureView handwriting pad to Weex through three script methods: clear wipes the
 * pad, getMoveTime returns the view's move time, and save writes the drawing to a fixed file and
 * reports its path. Creating the host view also creates a directory, named after the package,
 * under external storage; save and the destroy cleanup both use it, so save depends on
 * initComponentHostView having run. Each save overwrites the same signature.jpg, and destroying
 * the activity releases the view and deletes that file.
 */
package com.weldaro.rider.weex.extend.component;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Environment;
import com.weldaro.rider.widget.SignatureView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXResponse;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.io.File;

import lombok.SneakyThrows;

/**
 * @description 手写区域的封装
 */
public class WXSignatureView extends WXComponent<SignatureView> {

    private static final String TAG = "WXSignatureView";
    private static final String IMAGE_NAME = "signature.jpg";
    private SignatureView mSignatureView;

    private String mImageDir;


    public WXSignatureView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WXSignatureView(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }


    @Override
    protected SignatureView initComponentHostView(Context context) {
        createImageDir(context);
        mSignatureView = new SignatureView(context);
        return mSignatureView;
    }

    @JSMethod
    public void clear() {
        mSignatureView.clear();
    }

    @JSMethod
    public void getMoveTime(JSCallback callback) {
        WXResponse response = new WXResponse();
        // Callbacks here use statusCode "1" for success and put a JSON string such as
        // {"moveTime":...} in data.
        response.statusCode = "1";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("moveTime", mSignatureView.getMoveTime());
        response.data = jsonObject.toJSONString();
        if (null != callback) callback.invoke(response);
    }

    @JSMethod
    public void save(boolean compress, int scale, JSCallback callback) {
        String path = mImageDir + "/" + IMAGE_NAME;
        boolean success = false;
        try {
            // Any exception while writing the file, such as a denied storage permission, becomes
            // the failure response below, which has no status code.
            mSignatureView.save(path, compress, scale);
            success = true;
        } catch (Exception e) {
        }

        WXResponse response;
        if (success) {
            response = new WXResponse();
            response.statusCode = "1";
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("path", path);
            response.data = jsonObject.toJSONString();
        } else {
            response = new WXResponse();
            // The message asks the user to enable the file storage permission in the app's
            // permission settings and try again.
            response.errorMsg = "保存图片失败，请尝试在\\\"应用-菜鸟小哥-权限管理\\\"中开启文件存储权限后重试！";
        }
        if (null != callback) callback.invoke(response);
    }

    @Override
    public void onActivityDestroy() {
        mSignatureView.release();
        deleteImage();
    }

    /**
     * Lombok's SneakyThrows lets any checked exception from this method propagate without a throws
     * clause; when the directory already exists, mkdirs returns false, and that result is not
     * checked.
     */
    @SneakyThrows
    private void createImageDir(Context context) {
        File mainDir = Environment.getExternalStorageDirectory();
        String appName = context.getPackageName();
        File file = new File(mainDir.getAbsolutePath() + "/" + appName);
        file.mkdirs();
        mImageDir = file.getAbsolutePath();
    }

    private void deleteImage() {
        File imageFile = new File(mImageDir + "/" + IMAGE_NAME);
        try {
            imageFile.delete();
        } catch (Exception ignored) {
        }
    }

}
