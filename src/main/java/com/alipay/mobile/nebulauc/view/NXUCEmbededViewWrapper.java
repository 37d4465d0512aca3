/*
 * Presents a view made by an ariver embed view to the UC webview as its IEmbedView. It returns the
 * view given at construction and delegates snapshots to the ariver view, logging the config on
 * each snapshot.
 */
package com.alipay.mobile.nebulauc.view;

import android.graphics.Bitmap;
import android.view.View;

import com.alipay.mobile.nebula.util.H5Log;
import com.uc.webview.export.extension.EmbedViewConfig;
import com.uc.webview.export.extension.IEmbedView;

public class NXUCEmbededViewWrapper implements IEmbedView {
    private View mRealView;
    private com.alibaba.ariver.engine.api.embedview.IEmbedView mAriverEmbedView;
    private EmbedViewConfig mConfig;

    public NXUCEmbededViewWrapper(View realView, com.alibaba.ariver.engine.api.embedview.IEmbedView ariverEmbedView, EmbedViewConfig config) {
        this.mRealView = realView;
        this.mAriverEmbedView = ariverEmbedView;
        this.mConfig = config;
    }

    @Override
    public View getView() {
        return this.mRealView;
    }

    @Override
    public Bitmap getSnapShot() {
        // The snapshot comes from the ariver embed view itself, not from the held View.
        H5Log.d("H5UCWebView", "UCWebView onEmbedView getSnapShot " + mConfig.toString());
        return this.mAriverEmbedView.getSnapshot();
    }
}
