/*
 * Hosts a single WaitToPayFragment as the only top tab of a MutiTabsFragment, with a close icon at
 * the top right that reports to an IWaitToPayListener. Each list's refresh and count-change
 * callbacks call refreshTabsCount, so the tab count follows the list. Clicks on the parent tab are
 * split into single and double clicks within a 300 ms window on a main-thread handler. Either kind
 * is forwarded to the current CNListFragment, if there is one.
 */
package com.weldaro.rider.activity.fragment.taking;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.milavan.component.adapter.CNViewPagerAdapter;
import com.milavan.component.insight.base.InsightNodeDef;
import com.milavan.component.ui.CNListFragment;
import com.milavan.component.ui.CNTabLayout;
import com.milavan.component.ui.MutiTabsFragment;
import com.milavan.foundation.util.DisplayUtil;
import com.weldaro.rider.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 待支付订单入口
 */
@InsightNodeDef(desc = "订单列表【待支付】", key = "wait_to_pay_wrapper", moduleType = "native", type = 1000)
public class WaitToPayWrapperFragment extends MutiTabsFragment {

    /**
     * Window in milliseconds, used both to treat a second click as a double click and to delay the
     * single-click action.
     */
    private static final long DOUBLE_CLICK_TIME_DELTA = 300L;
    private IWaitToPayListener mListener;
    private int mBottomMargin = 0;
    /**
     * Rebuilt on every getViewPagerAdapter call; each entry gets its lifecycle callbacks and the
     * menu layout before the adapter receives the array.
     */
    CNListFragment[] fragments = null;

    public interface IWaitToPayListener {
        void onClose();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideTabHint();
    }

    @Override
    protected void customAppbarLayout(AppBarLayout appbar) {
        appbar.findViewById(R.id.headerContainer).setPadding(0, 0, 0, 0);
    }

    public void setListener(IWaitToPayListener listener) {
        this.mListener = listener;
    }

    @Override
    protected CNViewPagerAdapter getViewPagerAdapter(FragmentManager fm) {
        CNViewPagerAdapter adapter = new CNViewPagerAdapter(fm);
        fragments = new CNListFragment[]{
                new WaitToPayFragment()
        };
        for (CNListFragment f : fragments) {
            f.setLisfCycle(new CNListFragment.ILife() {
                @Override
                public void onRefreshCompleted(CNListFragment listFragment) {
                    refreshTabsCount();

                }

                @Override
                public void onCountMayChanged(CNListFragment listFragment) {
                    refreshTabsCount();
                }
            });
            f.setMenuLayout(getMenuLayout());
        }
        adapter.setFragments(fragments);
        return adapter;
    }

    @Override
    protected List<CNTabLayout.TabItem> customTopTabs() {
        List<CNTabLayout.TabItem> list = new ArrayList<>();
        list.add(new CNTabLayout.TabItem(20, "待支付", 0));
        return list;
    }

    @Override
    protected View customTopRight() {
        ImageView right = new ImageView(getContext());
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(DisplayUtil.dip2px(18), DisplayUtil.dip2px(18));
        right.setLayoutParams(p);
        right.setImageResource(R.drawable.close);
        // The click does nothing while no listener is set.
        right.setOnClickListener((v) -> {
            if (mListener != null) {
                mListener.onClose();
            }
        });
        return right;
    }

    private void setNeedRefresh() {
        CNListFragment lf = this.getCurListFragment();
        if (lf != null) {
            lf.setNeedRefresh();
        }
    }

    /**
     * Bound to the main looper, so the delayed single-click action runs on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    private Runnable singleClickRunnable = new Runnable() {
        @Override
        public void run() {
            onParentTabSingleClick();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any pending single-click so it cannot run after the fragment is destroyed.
        handler.removeCallbacks(singleClickRunnable);
    }

    private long lastClickTime = 0;
    /**
     * Example: lastClickTime starts at 0, so a click at t=1000 gives a delta of 1000 > 300 and
     * posts the single click for t=1300. A second click at 1200 gives a delta of 200, which
     * cancels that post and runs the double click instead. Because lastClickTime updates on every
     * click, a third click at 1400 also counts as a double.
     */
    public void onParentTabClick() {
        long time = System.currentTimeMillis();
        long delta = time - lastClickTime;
        lastClickTime = time;
        if (delta <= DOUBLE_CLICK_TIME_DELTA) {
            handler.removeCallbacks(singleClickRunnable);
            onParentTabDoubleClick();
        } else {
            handler.postDelayed(singleClickRunnable, DOUBLE_CLICK_TIME_DELTA);
        }
    }

    /**
     * Null when nothing is current or the current page is not a CNListFragment; both click
     * handlers then return without acting.
     */
    private CNListFragment getCurListFragment() {
        Fragment fg = getCurrent();
        if (fg != null && fg instanceof CNListFragment) {
            return (CNListFragment) fg;
        }
        return null;
    }

    private void onParentTabSingleClick() {
        CNListFragment listFragment = getCurListFragment();
        if (listFragment == null) {
            return;
        }
        listFragment.onParentTabSingleClick();
    }

    private void onParentTabDoubleClick() {
        CNListFragment listFragment = getCurListFragment();
        if (listFragment == null) {
            return;
        }
        listFragment.onParentTabDoubleClick();
    }

    @Override
    protected void setBottomTip(CharSequence tip, boolean clickable) {
        super.setBottomTip(tip, clickable);
        // Reapplies mBottomMargin, which this class keeps at 0, after the base updates the tip.
        setBottomTipMargin(mBottomMargin);
    }

    private void setBottomTipMargin(int bottomMargin) {
        // Does nothing until the base has a bottomTip view; the view's layout params must be
        // MarginLayoutParams for the cast to succeed.
        if (bottomTip != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bottomTip.getLayoutParams();
            params.bottomMargin = bottomMargin;
            bottomTip.setLayoutParams(params);
        }
    }
}
