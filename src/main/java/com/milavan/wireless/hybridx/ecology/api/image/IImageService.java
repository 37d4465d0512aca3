/*
 * ARouter provider contract for image work that HxImageSdk forwards. Every method returns void and
 * reports through the listener or callback it is given. Implementations decide when and on which
 * thread those calls happen; HxImageApi sends each hybrid reply from them.
 */
package com.milavan.wireless.hybridx.ecology.api.image;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.image.bean.ChooseImageParams;
import com.milavan.wireless.hybridx.ecology.api.image.bean.MutilCameraParams;
import com.milavan.wireless.hybridx.ecology.api.image.bean.ScanCameraParams;
import com.milavan.wireless.hybridx.ecology.api.image.listener.ChooseImgListener;
import com.milavan.wireless.hybridx.ecology.api.image.listener.MutilCameraListener;
import com.milavan.wireless.hybridx.ecology.api.image.listener.PreviewListener;
import com.milavan.wireless.hybridx.ecology.api.image.listener.SaveImgListener;
import com.milavan.wireless.hybridx.framework.he.CallBack;

import java.util.ArrayList;

public interface IImageService extends IProvider {

    void chooseImage(Activity activity, ChooseImageParams params, ChooseImgListener listener);

    /**
     * current is the starting position in urls; the listener's onSelect reports later index
     * changes, and HxImageApi forwards each one as a "change" event.
     */
    void previewImage(Activity activity, int current, ArrayList<String> urls, PreviewListener listener);

    void saveImage(Activity activity, String url, SaveImgListener listener);

    /**
     * Also serves scanCamera's result type: both methods report a list of maps through
     * MutilCameraListener.
     */
    void mutilCamera(Activity activity, MutilCameraParams params, MutilCameraListener listener);

    void scanCamera(Activity activity, ScanCameraParams params, MutilCameraListener listener);

    void getBase64ByPath(String url, CallBack<String> callBack);

}
