/*
 * Wraps DRouter to turn router URLs into intents or launches, and adds helpers that finish entries
 * of ActivityStack's alive list by a rule. Both routing calls normalize the URL with
 * RoutePath.formatPath. With no context, they fall back to the application context plus
 * FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity from outside an
 * activity. The clear helpers differ in what they keep: nothing, CNLoginActivity instances, the
 * entry at position 0, or LauncherActivity instances. popToWeex instead walks back from the end of
 * the list and stops at the first page matching a Weex URL.
 */
package com.weldaro.rider.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.hxcontainer.container.IContainer;
import com.selraro.lib.lifecycle.manager.ActivityStack;
import com.weldaro.drouter.routecenter.DRouteSubject;
import com.weldaro.drouter.routecenter.DRouter;
import com.weldaro.phone.android.mobilesdk.common_router.route.RoutePath;
import com.weldaro.phone.android.mobilesdk.common_weex.activity.WeexNavBarActivity;
import com.weldaro.rider.activity.common.CNLoginActivity;
import com.weldaro.rider.activity.common.LauncherActivity;
import com.weldaro.rider.app.DwdRiderApplication;

import java.util.List;

public class FlashRouter {

    /**
     * Returns null for an empty URL; otherwise it resolves the intent without launching it, so
     * callers can inspect its component first.
     */
    public static Intent getIntent(Context context, String routerUrl) {
        if (TextUtils.isEmpty(routerUrl)) {
            return null;
        }
        DRouteSubject routeSubject;
        if (context == null) {
            routeSubject = DRouter.with(DwdRiderApplication.getInstance()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            routeSubject = DRouter.with(context);
        }
        routeSubject.load(RoutePath.formatPath(routerUrl));
        return routeSubject.getIntent();
    }

    public static void launch(Context context, String routerUrl) {
        // A flag of -1 means no extra intent flag is added.
        launch(context, routerUrl, -1);
    }

    public static void launch(Context context, String routerUrl, int flag) {
        if (TextUtils.isEmpty(routerUrl)) {
            return;
        }
        DRouteSubject routeSubject;
        if (context == null) {
            routeSubject = DRouter.with(DwdRiderApplication.getInstance()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            routeSubject = DRouter.with(context);
        }
        routeSubject.load(RoutePath.formatPath(routerUrl));
        // Only positive values are added, so both -1 and 0 mean no extra flags.
        if (flag > 0) {
            routeSubject.addFlags(flag);
        }
        routeSubject.launch();
    }

    /**
     * Skips null entries and any activity already finishing; a null or empty list does nothing.
     */
    public static void clearAllActivity() {
        List<Activity> activityList = ActivityStack.getInstance().getAllAliveActivities();
        if (activityList != null && activityList.size() > 0) {
            for (Activity activity : activityList) {
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        }

    }

    /**
     * Keeps every CNLoginActivity instance; a null entry fails the instanceof test and is then
     * skipped by the null check.
     */
    public static void clearLoginActivity() {
        List<Activity> activityList = ActivityStack.getInstance().getAllAliveActivities();
        if (activityList != null && activityList.size() > 0) {
            for (Activity activity : activityList) {
                if (!(activity instanceof CNLoginActivity)) {
                    if (activity != null && !activity.isFinishing()) {
                        activity.finish();
                    }
                }
            }
        }

    }

    /**
     * Matches the exact class only, so subclass instances are not found; returns the first match
     * in list order, or null.
     */
    public static Activity findActivity(Class clazz) {
        List<Activity> activityList = ActivityStack.getInstance().getAllAliveActivities();
        if (activityList != null && activityList.size() > 0) {
            for (Activity activity : activityList) {
                if (activity.getClass() == clazz) {
                    return activity;
                }
            }
        }

        return null;
    }

    /**
     * Keeps only the entry at position 0 of the list and finishes every later entry that is still
     * live.
     */
    public static void keepTopActivity() {
        List<Activity> activityList = ActivityStack.getInstance().getAllAliveActivities();
        if (activityList != null && activityList.size() > 0) {
            for (int i = 0; i < activityList.size(); i++) {
                Activity activity = activityList.get(i);
                if (activity != null && !activity.isFinishing()) {
                    if (i != 0) {
                        activity.finish();
                    }
                }
            }
        }
    }

    /**
     * Finishes every activity that is not a LauncherActivity, keeping a reference to the last
     * LauncherActivity seen, then tells it to switch to the given tab and sub-tab. There is no tab
     * switch when the list is null or empty or holds no launcher.
     */
    public static void clearLauncherActivityActivity(int tabIndex, int subTabIndex) {
        List<Activity> activityList = ActivityStack.getInstance().getAllAliveActivities();
        if (activityList != null && activityList.size() > 0) {
            LauncherActivity mLauncherActivity = null;
            for (Activity activity : activityList) {
                if (activity instanceof LauncherActivity) {
                    mLauncherActivity = (LauncherActivity) activity;
                } else {
                    if (activity != null && !activity.isFinishing()) {
                        activity.finish();
                    }
                }
            }
            if (mLauncherActivity != null) {
                mLauncherActivity.routerMainTab(tabIndex, subTabIndex);
            }

        }
    }

    public static void clearLauncherActivityActivity() {
        List<Activity> activityList = ActivityStack.getInstance().getAllAliveActivities();
        if (activityList != null && activityList.size() > 0) {
            for (Activity activity : activityList) {
                if (!(activity instanceof LauncherActivity)) {
                    if (activity != null && !activity.isFinishing()) {
                        activity.finish();
                    }
                }
            }
        }
    }


    /**
     * Walks from the end of the list backward and finishes each activity until it reaches a
     * matching page, which is kept and ends the walk. A WeexNavBarActivity matches when its
     * bundle_url contains weexUrl. An IContainer matches, ignoring case, when its page name equals
     * the container name plus "_" plus weexUrl, or plus "_debugPage"; for example, container "hx"
     * with weexUrl "order" stops at "HX_ORDER". If nothing matches, every activity in the list is
     * finished.
     */
    public static void popToWeex(String weexUrl) {
        List<Activity> activityList = ActivityStack.getInstance().getAllAliveActivities();

        for(int i=activityList.size()-1;i >= 0;i--) {
            Activity activity = activityList.get(i);
            if (activity instanceof WeexNavBarActivity) {
                String bundleUrl = activity.getIntent().getStringExtra("bundle_url");
                if (bundleUrl.contains(weexUrl)) {
                    return;
                }
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            } else if (activity instanceof IContainer) {
                IContainer iContainer = (IContainer) activity;
                String pageName = iContainer.getPageName();
                if (pageName != null && (pageName.equalsIgnoreCase(iContainer.getContainerName() + "_" + weexUrl) || pageName.equalsIgnoreCase(iContainer.getContainerName() + "_debugPage"))) {
                    return;
                }
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            } else {
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }
}
