/*
 * Runs an assistant panel inside the host activity's sliding-up panel layout. The constructor
 * looks up the activity's views once, then wires keyboard, click, panel-slide, task-manager and
 * local-broadcast listeners. Panel state changes swap the panel with the bottom bar, create the
 * assistant fragment on first expand, and drive the home banner state. resetHomeBanner records
 * that state in currentState and reports it through an optional callback. A separate overlay
 * container hosts an order-list or wait-to-pay fragment, which slides in and is removed on tap, on
 * the fragment's exit callback or on back. The host must call onDestroy to drop the task listener.
 */
package com.weldaro.rider.activity.fragment.assistv2.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.sdk.base.utils.SoftKeyboardUtils;
import com.milavan.wireless.hybridx.ecology.api.router.HxRouterSdk;
import com.milavan.wireless.imgservice.mutil_img.utils.ScreenUtil;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.fragment.assistv2.AssistFragmentV2;
import com.weldaro.rider.activity.fragment.assistv2.AssistOrderFragment;
import com.weldaro.rider.activity.fragment.assistv2.bean.AssistBannerBean;
import com.weldaro.rider.activity.fragment.assistv2.bean.IAssistTaskListener;
import com.weldaro.rider.activity.fragment.assistv2.view.AssistBannerView;
import com.weldaro.rider.activity.fragment.taking.WaitToPayWrapperFragment;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.utils.AssistantHelper;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 助手v2
 */
public final class AssistFragmentHelper {

    public static final String TAG = "KeyTaskAssistantHelper";

    /**
     * The receiver routes on these "from" values: 0 opens the order list using the "type" extra as
     * its keyword, 1 changes the home banner state, and 2 opens the wait-to-pay overlay.
     */
    public static final int FROM_SYSTEM = 0;
    public static final int FROM_HOME_BANNER = 1;
    public static final int FROM_HOME_WAIT_TO_PAY_TAB = 2;


    /**
     * This one action is both what sendBroadCast puts on its intents and what the receiver's
     * IntentFilter matches.
     */
    public static final String ACTION_SHOW_HELPER_WITHTYPE = "AssistantHelper.show.with.type";

    /**
     * The tag lets showAssistFragment find an assistant fragment already held by the fragment
     * manager instead of adding a second one.
     */
    public static final String ASSIST_FRAGMENT_TAG = "AssistantFragmentTag";
    private SlidingUpPanelLayout container;
    private AssistFragmentV2 fragment;

    private AssistBannerView mHomeBannerView;

    private View mPanel;
    private View bottomBar;
    private View bottomFrame;
    private View panelRoot;
    private View bottomHeader;

    private FragmentActivity activity;

    private IAssistTaskListener taskListener;

    /**
     * The activity's content view must already contain every id looked up in initViews. initEvents
     * uses those views, so initViews has to run first.
     */
    public AssistFragmentHelper(FragmentActivity activity) {
        this.activity = activity;
        initViews();
        initEvents();
    }

    private void initViews() {
        // Returning here leaves every view field null.
        if (activity == null) {
            return;
        }
        container = activity.findViewById(R.id.slideLayout);
        mPanel = activity.findViewById(R.id.helper_container);
        bottomBar = activity.findViewById(R.id.bottomBar);
        bottomFrame = activity.findViewById(R.id.LaunchBottomFrameLayout);
        bottomHeader = activity.findViewById(R.id.bottomHeader);
        panelRoot = activity.findViewById(R.id.panelRoot);

        mHomeBannerView = activity.findViewById(R.id.key_task_banner);

        orderFragmentLayout = activity.findViewById(R.id.assist_order_fragment_layout);
        orderFragmentContainer = activity.findViewById(R.id.order_fragment_container);
        ViewGroup.LayoutParams p = orderFragmentContainer.getLayoutParams();
        // The 120 is subtracted from the display height as-is, not converted through dpToPx.
        p.height = ScreenUtil.getDisplayHeight(activity) - 120;
        orderFragmentContainer.setLayoutParams(p);

        // The helper starts collapsed, with the bottom bar visible and the assistant panel gone.
        showPanel(false);
    }


