/*
 * Singleton gateway from HxToolApi to the tool service held in iToolService. Every operation first
 * calls checkService with its own name and touches the service only when that returns true.
 * Otherwise, value-returning methods return null or false, and callback methods return without
 * invoking the callback. getService and getServiceName expose the service and the name
 * IToolService to the HxApiSdk base.
 */
package com.milavan.wireless.hybridx.ecology.api.tool;

import android.app.Activity;
import android.graphics.Bitmap;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;
import com.milavan.wireless.hybridx.ecology.api.tool.bean.ClipboardParams;
import com.milavan.wireless.hybridx.ecology.api.tool.bean.OcrIdcardInfo;
import com.milavan.wireless.hybridx.ecology.api.tool.bean.ScanParams;
import com.milavan.wireless.hybridx.ecology.api.tool.bean.SignatureParams;
import com.milavan.wireless.hybridx.framework.he.CallBack;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;

/**
 * 工具
 */
public class HxToolSdk extends HxApiSdk {

    /**
     * The instance is created when InstanceHolder is first initialised, which the JVM does once
     * and thread-safely on the first call here.
     */
    public static HxToolSdk getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Private, so the holder's INSTANCE is the only instance.
     */
    private HxToolSdk() {
    }

    @Override
    public IProvider getService() {
        return iToolService;
    }

    @Override
    public String getServiceName() {
        // Yields the simple name IToolService, not the fully qualified one.
        return IToolService.class.getSimpleName();
    }

    /**
     * Read by getService and by each operation, which dereference it only after checkService
     * succeeds.
     */
    IToolService iToolService;

    /**
     * 生成条形码
     */
    public Bitmap barCode(String content, int width, int height) throws HeApiException {
        // The string passed to checkService names the operation; a false result yields null, which
        // HxToolApi reports as failure 1002.
        if (checkService("barCode")) {
            return iToolService.barCode(content, width, height);
        }
        return null;
    }

    /**
     * 生成二维码
     */
    public Bitmap qrCode(String content, int width, int height) throws HeApiException {
        if (checkService("qrCode")) {
            return iToolService.qrCode(content, width, height);
        }
        return null;
    }

    /**
     * OCR 识别电话
     */
    public void ocrPhone(String path, CallBack<String> callBack) throws HeApiException {
        // If checkService is false nothing happens and callBack is never invoked, so the caller
        // gets no answer through it; the other callback methods below follow the same rule.
        if (checkService("ocrPhone")) {
            iToolService.ocrPhone(path, callBack);
        }
    }

    /**
     * OCR 识别身份证
     */
    public void ocrIdcard(String path, boolean isFront, CallBack<OcrIdcardInfo> callBack) throws HeApiException {
        if (checkService("ocrIdcard")) {
            iToolService.ocrIdcard(path, isFront, callBack);
        }
    }

    /**
     * 扫一扫
     */
    public void scan(Activity activity, ScanParams scanParams, CallBack<String> callBack) throws HeApiException {
        if (checkService("scan")) {
            iToolService.scan(activity, scanParams, callBack);
        }
    }

    /**
     * 拨打电话
     */
    public void call(Activity activity, String phone, CallBack<Boolean> callBack) throws HeApiException {
        if (checkService("call")) {
            iToolService.call(activity, phone, callBack);
        }

    }

    /**
     * 写入剪切板
     */
    public boolean setClipboard(ClipboardParams params) throws HeApiException {
        // A false return here looks the same whether the service failed or checkService rejected
        // the call.
        if (checkService("setClipboard")) {
            return iToolService.setClipboard(params);
        }
        return false;
    }

    /**
     * 获取剪切数据板内容
     */
    public String getClipboard() throws HeApiException {
        if (checkService("getClipboard")) {
            return iToolService.getClipboard();
        }
        return null;
    }

    /**
     * 清空剪切板内容
     */
    public boolean clearClipboard() throws HeApiException {
        if (checkService("clearClipboard")) {
            return iToolService.clearClipboard();
        }
        return false;
    }

    /**
     * 生成签名图片
     */
    public void getSignatureImage(SignatureParams params, CallBack<String> callBack) throws HeApiException {
        if (checkService("getSignatureImage")) {
            iToolService.getSignatureImage(params, callBack);
        }
    }

    /**
     * 图片识别
     */
    public void identifyCode(String path, int type, CallBack<String> callBack) throws HeApiException {
        if (checkService("identifyCode")) {
            iToolService.identifyCode(path, type, callBack);
        }
    }

    /**
     * Holder idiom: initialising this nested class is what creates INSTANCE, which defers
     * construction until getInstance is first called.
     */
    private static class InstanceHolder {
        static HxToolSdk INSTANCE = new HxToolSdk();
    }
}
