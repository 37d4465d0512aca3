/*
 * Connects UC webview embed-view containers to the views that are actually rendered.
 * getIEmbedViewForNX creates an ariver embed view through the manager and registers container
 * listeners that forward attach, detach, destroy, parameter and visibility events to it. Canvas
 * views also get a surface listener. getIEmbedViewForLegacy does the same with an
 * APWebViewListener, passing the config's size, id, type and params on each event. Each method
 * returns a wrapper around the produced view, or null on any Throwable.
 */
package com.alipay.mobile.nebulauc.view;

import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.webkit.ValueCallback;

import com.alibaba.ariver.engine.api.embedview.IEmbedViewManager;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.webview.APWebViewListener;
import com.uc.webview.export.extension.EmbedViewConfig;
import com.uc.webview.export.extension.IEmbedView;
import com.uc.webview.export.extension.IEmbedViewContainer;

import java.util.Map;

public class EmbedViewUtils {
    private static final String TAG = "EmbedViewUtils";

    /**
     * Returns null without touching the container when no manager is given.
     */
    public static IEmbedView getIEmbedViewForNX(IEmbedViewManager embedViewManager,
                                                final EmbedViewConfig embedViewConfig, IEmbedViewContainer iEmbedViewContainer) {
        if (embedViewManager == null) {
            return null;
        }
        try {
            // The element id, not the raw embed view id, names the view in both createView and
            // getView; the "type" param selects the kind of view.
            String elementId = getElementId(String.valueOf(embedViewConfig.mEmbedViewID), embedViewConfig.mObjectParam);
            final com.alibaba.ariver.engine.api.embedview.IEmbedView ariverView = embedViewManager.createView(elementId, embedViewConfig.mObjectParam.get("type"));

            // Only canvas views receive surfaces, which are handed straight to the ariver view.
            if ("canvas".equals(embedViewConfig.mObjectParam.get("type")) && ariverView != null) {
                //设置 surface 监听，便于同层渲染
                iEmbedViewContainer.setSurfaceListener(new MySurfaceListener(ariverView));
            }

            // Each listener keeps its own reference to the config so that its log lines show which
            // embed view fired the event.
            iEmbedViewContainer.setOnStateChangedListener(new IEmbedViewContainer.OnStateChangedListener() {
                EmbedViewConfig tmpConfig = embedViewConfig;

                @Override
                public void onAttachedToWebView() {
                    H5Log.d(TAG, "UCWebView onEmbedViewAttachedToWebView " + tmpConfig.toString());
                    if (ariverView != null) {
                        ariverView.onAttachedToWebView();
                    }
                }

                @Override
                public void onDetachedFromWebView() {
                    H5Log.d(TAG, "UCWebView onEmbedViewDetachedFromWebView " + tmpConfig.toString());
                    if (ariverView != null) {
                        ariverView.onDetachedToWebView();
                    }
                }

                @Override
                public void onDestroy() {
                    H5Log.d(TAG, "UCWebView onEmbedViewDestroy " + tmpConfig.toString());
                    if (ariverView != null) {
                        ariverView.onDestroy();
                    }

                }
            });

            iEmbedViewContainer.setOnParamChangedListener(new IEmbedViewContainer.OnParamChangedListener() {
                EmbedViewConfig tmpConfig = embedViewConfig;

                @Override
                public void onParamChanged(String[] changedParams, String[] changedValues) {
                    H5Log.d(TAG, "UCWebView onEmbedViewParamChanged " + tmpConfig.toString());
                    if (ariverView != null) {
                        ariverView.onParamChanged(changedParams, changedValues);
                    }
                }
            });

            iEmbedViewContainer.setOnVisibilityChangedListener(new IEmbedViewContainer.OnVisibilityChangedListener() {
                EmbedViewConfig tmpConfig = embedViewConfig;
                @Override
                public void onVisibilityChanged(int visibility) {
                    H5Log.d(TAG, "UCWebView onEmbedViewVisibilityChanged " + tmpConfig.toString() + " reason " + visibility);
                    if (ariverView != null) {
                        ariverView.onEmbedViewVisibilityChanged(visibility);
                    }
                }
            });

            H5Log.d(TAG, "UCWebView onEmbedView getEmbedView " + embedViewConfig.toString());
            // The rendered view is sized from the config, and the wrapper keeps the ariver view so
            // snapshots can be taken from it later.
            View realView = ariverView.getView(embedViewConfig.mWidth, embedViewConfig.mHeight, elementId, embedViewConfig.mType, embedViewConfig.mObjectParam);
            return new NXUCEmbededViewWrapper(realView, ariverView, embedViewConfig);
        } catch (Throwable t) {
            H5Log.e(TAG, "UCWebView onEmbedView getEmbedView catch exception ", t);
            return null;
        }
    }

    /**
     * TINY_COMPONENT and newembedbase views are identified by the container's numeric id as a
     * string; all other types use the "id" param, which may be null if absent.
     */
    private static String getElementId(String uid, Map<String, String> param) {
        String elementId;
        String type = param.get("type");
        if (TextUtils.equals("TINY_COMPONENT", type) || TextUtils.equals("newembedbase", type)) {
            elementId = uid;
        } else {
            elementId = param.get("id");
        }
        return elementId;
    }