    private void initEvents() {
        SoftKeyboardUtils.observeSoftKeyboard(activity, new SoftKeyboardUtils.OnSoftKeyboardChangeListener() {
            @Override
            public void onSoftKeyBoardChange(int softKeybardHeight, boolean visible) {

                if (container == null || bottomFrame == null) {
                    return;
                }
                ViewGroup.LayoutParams p = bottomFrame.getLayoutParams();
                // On every keyboard change, shown or hidden, the bottom frame's height is written
                // into its existing params as the display height minus 100.
                p.height = (ScreenUtil.getDisplayHeight(activity) - 100);
            }
        });

        // Passing null still marks the header clickable, so taps on it are consumed and do not
        // reach views beneath it.
        bottomHeader.setOnClickListener(null);
        // Tapping the faded area outside the panel collapses it.
        container.setFadeOnClickListener(v -> collapsed(true));

        container.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // Every panel state transition, whether from a drag or from collapsed(), goes
                // through handlePanelState.
                handlePanelState(newState);
            }
        });

        mHomeBannerView.setCurrentState(AssistBannerView.BannerState.HOME_COLLAPSED);
        mHomeBannerView.setListener(new AssistBannerView.OnBannerClickListener() {
            @Override
            public void onBannerClick() {
                // The banner acts as a toggle: any non-collapsed state collapses the panel, and a
                // collapsed panel is expanded.
                collapsed(container.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED);
            }

            @Override
            public void onOpenUrl(String url) {
                HxRouterSdk.getInstance().openPage(url, null);
            }
        });

        orderFragmentLayout.setOnClickListener(v -> {
            removeFragment(R.id.order_fragment_container);
            orderFragmentLayout.setVisibility(View.GONE);
        });

        // Polling starts each time a helper is built; in this class only downgrade stops it.
        AssistTaskManager.getInstance().startPolling();
        // The listener is kept in a field so onDestroy can unregister this same instance.
        AssistTaskManager.getInstance().registerListener(taskListener = new IAssistTaskListener() {
            @Override
            public void onGetKeyTaskBanner(AssistBannerBean bannerBean) {
                mHomeBannerView.setBannerBean(bannerBean);
            }

            @Override
            public void onDowngrade() {
                // When the panel is open it is collapsed first. The resulting COLLAPSED transition
                // then calls downgrade only if the gray check is false.
                if (container.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    downgrade();
                } else {
                    collapsed(true);
                }
            }
        });

        registerBroadcast();
    }

    /**
     * The layout is the full-screen overlay whose tap closes it; the container inside it hosts the
     * fragment and is what addFragment animates.
     */
    private FrameLayout orderFragmentContainer;
    private FrameLayout orderFragmentLayout;

    /**
     * Replaces the assistant with a plain fixed 50dp bar. It disables dragging, pads the panel
     * root by the same 50dp, removes the assistant fragment and stops polling. Any exception is
     * printed and swallowed.
     */
    private void downgrade() {
        try {
            //降级到普通banner
            mHomeBannerView.setVisibility(View.GONE);
            container.setPanelHeight(dpToPx(50));
            container.setTouchEnabled(false);

            panelRoot.setPadding(panelRoot.getPaddingLeft(), panelRoot.getPaddingTop(),
                    panelRoot.getPaddingRight(), dpToPx(50));
            removeFragment(R.id.helper_container);
            AssistTaskManager.getInstance().stopPolling();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showOrderFragment(String title, String keyTaskCode, String keyword) {
        if (orderFragmentLayout == null || orderFragmentContainer == null) {
            return;
        }
        // The overlay becomes visible before the fragment is added, so its background is shown
        // even while the transaction is pending.
        orderFragmentLayout.setVisibility(View.VISIBLE);
        AssistOrderFragment orderFragment = new AssistOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", "小哥助手-" + title);
        bundle.putString("keyTaskCode", keyTaskCode);
        bundle.putString("keyWord", keyword);
        orderFragment.setArguments(bundle);
        orderFragment.setListener(new IAssistTaskListener() {
            @Override
            public void onKeyOrderListExit() {
                removeFragment(R.id.order_fragment_container);
                orderFragmentLayout.setVisibility(View.GONE);
            }
        });
        addFragment(orderFragment, true, R.id.order_fragment_container);
    }

    public void showWaitToPayFragment() {
        if (orderFragmentLayout == null || orderFragmentContainer == null) {
            return;
        }
        orderFragmentLayout.setVisibility(View.VISIBLE);
        WaitToPayWrapperFragment waitToPayWrapperFragment = new WaitToPayWrapperFragment();
        waitToPayWrapperFragment.setListener(() -> {
            removeFragment(R.id.order_fragment_container);
            orderFragmentLayout.setVisibility(View.GONE);
        });
        addFragment(waitToPayWrapperFragment, true, R.id.order_fragment_container);
    }

    /**
     * Only a fragment that is currently added in that container is removed.
     * commitAllowingStateLoss avoids an exception after the activity has saved its state, at the
     * cost of this removal being lost if that state is restored.
     */
    private void removeFragment(int contentId) {
        try {
            if (activity == null) {
                return;
            }
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentById(contentId);
            if (fragment != null && fragment.isAdded()) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.remove(fragment).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * replace() drops any fragment already in the container. An instance that is already added is
     * ignored.
     */
    private void addFragment(Fragment fragment, boolean animate, int contentId) {
        try {
            if (activity == null || orderFragmentContainer == null || fragment == null || fragment.isAdded()) {
                return;
            }

            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            if (animate) {
                // The animation always targets the order container whatever contentId is. It
                // starts transparent and one full display height below, then slides to its place
                // over 300 ms, decelerating.
                orderFragmentContainer.setAlpha(0);
                orderFragmentContainer.setTranslationY(ScreenUtil.getDisplayHeight(activity));
                fragmentTransaction.replace(contentId, fragment).commitAllowingStateLoss();

                orderFragmentContainer.animate()
                        .alpha(1)
                        .translationY(0)
                        .setDuration(300)
                        .setInterpolator(new DecelerateInterpolator())
                        .start();
            } else {
                fragmentTransaction.replace(contentId, fragment).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * These are the "type" values for FROM_HOME_BANNER broadcasts.
     */
    public static final String MINIMIZE_BANNER = "minimize_banner";
    public static final String EXPAND_BANNER = "expand_banner";


    public static void minimizeHomeBanner() {
        sendBroadCast(MINIMIZE_BANNER, FROM_HOME_BANNER);
    }

    public static void expandHomeBanner() {
        sendBroadCast(EXPAND_BANNER, FROM_HOME_BANNER);
    }

    /**
     * The broadcast goes through the application's LocalBroadcastManager, so only receivers in
     * this process get it, and delivery happens later on the main thread.
     */
    public static void sendBroadCast(String type, int from) {
        Intent intent = new Intent(ACTION_SHOW_HELPER_WITHTYPE);
        intent.putExtra("type", type);
        intent.putExtra("from", from);
        LocalBroadcastManager.getInstance(DwdRiderApplication.getInstance()).sendBroadcast(intent);
    }

    private void registerBroadcast() {
        if (activity == null) {
            return;
        }

        final BroadcastReceiver receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (intent == null) {
                            return;
                        }

                        // An intent without "from" counts as FROM_SYSTEM and opens the order list
                        // with "type" as its keyword, which may be null.
                        int from = intent.getIntExtra("from", FROM_SYSTEM);
                        String type = intent.getStringExtra("type");

                        if (from == FROM_SYSTEM) {
                            showOrderFragment("新单揽收", "", type);
                        } else if (from == FROM_HOME_BANNER) {
                            // Any other type value leaves bannerState null when it is passed to
                            // resetHomeBanner.
                            AssistBannerView.BannerState bannerState = null;
                            if (MINIMIZE_BANNER.equals(type)) {
                                bannerState = AssistBannerView.BannerState.HOME_COLLAPSED;
                            } else if (EXPAND_BANNER.equals(type)) {
                                bannerState = AssistBannerView.BannerState.HOME_EXPANDED;
                            }
                            resetHomeBanner(bannerState);
                        } else if (from == FROM_HOME_WAIT_TO_PAY_TAB) {
                            showWaitToPayFragment();
                        }

                    }
                };
        LocalBroadcastManager.getInstance(DwdRiderApplication.getInstance())
                .registerReceiver(receiver, new IntentFilter(ACTION_SHOW_HELPER_WITHTYPE));
        // The receiver lives only in this local variable, so handing it over with the activity
        // here is the only way it can later be unregistered.
        AssistantHelper.unregisterOnDestroy(activity, receiver);
    }

    /**
     * COLLAPSED hides the panel, downgrades when the gray check is false and tells the fragment.
     * EXPANDED or ANCHORED shows the panel, creates or re-shows the fragment, expands the banner,
     * records a show event with the task codes and force-pulls the task list. Any other state,
     * such as dragging, just keeps the panel visible.
     */
    private void handlePanelState(SlidingUpPanelLayout.PanelState newState) {
        if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            showPanel(false);
            if (!AssistTaskManager.getInstance().isHitGray()) {
                downgrade();
            }
            if (fragment != null) {
                fragment.onCollapsed();
            }
        } else if (newState == SlidingUpPanelLayout.PanelState.EXPANDED || newState == SlidingUpPanelLayout.PanelState.ANCHORED) {
            showPanel(true);
            if (fragment == null) {
                showAssistFragment();
            } else {
                fragment.setCanSee(true);
            }

            resetHomeBanner(AssistBannerView.BannerState.HOME_EXPANDED);
            Map<String, Object> map = new HashMap<>();
            map.put("taskCodes", AssistTaskManager.getInstance().getTaskCodes());
            HunterTrack.getInstance().hit("cnxg_new_assistant_show", null, map);
            AssistTaskManager.getInstance().requestKeyTaskList("forcePull");
        } else {
            showPanel(true);
        }
        // The banner arrow points down in every state except COLLAPSED.
        mHomeBannerView.setArrowDown(newState != SlidingUpPanelLayout.PanelState.COLLAPSED);
    }

    /**
     * The field starts null, so the first call to resetHomeBanner with a non-null state is never
     * skipped.
     */
    private AssistBannerView.BannerState currentState;

    public interface BannerStateCallback {
        /**
         * extraHeight is in pixels: the amount the panel height exceeds the 66dp base, or 0 if it
         * does not.
         */
        void onBannerStateChanged(AssistBannerView.BannerState state, int extraHeight);
    }

    private BannerStateCallback bannerStateCallback;

    public void setBannerStateCallback(BannerStateCallback callback) {
        this.bannerStateCallback = callback;
    }

    public void resetHomeBanner(AssistBannerView.BannerState state) {
        try {
            // Asking again for the current state does nothing.
            if (state == currentState) {
                return;
            }

            // A request to collapse the banner is ignored while the panel is open, which keeps the
            // expanded banner above it.
            if (state == AssistBannerView.BannerState.HOME_COLLAPSED
                    && container.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED) {
                return;
            }

            // All heights here are in dp. If the gray check is false the panel is 50dp and extra
            // is max(50-66,0)=0. If it is true and the state is expanded, the panel is 95dp with a
            // 45dp top margin and extra is 29dp, which is 87px at density 3.
            int baseHeight = 66;  // 基础高度
            int extraHeight = 0;
            if (container != null) {
                int panelHeight;
                if (!AssistTaskManager.getInstance().isHitGray()) {
                    panelHeight = 50;
                } else {
                    if (state == AssistBannerView.BannerState.HOME_EXPANDED) {
                        panelHeight = 95;
                    } else {
                        panelHeight = baseHeight;
                    }
                }

                container.setPanelHeight(dpToPx(panelHeight));
                setPanelMarginTop(state == AssistBannerView.BannerState.HOME_EXPANDED ? 45 : 16);
                extraHeight = Math.max(panelHeight - baseHeight, 0);  // 超出基础高度的部分
            }
            if (mHomeBannerView != null) {
                mHomeBannerView.setCurrentState(state);
            }
            // The state is recorded even when container is null and no heights were changed.
            this.currentState = state;
            if (bannerStateCallback != null) {
                bannerStateCallback.onBannerStateChanged(state, dpToPx(extraHeight));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setPanelMarginTop(int dp) {
        // The cast requires mPanel's parent to give it margin layout params. A ClassCastException
        // here is caught by resetHomeBanner's try block.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mPanel.getLayoutParams();
        layoutParams.topMargin = dpToPx(dp);
        mPanel.setLayoutParams(layoutParams);
    }


    private void showPanel(boolean isShow) {
        // The bottom bar and the assistant panel are never visible together.
        bottomBar.setVisibility(isShow ? View.GONE : View.VISIBLE);
        mPanel.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void showAssistFragment() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Looking the fragment up by tag reuses one the fragment manager already holds, for
        // example after the activity is recreated.
        fragment = (AssistFragmentV2) fragmentManager.findFragmentByTag(ASSIST_FRAGMENT_TAG);
        FragmentTransaction ftran = fragmentManager.beginTransaction();
        if (fragment == null) {
            fragment = new AssistFragmentV2();
            ftran.add(R.id.helper_container, fragment, ASSIST_FRAGMENT_TAG);
        } else {
            if (!fragment.isVisible()) {
                ftran.show(fragment);
            }
        }
        fragment.setCanSee(true);
        ftran.commitAllowingStateLoss();
    }

    /**
     * Returns true when it consumed the back press. An EXPANDED panel is collapsed first; only
     * when the panel is not EXPANDED does an open overlay get closed. An ANCHORED panel is not
     * collapsed here.
     */
    public boolean onGoback() {
        if (container != null && container.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            collapsed(true);
            return true;
        }

        if (orderFragmentLayout != null && orderFragmentLayout.getVisibility() == View.VISIBLE) {
            removeFragment(R.id.order_fragment_container);
            orderFragmentLayout.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * The activity calls this when it is destroyed, so the task manager no longer holds it.
     */
    public void onDestroy() {
        // Only the listener is removed here; polling started in initEvents is not stopped.
        AssistTaskManager.getInstance().unregisterListener(taskListener);
    }

    /**
     * The result is truncated: 50dp at density 2.625 gives 131.25, which becomes 131px. Without an
     * activity the dp value is returned unscaled.
     */
    private int dpToPx(float dp) {
        if (activity == null) {
            return (int) dp;
        }
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();

        return (int) (dp * displayMetrics.density);
    }

    private void collapsed(boolean collapsed) {
        if (container != null) {
            // true gives COLLAPSED and false gives EXPANDED; ANCHORED is never requested from
            // here.
            container.setPanelState(collapsed ? SlidingUpPanelLayout.PanelState.COLLAPSED : SlidingUpPanelLayout.PanelState.EXPANDED);
        }
    }
}
