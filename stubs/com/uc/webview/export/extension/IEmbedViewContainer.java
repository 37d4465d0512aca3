// Stand-in for UC WebView's IEmbedViewContainer (com.uc.webview.export.extension): listeners of an embed's state,
// params and visibility; a stand-in.
package com.uc.webview.export.extension;

import android.view.Surface;
import android.webkit.ValueCallback;

public interface IEmbedViewContainer {
    void setOnStateChangedListener(OnStateChangedListener listener);

    void setOnParamChangedListener(OnParamChangedListener listener);

    void setOnVisibilityChangedListener(OnVisibilityChangedListener listener);

    void setSurfaceListener(SurfaceListener listener);

    interface SurfaceListener {
        void onSurfaceAvailable(Surface surface, int width, int height, ValueCallback<Integer> callback);

        void onSurfaceSizeChanged(Surface surface, int width, int height);

        boolean onSurfaceDestroyed(Surface surface);
    }

    interface OnStateChangedListener {
        void onAttachedToWebView();

        void onDetachedFromWebView();

        void onDestroy();
    }

    interface OnParamChangedListener {
        void onParamChanged(String[] changedParams, String[] changedValues);
    }

    interface OnVisibilityChangedListener {
        void onVisibilityChanged(int visibility);
    }
}