    /**
     * Unlike the NX path, a null listener does not stop setup: the callbacks become no-ops, and a
     * wrapper around a null view is still returned.
     */
    public static IEmbedView getIEmbedViewForLegacy(final APWebViewListener apWebViewListener, final EmbedViewConfig embedViewConfig, IEmbedViewContainer iEmbedViewContainer) {
        try {

            iEmbedViewContainer.setOnStateChangedListener(new IEmbedViewContainer.OnStateChangedListener() {
                EmbedViewConfig tmpConfig = embedViewConfig;

                @Override
                public void onAttachedToWebView() {
                    H5Log.d(TAG, "UCWebView onEmbedViewAttachedToWebView " + tmpConfig.toString());
                    if (apWebViewListener != null) {
                        // Every legacy callback passes the same five config fields, with the
                        // numeric embed view id converted to a string, so the listener can tell
                        // views apart.
                        apWebViewListener.onEmbedViewAttachedToWebView(tmpConfig.mWidth, tmpConfig.mHeight, String.valueOf(tmpConfig.mEmbedViewID), tmpConfig.mType, tmpConfig.mObjectParam);
                    }
                }

                @Override
                public void onDetachedFromWebView() {
                    H5Log.d(TAG, "UCWebView onEmbedViewDetachedFromWebView " + tmpConfig.toString());
                    if (apWebViewListener != null) {
                        apWebViewListener.onEmbedViewDetachedFromWebView(tmpConfig.mWidth, tmpConfig.mHeight, String.valueOf(tmpConfig.mEmbedViewID), tmpConfig.mType, tmpConfig.mObjectParam);
                    }
                }

                @Override
                public void onDestroy() {
                    H5Log.d(TAG, "UCWebView onEmbedViewDestroy " + tmpConfig.toString());
                    if (apWebViewListener != null) {
                        apWebViewListener.onEmbedViewDestory(tmpConfig.mWidth, tmpConfig.mHeight, String.valueOf(tmpConfig.mEmbedViewID), tmpConfig.mType, tmpConfig.mObjectParam);
                    }

                }
            });

            iEmbedViewContainer.setOnParamChangedListener(new IEmbedViewContainer.OnParamChangedListener() {
                EmbedViewConfig tmpConfig = embedViewConfig;

                @Override
                public void onParamChanged(String[] changedParams, String[] changedValues) {
                    H5Log.d(TAG, "UCWebView onEmbedViewParamChanged " + tmpConfig.toString());
                    if (apWebViewListener != null) {
                        apWebViewListener.onEmbedViewParamChanged(tmpConfig.mWidth, tmpConfig.mHeight, String.valueOf(tmpConfig.mEmbedViewID), tmpConfig.mType, tmpConfig.mObjectParam, changedParams, changedValues);
                    }
                }
            });

            iEmbedViewContainer.setOnVisibilityChangedListener(new IEmbedViewContainer.OnVisibilityChangedListener() {
                EmbedViewConfig tmpConfig = embedViewConfig;

                @Override
                public void onVisibilityChanged(int visibility) {
                    H5Log.d(TAG, "UCWebView onEmbedViewVisibilityChanged " + tmpConfig.toString() + " reason " + visibility);
                    if (apWebViewListener != null) {
                        apWebViewListener.onEmbedViewVisibilityChanged(tmpConfig.mWidth, tmpConfig.mHeight, String.valueOf(tmpConfig.mEmbedViewID), tmpConfig.mType, tmpConfig.mObjectParam, visibility);
                    }
                }
            });
            H5Log.d(TAG, "UCWebView onEmbedView getEmbedView " + embedViewConfig.toString());
            View realView = apWebViewListener != null ? apWebViewListener.getEmbedView(embedViewConfig.mWidth, embedViewConfig.mHeight, String.valueOf(embedViewConfig.mEmbedViewID), embedViewConfig.mType, embedViewConfig.mObjectParam) : null;
            return new UCEmbededViewWrapper(realView, apWebViewListener, embedViewConfig);
        } catch (Throwable t) {
            H5Log.e(TAG, "UCWebView onEmbedView getEmbedView catch exception ", t);
            return null;
        }
    }

    /**
     * Forwards each surface event to the ariver view unchanged. The destroyed callback returns
     * whatever boolean the ariver view returns.
     */
    private static class MySurfaceListener implements IEmbedViewContainer.SurfaceListener {
        private final com.alibaba.ariver.engine.api.embedview.IEmbedView mAriverView;

        public MySurfaceListener(com.alibaba.ariver.engine.api.embedview.IEmbedView ariverView) {
            this.mAriverView = ariverView;
        }

        @Override
        public void onSurfaceAvailable(Surface surface, int width, int height, ValueCallback<Integer> valueCallback) {
            this.mAriverView.onSurfaceAvailable(surface, width, height, valueCallback);
        }

        @Override
        public void onSurfaceSizeChanged(Surface surface, int width, int height) {
            this.mAriverView.onSurfaceSizeChanged(surface, width, height);
        }

        @Override
        public boolean onSurfaceDestroyed(Surface surface) {
            return this.mAriverView.onSurfaceDestroyed(surface);
        }
    }
}
