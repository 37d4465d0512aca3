/*
 * Exposes image viewing and a loading dialog to Weex JavaScript calls. Each image method builds
 * its popup on the first call and reuses it with new data afterwards. It sizes the popup to the
 * full display, shows it centred on the container activity, and dims that activity's window to 0.2
 * alpha until the popup's dismiss listener restores it to 1. The popups and the dialog live in
 * fields, so their state carries across calls on the same module instance. hideLoading drops the
 * dialog, so the next showLoading builds a fresh one.
 */
package com.milavan.sdk.common.weex.extend.module;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.milavan.sdk.common.weex.base.WXContainerActivity;
import com.milavan.sdk.common.widget.LoadingProgressDialog;
import com.milavan.sdk.common.widget.ViewImagePopWindow;
import com.milavan.sdk.common.widget.ViewPicturePopupWindow;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CNWXWidgetModule extends WXModule {
    public static final String TAG = "CNWXWidgetModule";
    private LoadingProgressDialog mLoadingDialog;
    private ViewImagePopWindow mImagePopWindow;
    private ViewPicturePopupWindow mViewPicturePopupWindow;

    @JSMethod
    public void presentImage(String url) {

        // Returns early without a context, because every later step needs it to build or place the
        // popup.
        if (mWXSDKInstance.getContext() == null)
            return;
        // The first call builds the popup. Later calls push the new url into the same instance
        // instead of creating another.
        if (mViewPicturePopupWindow == null) {
            //显示的对话框
            mViewPicturePopupWindow = new ViewPicturePopupWindow(mWXSDKInstance.getContext(), url);
        } else {
            mViewPicturePopupWindow.updateData(url);
        }
        // The context is used as a WXContainerActivity because its container view anchors the
        // popup and its window is the one that gets dimmed.
        final WXContainerActivity activity = (WXContainerActivity) mWXSDKInstance.getContext();
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // The popup covers the whole default display in pixels; for example, a 1080x1920 screen
        // gives a 1080x1920 popup.
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        mViewPicturePopupWindow.setWidth(width);
        mViewPicturePopupWindow.setHeight(height);
        mViewPicturePopupWindow.setOutsideTouchable(true);
        mViewPicturePopupWindow.showAtLocation(activity.getContainer(), Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        // Dims the host window behind the popup. The dismiss listener below sets alpha back to 1.
        layoutParams.alpha = 0.2f;
        activity.getWindow().setAttributes(layoutParams);
        // The listener is set again after every show and replaces the previous one, so it always
        // restores the activity captured in this call.
        mViewPicturePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
                layoutParams.alpha = 1f;
                activity.getWindow().setAttributes(layoutParams);
            }
        });
    }


    /**
     * Expects JSON shaped like {"data": [urls], "current": index}. If "data" is missing, the
     * method returns silently; if "current" is missing, the position defaults to 0. For example,
     * {"data":["a","b"],"current":1} passes two urls with position 1. A parse failure is caught
     * and only printed.
     */
    @JSMethod
    public void presentImages(String imageStr) {
        try {
            JSONObject obj = new JSONObject(imageStr);
            JSONArray urls = obj.optJSONArray("data");
            if (urls == null) {
                return;
            }
            int position = obj.optInt("current", 0);
            String[] imageUrls = new String[urls.length()];
            for (int i = 0; i < urls.length(); i++) {
                imageUrls[i] = (String) urls.get(i);
            }
            // An empty "data" array skips the popup entirely, so nothing is shown or dimmed.
            if (imageUrls != null && imageUrls.length > 0) {
                if (mImagePopWindow == null) {
                    //显示的对话框
                    mImagePopWindow = new ViewImagePopWindow(mWXSDKInstance.getContext(), imageUrls,position);
                }else{
                    mImagePopWindow.updateData(imageUrls,position);
                }
                final WXContainerActivity activity = (WXContainerActivity) mWXSDKInstance.getContext();
                WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                int width = wm.getDefaultDisplay().getWidth();
                int height = wm.getDefaultDisplay().getHeight();

                mImagePopWindow.setWidth(width);
                mImagePopWindow.setHeight(height);
                mImagePopWindow.setOutsideTouchable(true);
                mImagePopWindow.showAtLocation(activity.getContainer(), Gravity.CENTER, 0, 0);
                WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
                layoutParams.alpha = 0.2f;
                activity.getWindow().setAttributes(layoutParams);
                mImagePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
                        layoutParams.alpha = 1f;
                        activity.getWindow().setAttributes(layoutParams);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }



    }

    /**
     * Closes the multi-image popup only if one was ever created. Dismissing it fires its listener,
     * which restores the window alpha.
     */
    @JSMethod
    public void dismissPresentImagesWindow(){
        if(mImagePopWindow != null){
            mImagePopWindow.dismiss();
        }
    }

    /**
     * Shows a loading dialog that the user cannot cancel and that is built on first use. The
     * isShowing check stops repeated calls from showing it twice.
     */
    @WXModuleAnno
    public void showLoading(){
        if (mWXSDKInstance.getContext() == null)
            return;
        if(mLoadingDialog ==null){
            mLoadingDialog = new LoadingProgressDialog(mWXSDKInstance.getContext());
            mLoadingDialog.setCancelable(false);
        }
        if(!mLoadingDialog.isShowing()){
            mLoadingDialog.show();
        }
    }

    @WXModuleAnno
    public void hideLoading(){
        // Only a dialog that is showing gets dismissed and released. A dialog that was created but
        // is hidden stays cached for the next showLoading.
        if(mLoadingDialog != null && mLoadingDialog.isShowing()){
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }
}
