/*
 * Shows an operations alert described by a DialogBean and turns its button taps into actions.
 * showDialog picks a one-button or two-button alert, and every click goes through bindClick, which
 * switches on the button type and then dismisses the alert. A Weex-type button opens its forward
 * URL; for actions 1 and 2 it also asks the running LauncherActivity to query unread
 * notifications.
 */
package com.weldaro.rider.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.selraro.lib.lifecycle.manager.ActivityStack;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.activity.common.LauncherActivity;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.model.DialogBean;
import com.weldaro.rider.model.DialogButton;
import com.weldaro.rider.weex.FlashWeexManager;

/**
 * 统一运营dialog
 *
 */
public class DialogManager {

    /**
     * Nothing is shown unless the bean, the activity and a live top-of-stack activity all exist
     * and there is at least one button. The alert itself is raised on the passed activity, not on
     * the top one.
     */
    public static void showDialog(BaseActivity activity, DialogBean dialogBean) {
        if (dialogBean == null || activity == null || activity.isFinishing())
            return;
        Activity topActivity = ActivityStack.getInstance().getCurrent();//获取栈顶activity
        if (topActivity != null && !topActivity.isFinishing() && dialogBean.buttons != null && dialogBean.buttons.size() > 0) {
            if (dialogBean.buttons.size() == 1) {
                activity.customAlert(dialogBean.title, dialogBean.content,
                        dialogBean.buttons.get(0).name,
                        (view1) -> bindClick(activity, dialogBean.buttons.get(0)),
                        null, null, true);
            } else {
                // With two or more buttons, buttons.get(1) fills the first button slot of
                // customAlert and buttons.get(0) the second; any buttons after index 1 are
                // ignored.
                activity.customAlert(dialogBean.title, dialogBean.content,
                        dialogBean.buttons.get(1).name,
                        (view1) -> bindClick(activity, dialogBean.buttons.get(1)),
                        dialogBean.buttons.get(0).name,
                        (view1) -> bindClick(activity, dialogBean.buttons.get(0)), true);
            }

        }
    }

    /**
     * Type 0 and unknown types do nothing but still dismiss the alert; a null button returns early
     * and leaves the alert open.
     */
    private static void bindClick(BaseActivity activity, DialogButton dialogButton) {
        if (dialogButton == null)
            return;
        switch (dialogButton.type) {
            case 0:
                break;
            case 1:
                jumpNative(activity, dialogButton);//跳native
                break;
            case 2:
                jumpWeex(activity, dialogButton);//跳weex；
                break;
            case 3:
                jumpWeb(activity, dialogButton);//跳h5；
                break;
        }
        activity.dismissAlertDialog();
    }

    private static void jumpWeex(BaseActivity activity, DialogButton dialogButton) {
        if (!TextUtils.isEmpty(dialogButton.forwardUrl)) {
            FlashWeexManager.getInstance().startActivityFromWeex(activity, dialogButton.forwardUrl);
        }
        // The action is checked even when forwardUrl is empty, so action 1 or 2 still triggers the
        // unread query without any navigation.
        switch (dialogButton.action) {
            case 1:
            case 2:
                performGetUnreadNotification();
                break;
            case 0:
            default:
                break;
        }
    }

    private static void performGetUnreadNotification() {
        // Looks the launcher up in the activity stack by the LauncherActivity_ class name; if it
        // isn't found, the query is skipped.
        Activity activity = ActivityStack.getInstance().getActivity(LauncherActivity_.class.getName());
        if (activity != null && activity instanceof LauncherActivity) {
            ((LauncherActivity) activity).queryUnreadNotification();//查询未读的notification
        }
    }

    private static void jumpNative(BaseActivity activity, DialogButton dialogButton) {

    }

    private static void jumpWeb(BaseActivity activity, DialogButton dialogButton) {

    }
}
