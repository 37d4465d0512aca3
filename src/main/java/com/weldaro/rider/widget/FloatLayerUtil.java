/*
 * Shows a tap-through guide overlay over an activity's content area, picked by a guide key.
 * showFloatLayer builds a GuideWidget, gives it the ordered layout pages for the key and an
 * OnAnimListener, then puts it into the android.R.id.content frame in place of any earlier overlay
 * carrying the same tag. When the widget reports that the last page was passed, the listener
 * stores the key as true through ShareStoreHelper and removes the overlay by looking up the tag
 * again. Exceptions raised while the overlay is built are caught and logged rather than thrown to
 * the caller.
 */
package com.weldaro.rider.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.weldaro.rider.R;
import com.weldaro.rider.util.LogOut;

import java.util.ArrayList;

public class FloatLayerUtil {

    /**
     * The tag is the only link between adding and removing the overlay: both setGuideResource and
     * detachFromActivity find the view by it, so a new guide replaces the one shown before instead
     * of stacking on it.
     */
    private static final String GUIDE_WIDGET_TAG = "GUDIE_WIDGET_TAG";

    private static FloatLayerUtil instance = null;

    private FloatLayerUtil() {}

    /**
     * Creates the instance lazily on first use; the class keeps no per-call state, so the instance
     * only groups the methods.
     */
    public static FloatLayerUtil getInstance() {
        if (instance == null) {
            synchronized (FloatLayerUtil.class) {
                if (instance == null) {
                    instance = new FloatLayerUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Same as the three-argument form with no listener; only the "guide_new_comer" key ever calls
     * a GuideListener, so for the other keys both forms behave alike.
     */
    public void showFloatLayer(Activity activity, String guideName) {
        try {
            setGuideResource(activity, guideName, null);
        } catch (Exception e) {
            LogOut.e("float_layer_exception:" + e.getMessage());
        }
    }

    public void showFloatLayer(Activity activity, String guideName, GuideListener guideListener) {
        try {
            setGuideResource(activity, guideName, guideListener);
        } catch (Exception e) {
            LogOut.e("float_layer_exception:" + e.getMessage());
        }
    }

    /**
     * Returns without showing anything for a null activity or an empty key. Each known key selects
     * an ordered list of page layouts, and when the last page is passed the boolean is stored
     * under the same string as the key, so callers can read it to decide whether to show the guide
     * again.
     */
    private void setGuideResource(final Activity activity, final String guideName, final GuideListener guideListener) throws Exception {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(guideName)) {
            return;
        }
        // addLayoutResource inflates the first page at once, before the listener below is set; no
        // query tasks are added here, so the first page needs no listener, and it is in place for
        // later taps and the finish call.
        GuideWidget guideWidget = new GuideWidget(activity);
        guideWidget.setTag(GUIDE_WIDGET_TAG);

        if ("guide_hot_area".equals(guideName)) {
            // Four pages, shown in this order, each advanced by one tap on its click area.
            guideWidget.addLayoutResource(R.layout.dwd_guide_hot_area_1, R.layout.dwd_guide_hot_area_2, R.layout.dwd_guide_hot_area_3, R.layout.dwd_guide_hot_area_4);
            guideWidget.setOnAnimListener(new GuideWidget.OnAnimListener() {
                @Override
                public void onPageFinish() {}

                @Override
                public void onGuideFinish() {
                    ShareStoreHelper.putBoolean(activity, "guide_hot_area", true);

                    detachFromActivity(activity);
                }

                @Override
                public void onQueryViewSuccess(int layoutId, ArrayList<View> views) {}
            });

        } else if ("guide_select_order".equals(guideName)) {
            guideWidget.addLayoutResource(R.layout.dwd_guide_select_order);
            guideWidget.setOnAnimListener(new GuideWidget.OnAnimListener() {
                @Override
                public void onPageFinish() {}
                @Override
                public void onGuideFinish() {
                    ShareStoreHelper.putBoolean(activity, "guide_select_order", true);

                    detachFromActivity(activity);
                }

                @Override
                public void onQueryViewSuccess(int layoutId, ArrayList<View> views) {}
            });

        } else if ("guide_voice_setting".equals(guideName)) {
            guideWidget.addLayoutResource(R.layout.dwd_guide_voice_setting);
            guideWidget.setOnAnimListener(new GuideWidget.OnAnimListener() {
                @Override
                public void onPageFinish() {}
                @Override
                public void onGuideFinish() {
                    ShareStoreHelper.putBoolean(activity, "guide_voice_setting", true);

                    detachFromActivity(activity);
                }

                @Override
                public void onQueryViewSuccess(int layoutId, ArrayList<View> views) {}
            });

        } else if ("guide_receive_order".equals(guideName)) {
            // This five-page list ends with s1, which "guide_new_comer" leaves out and
            // "guide_new_comer_auth_success" shows on its own.
            guideWidget.addLayoutResource(
                    R.layout.dwd_guide_refresh_button,
                    R.layout.dwd_guide_new_version_s2,
                    R.layout.dwd_guide_new_version_s3,
                    R.layout.dwd_guide_new_version_s4,
                    R.layout.dwd_guide_new_version_s1);
            guideWidget.setOnAnimListener(new GuideWidget.OnAnimListener() {

                @Override
                public void onPageFinish() {
                }

                @Override
                public void onGuideFinish() {
                    ShareStoreHelper.putBoolean(activity, "guide_receive_order", true);

                    detachFromActivity(activity);
                }

                @Override
                public void onQueryViewSuccess(int layoutId, ArrayList<View> views) {}
            });

        } else if ("guide_new_comer".equals(guideName)) {
            guideWidget.addLayoutResource(
                    R.layout.dwd_guide_refresh_button,
                    R.layout.dwd_guide_new_version_s2,
                    R.layout.dwd_guide_new_version_s3,
                    R.layout.dwd_guide_new_version_s4);
            guideWidget.setOnAnimListener(new GuideWidget.OnAnimListener() {

                @Override
                public void onPageFinish() {
                }

                @Override
                public void onGuideFinish() {
                    // Only this branch reports completion to the caller's GuideListener, and only
                    // after the overlay has been removed.
                    ShareStoreHelper.putBoolean(activity, "guide_new_comer", true);
                    detachFromActivity(activity);
                    if (guideListener != null) {
                        guideListener.onGuideFinish();
                    }
                }

                @Override
                public void onQueryViewSuccess(int layoutId, ArrayList<View> views) {}
            });

        } else if ("guide_new_comer_auth_success".equals(guideName)) {
            guideWidget.addLayoutResource(
                    R.layout.dwd_guide_new_version_s1
            );
            guideWidget.setOnAnimListener(new GuideWidget.OnAnimListener() {
                @Override
                public void onPageFinish() {

                }

                @Override
                public void onGuideFinish() {
                    ShareStoreHelper.putBoolean(activity, "guide_new_comer_auth_success", true);
                    detachFromActivity(activity);
                }

                @Override
                public void onQueryViewSuccess(int layoutId, ArrayList<View> views) {

                }
            });
        } else if ("guide_set_working_area".equals(guideName)) {
            // Only this key is checked before showing: once its flag is stored, the call returns
            // before any overlay is added.
            if (ShareStoreHelper.getBoolean(activity, "guide_set_working_area")) {
                return;
            }
            guideWidget.addLayoutResource(R.layout.dwd_guide_hot_area_5);
            guideWidget.setOnAnimListener(new GuideWidget.OnAnimListener() {
                @Override
                public void onPageFinish() {

                }

                @Override
                public void onGuideFinish() {
                    ShareStoreHelper.putBoolean(activity, "guide_set_working_area", true);
                    detachFromActivity(activity);
                }

                @Override
                public void onQueryViewSuccess(int layoutId, ArrayList<View> views) {

                }
            });
        }
        // Removing the old tagged overlay first keeps guides from stacking; adding last puts the
        // new one above the activity's own views, where its touch listener takes every touch.
        FrameLayout decorView = (FrameLayout) activity.findViewById(android.R.id.content);
        if (decorView != null) {
            View widgetView = decorView.findViewWithTag(GUIDE_WIDGET_TAG);
            if (widgetView != null) {
                decorView.removeView(widgetView);
            }

            decorView.addView(guideWidget);
        }
    }

    /**
     * Called from onGuideFinish while GuideWidget is handling a click; the overlay is found again
     * by tag rather than through a kept reference, and nothing happens if it is already gone.
     */
    private void detachFromActivity(Activity activity) {
        if (activity == null) {
            return;
        }

        FrameLayout decorView = (FrameLayout) activity.findViewById(android.R.id.content);
        if (decorView != null) {
            View widgetView = decorView.findViewWithTag(GUIDE_WIDGET_TAG);
            if (widgetView != null) {
                decorView.removeView(widgetView);
            }
        }
    }

    /**
     * Completion callback for the caller; only the "guide_new_comer" branch invokes it.
     */
    public interface GuideListener {
        void onGuideFinish();
    }
}
