/*
 * Reports jank through the inherited reporter and supplies the page name for each report by
 * looking at the top activity. pageBiz walks the support fragment tree up to three levels deep and
 * returns the simple class name of a visible second- or third-level fragment. It falls back to the
 * injected PageNameGetter for plain activities and for activities with at most one top-level
 * fragment.
 */
package com.milavan.middleware.report;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.milavan.wireless.divine.jankimp.DefaultSkateReporter;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;

import java.util.List;
import java.util.Map;

public class JankReportor extends DefaultSkateReporter {

    /**
     * May be null; then the fallback branches are skipped and pageBiz can return null.
     */
    PageNameGetter pageNameGetter;

    public JankReportor(PageNameGetter pageNameGetter){
        this.pageNameGetter = pageNameGetter;
    }

    @Override
    public void report(Map<String, Object> value){
        // Adds nothing; the map goes to the inherited reporter unchanged.
        super.report(value);
    }

    @Override
    public String pageBiz() {
        String pageName = null;
        try {
            long time = System.currentTimeMillis();
            final Activity activity = DwdApplication.getInstance().getTopActivity();
            // No foreground activity means no page name.
            if (activity == null) return null;
            if (activity instanceof FragmentActivity) {
                FragmentActivity fragmentActivity = (FragmentActivity) activity;
                List<Fragment> fragmentList = fragmentActivity.getSupportFragmentManager().getFragments();
                // With zero or one top-level fragment the getter decides; if the getter is null,
                // the loop below still runs over that single fragment.
                if (fragmentList.size() <= 1) {
                    Log.e("TAG", "pageBiz: " + (System.currentTimeMillis() - time));

                    if (pageNameGetter != null) {
                        pageName = pageNameGetter.getPageName(activity);
                        return pageName;
                    }
                }
                // A top-level visible fragment is never named itself; only a visible child, or a
                // visible grandchild of it, is. Example: visible fragment A with visible child B
                // that has no children gives "B"; if B instead holds a visible C, the result is
                // "C".
                for (Fragment fragment : fragmentList) {
                    //Fragment可见，并且外层Activity也是可见的(不是背景状态)
                    if (fragment != null && !fragment.isRemoving() && fragment.isVisible() && fragment.getUserVisibleHint()) {
                        List<Fragment> childFragments = fragment.getChildFragmentManager().getFragments();
                        for (Fragment child : childFragments) {
                            if (child != null && !child.isRemoving() && child.isVisible() && child.getUserVisibleHint()) {
                                List<Fragment> grandchildFragments = child.getChildFragmentManager().getFragments();
                                if (grandchildFragments.size() <= 0) {
                                    Log.e("TAG", "pageBiz: " + (System.currentTimeMillis() - time));
                                    return child.getClass().getSimpleName();
                                }
                                // If no grandchild qualifies, the search moves on to the next
                                // child, and null is returned when nothing matches.
                                for (Fragment grandchild : grandchildFragments) {
                                    if (grandchild != null && !grandchild.isRemoving() && grandchild.isVisible() && grandchild.getUserVisibleHint()) {
                                        Log.e("TAG", "pageBiz: " + (System.currentTimeMillis() - time));
                                        return grandchild.getClass().getSimpleName();
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                if (pageNameGetter != null) {
                    pageName = pageNameGetter.getPageName(activity);
                    return pageName;
                }
            }
        } catch (Exception e) {

        }
        // pageName is only set just before a return, so reaching here, including after a swallowed
        // exception, yields null.
        return pageName;

    }
}
