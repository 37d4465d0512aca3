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

    /** An embed view that draws no snapshot of its own has none. */
    default Bitmap getSnapshot() {
        return null;
    }

    void onAttachedToWebView();

    void onDetachedToWebView();

    void onDestroy();

    // The events below are optional: an embed view that ignores them keeps these empty bodies.
    default void onParamChanged(String[] names, Object[] values) {
    }

    default void onEmbedViewVisibilityChanged(int visibility) {
    }

    default void onSurfaceAvailable(Surface surface, int width, int height, ValueCallback<Integer> callback) {
    }

    default void onSurfaceSizeChanged(Surface surface, int width, int height) {
    }

    /** True when the view released the surface itself. */
    default boolean onSurfaceDestroyed(Surface surface) {
        return false;
    }
}
