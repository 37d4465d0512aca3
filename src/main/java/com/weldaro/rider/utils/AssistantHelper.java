/*
 * Runs a slide-up assistant panel in a host activity, along with the AssistFragment it holds. The
 * constructor looks up the views, wires the tap, slide and keyboard listeners, and registers for
 * AssistHomeManager grid updates and for a local broadcast. trySearch broadcasts a keyword, and
 * the receiver expands the panel and passes the keyword to the fragment. Slide-state changes swap
 * the bottom bar for the panel and create the fragment lazily. Grid updates fill a task hint bar;
 * tapping it either expands the panel or launches a route.
 */
package com.weldaro.rider.utils;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.component.base.Action;
import com.milavan.component.bean.sub.assist.AssistTaskDTO;
import com.milavan.component.hooks.CNTimer;
import com.milavan.component.insight.InsightUtil;
import com.milavan.component.itemview.data.AssistGrid;
import com.milavan.component.prefer.CNPrefer;
import com.milavan.component.util.CounterDownUtil;
import com.milavan.component.util.DistanceUtil;
import com.milavan.component.util.Switcher;
import com.milavan.component.util.Toolkit;
import com.milavan.foundation.util.DisplayUtil;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.sdk.base.utils.SoftKeyboardUtils;
import com.milavan.wireless.imgservice.mutil_img.utils.ScreenUtil;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.fragment.taking.AssistFragment;
import com.weldaro.rider.activity.fragment.taking.assist.AssistHomeManager;
import com.weldaro.rider.app.DwdRiderApplication;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

/**
 * Receives AssistGrid updates through onAction once the constructor registers it with
 * AssistHomeManager.
 */
public final class AssistantHelper implements Action<AssistGrid> {
    /**
     * Filled once by the constructor; container and taskContaner are null-checked, but bottomBar,
     * panel, iconUp and bottomHeader are used directly, so the layout must contain them.
     */
    FragmentActivity activity = null;
    View bottomBar = null;
    View iconUp = null;
    View panel = null;
    SlidingUpPanelLayout container = null;
    AssistFragment fragment = null;
    View bottomFrame = null;
    View panelRoot = null;
    View taskContaner = null;
    View bottomHeader = null;
    public static final String ASSIST_FRAGMENT_TAG = "AssistFragmentTag";
    public static final String TAG = "AssistantHelper";
    public static final String ACTION_SHOW_HELPER_WITHTYPE = "AssistantHelper.show.with.type";
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean canSee = true;

