package com.alipay.mobile.nebulauc.view;

import android.graphics.Bitmap;
import android.view.View;

import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.webview.APWebViewListener;
import com.uc.webview.export.extension.EmbedViewConfig;
import com.uc.webview.export.extension.IEmbedView;

/**
 * Adapts a legacy embed view, served by the web view's listener, to UC's IEmbedView. The returned view is fixed at
 * construction; the snapshot comes from the listener.
 */
public class UCEmbededViewWrapper implements IEmbedView {
    private View mRealView;
    private APWebViewListener mListener;
    private EmbedViewConfig mConfig;

    public UCEmbededViewWrapper(View realView, APWebViewListener listener, EmbedViewConfig config) {
        this.mRealView = realView;
        this.mListener = listener;
        this.mConfig = config;
    }

    @Override
    public View getView() {
        return this.mRealView;
    }

    @Override
    public Bitmap getSnapShot() {
        H5Log.d("H5UCWebView", "UCWebView onEmbedView getSnapShot " + mConfig.toString());
        return mListener == null ? null : mListener.getEmbedViewSnapShot(mConfig.mWidth, mConfig.mHeight,
                String.valueOf(mConfig.mEmbedViewID), mConfig.mType, mConfig.mObjectParam);
    }
}
