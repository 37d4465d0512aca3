/*
 * Singleton facade that forwards image requests from HxImageApi to an IImageService provider. Each
 * method first calls the inherited checkService with the operation name and reaches the provider
 * only when that returns true; if not, it returns without calling any listener. getService and
 * getServiceName let the base class see the provider and its name.
 */
package com.milavan.wireless.hybridx.ecology.api.image;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;
import com.milavan.wireless.hybridx.ecology.api.image.bean.ChooseImageParams;
import com.milavan.wireless.hybridx.ecology.api.image.bean.MutilCameraParams;
import com.milavan.wireless.hybridx.ecology.api.image.bean.ScanCameraParams;
import com.milavan.wireless.hybridx.ecology.api.image.listener.ChooseImgListener;
import com.milavan.wireless.hybridx.ecology.api.image.listener.MutilCameraListener;
import com.milavan.wireless.hybridx.ecology.api.image.listener.PreviewListener;
import com.milavan.wireless.hybridx.ecology.api.image.listener.SaveImgListener;
import com.milavan.wireless.hybridx.framework.he.CallBack;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;

import java.util.ArrayList;

public class HxImageSdk extends HxApiSdk {

    /**
     * Package-private provider field returned by getService and used by every method once
     * checkService has passed.
     */
    IImageService iImageService;

    private HxImageSdk() {
    }

    public static HxImageSdk getInstance() {
        return InstanceHolder.INSTANCE;
    }


    /**
     * Holder-class idiom: INSTANCE is created on the first getInstance call, and the JVM's class
     * initialization makes sure it is created once.
     */
    private static class InstanceHolder {
        static HxImageSdk INSTANCE = new HxImageSdk();
    }

    @Override
    public IProvider getService() {
        return iImageService;
    }

    @Override
    public String getServiceName() {
        return IImageService.class.getSimpleName();
    }

    public void chooseImage(Activity activity, ChooseImageParams params, ChooseImgListener listener) throws HeApiException {
        // When checkService returns false without throwing, the listener is never called, so the
        // hybrid caller gets no reply from this path.
        if (checkService("chooseImage")) {
            iImageService.chooseImage(activity, params, listener);
        }
    }

    public void previewImage(Activity activity, int current, ArrayList<String> urls, PreviewListener listener) throws HeApiException {
        if (checkService("previewImage")) {
            iImageService.previewImage(activity, current, urls, listener);
        }
    }

    public void saveImage(Activity activity, String url, SaveImgListener listener) throws HeApiException {
        if (checkService("saveImage")) {
            iImageService.saveImage(activity, url, listener);
        }
    }

    /**
     * The public name multiCamera and the name given to checkService differ in spelling from the
     * provider method mutilCamera it calls.
     */
    public void multiCamera(Activity activity, MutilCameraParams params, MutilCameraListener listener) throws HeApiException {
        if (checkService("multiCamera")) {
            iImageService.mutilCamera(activity, params, listener);
        }
    }

    public void scanCamera(Activity activity, ScanCameraParams params, MutilCameraListener listener) throws HeApiException {
        if (checkService("scanCamera")) {
            iImageService.scanCamera(activity, params, listener);
        }
    }

    /**
     * Unlike the other methods, this one declares no HeApiException, so callers do not wrap it in
     * a try block.
     */
    public void getBase64ByPath(String url, CallBack<String> callBack) {
        if (checkService("getBase64ByPath")) {
            iImageService.getBase64ByPath(url, callBack);
        }
    }
}