    /**
     * Needs no helper reference: the local broadcast reaches the receiver of every helper whose
     * activity is still alive, and the receiver drops an empty type.
     */
    public static void trySearch(String type, int from) {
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
                String type = intent.getStringExtra("type");
                int from = intent.getIntExtra("from", 0);

                if (TextUtils.isEmpty(type)) {
                    return;
                }
                onTrigger(type, from);
            }
        };
        LocalBroadcastManager.getInstance(DwdRiderApplication.getInstance()).registerReceiver(receiver, new IntentFilter(ACTION_SHOW_HELPER_WITHTYPE));
        unregisterOnDestroy(activity, receiver);
    }

    /** Unregisters the receiver from the app's LocalBroadcastManager once the activity is destroyed. */
    public static void unregisterOnDestroy(final Activity activity, final BroadcastReceiver receiver) {
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                // Matches by identity, so other activities' destruction leaves the receiver alone;
                // removing the callback afterwards keeps it from staying on the Application after
                // its single use.
                if (a == activity) {
                    LocalBroadcastManager.getInstance(DwdRiderApplication.getInstance()).unregisterReceiver(receiver);
                    a.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
    }

    /**
     * Must run after the activity has set its content view, since every view is found by id; init
     * needs those views, and the callbacks are registered last.
     */
    public AssistantHelper(FragmentActivity activity) {
        this.activity = activity;
        container = activity.findViewById(R.id.slideLayout);
        panel = activity.findViewById(R.id.helper_container);
        bottomBar = activity.findViewById(R.id.bottomBar);
        iconUp = activity.findViewById(R.id.iconUp);
        bottomFrame = activity.findViewById(R.id.LaunchBottomFrameLayout);
        panelRoot = activity.findViewById(R.id.panelRoot);
        taskContaner = activity.findViewById(R.id.taskContaner);
        bottomHeader = activity.findViewById(R.id.bottomHeader);
        // Android's setOnClickListener marks the view clickable even with a null listener, so the
        // header consumes taps that would otherwise reach the views beneath it.
        bottomHeader.setOnClickListener(null);
        init();
        AssistHomeManager.getInstance().setGridChangedCallback(this);
        registerBroadcast();
    }

    /**
     * Loads speechVersion before any listener fires, because setPanel and onResume read it; a
     * missing key leaves the current value.
     */
    private void init() {
        JSONObject uiConfig = CNPrefer.getInstance().getUIPrefer("speech");
        if (uiConfig != null && uiConfig.containsKey("speechVersion")) {
            Switcher.speechVersion = uiConfig.getIntValue("speechVersion");
        }
        if (taskContaner != null) {
            taskContaner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTaskClick();
                }
            });
        }
        if (container != null) {
            container.setFadeOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    container.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            });
            container.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
                @Override
                public void onPanelSlide(View panel, float slideOffset) {

                }

                @Override
                public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                    Log.v(TAG, "state:" + newState);
                    // On collapse the fragment is marked hidden, asked to search with a null
                    // keyword and source 1, and its insight module is closed before the bottom bar
                    // returns.
                    if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                        if (fragment != null) {
                            fragment.setCanSee(false);
                            fragment.doSearchByKeyW(null, 1);
                            InsightUtil.closeModule(activity, "assist");
                        }
                        setPanel(false);
                    } else if (newState == SlidingUpPanelLayout.PanelState.EXPANDED || newState == SlidingUpPanelLayout.PanelState.ANCHORED) {
                        setPanel(true);
                        if (fragment == null) {
                            showAssistFragment();
                        }
                        if (fragment != null) {
                            fragment.setCanSee(true);
                            fragment.onAssistExpanded();
                        }
                        if (activity != null) {
                            DistanceUtil.getLocation(activity.getApplicationContext(), null);
                        }
                        InsightUtil.pushModule(activity, fragment);
                        Map<String, Object> args = new HashMap<>();
                        args.put("sppechVersion", Switcher.speechVersion);
                        HunterTrack.getInstance().hit("expand-panel", null, args);
                    } else {
                        setPanel(true);
                    }
                }
            });
        }

        // On any keyboard change, shown or hidden, the bottom frame height becomes the display
        // height minus 100, e.g. 1920 gives 1820; only container is checked first.
        SoftKeyboardUtils.observeSoftKeyboard(activity, new SoftKeyboardUtils.OnSoftKeyboardChangeListener() {
            @Override
            public void onSoftKeyBoardChange(int softKeybardHeight, boolean visible) {
                if (container == null) {
                    return;
                }

                ViewGroup.LayoutParams layoutParams = bottomFrame.getLayoutParams();
                layoutParams.height = ScreenUtil.getDisplayHeight(activity) - 100;
            }
        });
    }

    /**
     * show=true hides the bar, shows the panel, makes the icon opaque and turns it to 180 degrees
     * in 200 ms; show=false reverses this, with the icon transparent when speechVersion is 0 or
     * less.
     */
    private void setPanel(boolean show) {
        bottomBar.setVisibility(show ? View.GONE : View.VISIBLE);
        panel.setVisibility(show ? View.VISIBLE : View.GONE);
        iconUp.setAlpha(Switcher.speechVersion <= 0 && !show ? 0f : 1f);
        iconUp.clearAnimation();
        iconUp.animate().rotation(show ? 180.0f : 0.0f).setDuration(200).start();
    }


    /**
     * Called by the receiver. Any state other than EXPANDED, anchored included, is expanded, and
     * the search then goes straight to the fragment.
     */
    private void onTrigger(String text, int from) {
        if (TextUtils.isEmpty(text)) {
            Toolkit.toast("搜索关键词不能为空");
            return;
        }
        if (SlidingUpPanelLayout.PanelState.EXPANDED != container.getPanelState()) {//不是展开状态
            expand();
        }
        doSearch(text, from);
    }

    private void doSearch(String text, int from) {
        // Ensures a fragment exists even if the expand above has not yet reached the slide
        // listener.
        showAssistFragment();
        if (fragment != null) {
            fragment.doSearchByKeyW(text, from);
        }
    }

    /**
     * The tag lookup reuses a fragment the FragmentManager already holds, e.g. after recreation;
     * only a new fragment gets the container and refresh timer, and a hidden one is shown.
     */
    private void showAssistFragment() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        fragment = (AssistFragment) fragmentManager.findFragmentByTag(ASSIST_FRAGMENT_TAG);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragment == null) {
            fragment = new AssistFragment();
            fragment.setParentContainer(container);
            // Passes the server time from CounterDownUtil to the fragment, but only while the
            // fragment exists and canSee is true.
            CNTimer.schedule(1000, new TimerTask() {
                @Override
                public void run() {
                    if (fragment != null && canSee) {
                        fragment.onTimerRefresh(CounterDownUtil.getInstance().getServerTime());
                    }
                }
            });
            transaction.add(R.id.helper_container, fragment, ASSIST_FRAGMENT_TAG);
        } else if (!fragment.isVisible()) {
            transaction.show(fragment);
        }
        fragment.setCanSee(true);
        // Avoids the IllegalStateException a plain commit throws after state is saved; the
        // transaction may be empty when the fragment is already visible.
        transaction.commitAllowingStateLoss();
    }

    public void onTabChange(int tab) {

    }

    private void collapsed() {
        container.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }

    private void expand() {
        container.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }

    /**
     * Statistics are fetched only when speechVersion is positive.
     */
    public void onResume() {
        if (Switcher.speechVersion <= 0) {
            return;
        }
        AssistHomeManager.getInstance().featchStatistics(null);
    }

    /**
     * Returns true when it consumed back by collapsing an EXPANDED panel; anchored or collapsed
     * returns false so the caller handles back.
     */
    public boolean onGoback() {
        if (container != null && container.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            collapsed();
            return true;
        }
        return false;
    }

    /**
     * data must not be null. With no tasks the hint bar hides and panelRoot gets 66 dp bottom
     * padding; otherwise the first task's title shows, with 50 dp.
     */
    @Override
    public void onAction(AssistGrid data) {
        if (taskContaner == null) {
            return;
        }
        List<AssistTaskDTO> list = data.getCopilotTaskDTOList();
        if (list == null || list.size() == 0) {
            taskContaner.setVisibility(View.GONE);
            panelRoot.setPadding(0, 0, 0, DisplayUtil.dip2px(66));
            return;
        }
        AssistTaskDTO task = list.get(0);
        String title = task.getTitle();
        TextView info = taskContaner.findViewById(R.id.hintDesc);
        info.setText(title);
        // The tag carries the task to onTaskClick.
        taskContaner.setTag(task);
        taskContaner.setVisibility(View.VISIBLE);
        panelRoot.setPadding(0, 0, 0, DisplayUtil.dip2px(50));
    }

    /**
     * Does nothing until onAction stores a task. An empty redirect key expands the panel,
     * otherwise CommonRouter launches it; both are tracked, and any exception is caught and
     * dropped.
     */
    private void onTaskClick() {
        try {
            AssistTaskDTO dto = (AssistTaskDTO) taskContaner.getTag();
            if (dto != null) {
                if (TextUtils.isEmpty(dto.getRedirectKey())) {
                    expand();
                } else {
                    CommonRouter.getInstance().launch(dto.getRedirectKey());
                }
                Map<String, Object> args = new HashMap<>();
                args.put("code", dto.getCode());
                args.put("title", dto.getTitle());
                HunterTrack.getInstance().hit("bar-task-click", null, args);
            }
        } catch (Exception e) {
        }
    }

}
