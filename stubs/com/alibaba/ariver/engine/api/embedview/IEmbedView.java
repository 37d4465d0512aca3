// Stand-in for the mini-app container (Ariver)'s IEmbedView (com.alibaba.ariver.engine.api.embedview): a native view embedded in a
// web page: its view and snapshot, and the page's state, param, visibility and surface events.
package com.alibaba.ariver.engine.api.embedview;

import android.graphics.Bitmap;
import android.view.Surface;
import android.view.View;
import android.webkit.ValueCallback;

import java.util.Map;

public interface IEmbedView {
    View getView(int width, int height, String viewId, String type, Map<String, String> params);

    Bitmap getSnapshot();

    void onAttachedToWebView();

    void onDetachedToWebView();

    void onDestroy();

    void onParamChanged(String[] names, Object[] values);

    void onEmbedViewVisibilityChanged(int visibility);

    void onSurfaceAvailable(Surface surface, int width, int height, ValueCallback<Integer> callback);

    void onSurfaceSizeChanged(Surface surface, int width, int height);

    boolean onSurfaceDestroyed(Surface surface);
}
