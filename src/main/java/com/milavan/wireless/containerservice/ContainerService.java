/*
 * Every UI change is posted with runOnUiThread, so callers may call from any thread. A true result
 * means the change was scheduled, and false means the activity or the bar it needs is missing.
 * Back interception works by wrapping the window's callback. Events go to the page through
 * HxEventSdk under the activity's hashCode.
 */
package com.milavan.wireless.containerservice;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.WindowCallbackWrapper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.hybridx.ecology.api.container.IContainerService;
import com.milavan.wireless.hybridx.ecology.api.container.bean.BtnItem;
import com.milavan.wireless.hybridx.ecology.api.event.HxEventSdk;
import com.milavan.wireless.hybridx.framework.util.LogUtil;
import com.weldaro.duinavbar.IWeexNavBar;
import com.weldaro.duinavbar.WeexNavBar;

/**
 * IContainerService provider (ARouter path /hx_container/container): the title and bars of the
 * activity that holds a hybrid page. A page with a DUI nav bar (IWeexNavBar) has it changed, else
 * the activity's own title and action bar. Back presses the page intercepts, and taps on its right
 * items, reach the page as events ("back", and each item's action) through the event service.
 */
public class ContainerService implements IContainerService {

    /**
     * Event name posted when an intercepted back key is released.
     */
    public static final String EVENT_BACK = "back";

    /**
     * Nothing to set up; each method works only on the activity passed to it.
     */
    @Override
    public void init(Context context) {
    }

    /**
     * Null for a null activity or one that does not implement IWeexNavBar, which sends callers to
     * the activity's own bars or makes them return false.
     */
    private static WeexNavBar navBar(Activity activity) {
        return activity instanceof IWeexNavBar ? ((IWeexNavBar) activity).getNavBar() : null;
    }

    static void postEvent(Activity activity, String eventName, Object data) {
        // Events are addressed by the activity's hashCode as a string, so the page must listen
        // under that same id. Any exception from the event SDK is logged and swallowed, so a tap
        // or key handler does not throw.
        try {
            HxEventSdk.getInstance().postEvent(String.valueOf(activity.hashCode()), eventName, data);
        } catch (Exception e) {
            LogUtil.log("He", "container event " + eventName + " failed: " + e.getMessage());
        }
    }

    @Override
    public boolean setTitle(final String title, final Activity activity) {
        if (activity == null) {
            return false;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WeexNavBar navBar = navBar(activity);
                if (navBar != null) {
                    navBar.setTitle(title);
                } else {
                    activity.setTitle(title);
                }
            }
        });
        return true;
    }

    /**
     * While intercepting, the back key goes to the page as the "back" event instead of the activity.
     */
    @Override
    public boolean setInterceptOnBack(boolean intercept, final Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        Window window = activity.getWindow();
        Window.Callback callback = window.getCallback();
        // An installed interceptor is reused, so repeated calls flip its flag instead of stacking
        // wrappers; turning interception off when none is installed changes nothing.
        if (callback instanceof BackInterceptor) {
            ((BackInterceptor) callback).intercept = intercept;
        } else if (intercept) {
            // The wrapper hands every other window event to the callback it replaced.
            window.setCallback(new BackInterceptor(callback, activity));
        }
        return true;
    }

    @Override
    public boolean showNavigationBar(final boolean show, final Activity activity) {
        if (activity == null) {
            return false;
        }
        final WeexNavBar navBar = navBar(activity);
        // Bars are looked up before scheduling so the method can return false at once when the
        // activity has none of the three.
        final android.support.v7.app.ActionBar supportBar = activity instanceof AppCompatActivity
                ? ((AppCompatActivity) activity).getSupportActionBar() : null;
        final ActionBar bar = activity.getActionBar();
        if (navBar == null && supportBar == null && bar == null) {
            return false;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (navBar != null) {
                    // GONE rather than INVISIBLE frees the bar's space; the same visibility is
                    // also passed to the activity.
                    int visibility = show ? View.VISIBLE : View.GONE;
                    navBar.setVisibility(visibility);
                    ((IWeexNavBar) activity).setNavBarVisibilty(visibility);
                } else if (supportBar != null) {
                    if (show) supportBar.show(); else supportBar.hide();
                } else {
                    if (show) bar.show(); else bar.hide();
                }
            }
        });
        return true;
    }

    /**
     * The first item takes the nav bar's right slot (its image, else its text), the second the
     * second image slot; a tap posts the item's action to the page.
     */
    @Override
    public boolean setNavigationRightItems(final BtnItem[] itemsArr, final Activity activity) {
        final WeexNavBar navBar = navBar(activity);
        // A null activity also ends here, since navBar returns null for it.
        if (navBar == null || itemsArr == null || itemsArr.length == 0) {
            return false;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the first two items are used; any further ones are ignored.
                BtnItem first = itemsArr[0];
                View.OnClickListener firstTap = tap(activity, first);
                navBar.setRightVisibility(View.VISIBLE);
                // An image takes precedence over text for the first item; when it has an image,
                // its text is not shown.
                if (!TextUtils.isEmpty(first.image)) {
                    navBar.setRightImage(first.image);
                    navBar.setRightImageViewVisibility(View.VISIBLE);
                    navBar.setRightImageListener(firstTap);
                } else {
                    navBar.setRightText(first.text);
                    navBar.setRightTextListener(firstTap);
                }
                // The second slot only takes an image, so a text-only second item shows no
                // picture.
                if (itemsArr.length > 1 && itemsArr[1] != null) {
                    navBar.setRightSecondImage(itemsArr[1].image);
                    navBar.setRightSecondImageVisibility(View.VISIBLE);
                    navBar.setRightSecondImageListener(tap(activity, itemsArr[1]));
                }
            }
        });
        return true;
    }

    private static View.OnClickListener tap(final Activity activity, final BtnItem item) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items without an action do nothing when tapped; otherwise the whole item,
                // converted to JSON, is the event data.
                if (item != null && !TextUtils.isEmpty(item.action)) {
                    postEvent(activity, item.action, JSON.toJSON(item));
                }
            }
        };
    }

    /**
     * As the window callback, it sees key events before the activity does.
     */
    static class BackInterceptor extends WindowCallbackWrapper {
        boolean intercept = true;
        private final Activity activity;

        BackInterceptor(Window.Callback wrapped, Activity activity) {
            super(wrapped);
            this.activity = activity;
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            // Both the down and the up of back are consumed, so the activity never handles back
            // while intercepting; only the up posts the event, giving one event per press.
            if (intercept && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    postEvent(activity, EVENT_BACK, null);
                }
                return true;
            }
            return super.dispatchKeyEvent(event);
        }
    }
}
