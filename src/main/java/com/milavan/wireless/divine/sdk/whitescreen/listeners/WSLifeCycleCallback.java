/*
 * Drives white-screen detection from the activity lifecycle, always through the WhiteScreenManager
 * singleton. A created activity that the manager does not ignore is counted as created. If the
 * manager counts its fragments and it is a FragmentActivity, the shared fragment callback is
 * registered so each fragment view is added as a page; otherwise the activity itself is added. A
 * pause asks the manager to report on the activity, and destruction removes it and unregisters the
 * fragment callback.
 */
package com.milavan.wireless.divine.sdk.whitescreen.listeners;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.milavan.wireless.divine.sdk.whitescreen.VisibleCheckFragment;
import com.milavan.wireless.divine.sdk.whitescreen.WhiteScreenManager;

/**
 * 页面生命周期：创建时登记页面，离开（onPause）时截图检测，销毁时移除。
 * 需要统计 fragment 的页面，其 fragment 在创建视图时登记，隐藏时由可见性回调检测。
 */
public class WSLifeCycleCallback implements Application.ActivityLifecycleCallbacks {

    /**
     * One instance is shared by every activity, so unregistering in onActivityDestroyed matches
     * the object that was registered in onActivityCreated.
     */
    private final FragmentManager.FragmentLifecycleCallbacks fragmentCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
            // 顶层的 VisibleCheckFragment 把可见性变化交给管理类；子 fragment 由父 fragment 转发
            if (f instanceof VisibleCheckFragment && f.getParentFragment() == null) {
                ((VisibleCheckFragment) f).setOnFragmentVisibeChangeListener(
                        WhiteScreenManager.getInstance().getOnFragmentVisibeChangeListener());
            }
        }

        @Override
        public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
            if (WhiteScreenManager.getInstance().ignorePage(f)) {
                return;
            }
            WhiteScreenManager.getInstance().addPage(f);
        }

        @Override
        public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
            // Removal runs for every destroyed fragment, whether or not it was ignored when its
            // view was created.
            WhiteScreenManager.getInstance().removePage(f);
        }
    };

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        WhiteScreenManager manager = WhiteScreenManager.getInstance();
        if (manager.ignorePage(activity)) {
            return;
        }
        manager.hitPageCreate(activity);
        // The true argument makes the callback also cover nested child fragments.
        if (manager.countFragment(activity) && activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager()
                    .registerFragmentLifecycleCallbacks(fragmentCallbacks, true);
        } else {
            // An activity that counts fragments but is not a FragmentActivity is tracked as one
            // page instead.
            manager.addPage(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Called for every paused activity, with no ignorePage check here.
        WhiteScreenManager.getInstance().report(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        WhiteScreenManager manager = WhiteScreenManager.getInstance();
        manager.removePage(activity);
        // Unregistering is attempted for every FragmentActivity, including ones that never
        // registered the callback.
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager()
                    .unregisterFragmentLifecycleCallbacks(fragmentCallbacks);
        }
    }
}
