/*
 * Polls the server for a key-task list, turns each response into task cards and a countdown banner
 * model, and pushes them to registered listeners. startPolling sends a request at once and then
 * re-posts itself on a Handler every loopInterval seconds. Each successful response goes through
 * parseTaskListData, which refreshes hitGray, loopInterval, mBanner and mTaskCodes as side
 * effects, and then through notifyListeners. The single instance also owns one floating
 * AssistBannerView and moves it onto the decor view of whichever activity calls showGlobalBanner.
 * Nothing is shown or delivered as task data until a parsed response has set hitGray.
 */
package com.weldaro.rider.activity.fragment.assistv2.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.utils.TextUtils;
import com.alibaba.fastjson.JSON;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.component.bean.ScrollItemBean;
import com.milavan.component.offline.OfflineManager;
import com.milavan.component.offline.OrderGroup;
import com.milavan.wireless.hybridx.ecology.api.router.HxRouterSdk;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.AiChatActivity;
import com.weldaro.rider.activity.fragment.assistv2.bean.AssistBannerBean;
import com.weldaro.rider.activity.fragment.assistv2.bean.AssistTaskBean;
import com.weldaro.rider.activity.fragment.assistv2.bean.IAssistTaskListener;
import com.weldaro.rider.activity.fragment.assistv2.response.TaskListResponse;
import com.weldaro.rider.activity.fragment.assistv2.view.AssistBannerView;
import com.weldaro.rider.activity.fragment.delivering.util.MtopRequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssistTaskManager {

    private static final String TAG = "KeyTaskManager";

    /**
     * Created lazily by getInstance; every caller shares its listeners, cached list, banner model
     * and polling state.
     */
    private static AssistTaskManager instance;

    //灰度
    private boolean hitGray;

    /**
     * These are compared with item priority strings: "1" and "2" choose an icon and a tint, while
     * "3" and any other value get no icon and the default background.
     */
    private static final String PRIORITY_LEVEL_1 = "1";
    private static final String PRIORITY_LEVEL_2 = "2";
    private static final String PRIORITY_LEVEL_3 = "3";

    /**
     * These are matched against an aggregate's keyTaskDomain to pick its header subtitle, the
     * offline order group it counts, and whether a new-order row is appended.
     */
    private static final String DOMAIN_COURIER = "COURIER";
    private static final String DOMAIN_TAKING = "COLLECT";   //taking-COLLECT：揽收
    private static final String DOMAIN_DELIVERY = "DELIVERY";  //delivery-DELIVERY：配送

    //轮询间隔时间
    private int loopInterval = 30;
    //监听器
    private List<IAssistTaskListener> mListeners = new ArrayList<>();
    //任务列表集合
    private List<AssistTaskBean> mTaskList = new ArrayList<>();
    //轮询定时器
    private Handler handler = new Handler();
    //是否轮询
    private boolean isPolling;

    /**
     * Kept so that stopPolling can remove the pending post of this runnable from the handler.
     */
    private Runnable pollingRunnable;

    /**
     * One object reused for every response: parseTaskListData clears and refills it, so each
     * listener is handed the same instance every time.
     */
    private AssistBannerBean mBanner = new AssistBannerBean();

    /**
     * At most one banner view exists, attached to the decor view of the activity that last showed
     * it.
     */
    private AssistBannerView mGlobalBannerView;

    /**
     * Comma-joined task codes from the latest response, for example "A,B" for items A and B,
     * rebuilt from empty on each parse.
     */
    private String mTaskCodes;

    /**
     * Set by requestKeyTaskList from its src argument.
     */
    private int taskOrigin;//1代表首拉，2代表轮询

    private AssistTaskManager() {
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists.
     */
    public static AssistTaskManager getInstance() {
        if (null == instance) {
            synchronized (AssistTaskManager.class) {
                if (null == instance) {
                    instance = new AssistTaskManager();
                }
            }
        }
        return instance;
    }

    public void registerListener(IAssistTaskListener listener) {
        if (null == listener) {
            return;
        }
        // New listeners get the cached data at once instead of waiting for the next poll. This
        // replay applies the same hitGray check as notifyListeners.
        if (hitGray && !mTaskList.isEmpty()) {
            //首次推送数据
            listener.onGetKeyTaskList(mTaskList);
        }
        // mBanner is never reassigned in this class, so this fires for gray users even when the
        // task list is empty.
        if (hitGray && mBanner != null) {
            listener.onGetKeyTaskBanner(mBanner);
        }
        // The listener is added after the replay, so it gets the cached data once here and then
        // every later notification.
        mListeners.add(listener);
    }

    /**
     * Removing a listener that was never registered leaves the list unchanged.
     */
    public void unregisterListener(IAssistTaskListener listener) {
        mListeners.remove(listener);
    }

    /**
     * The first request runs synchronously on the calling thread, and each later one runs from the
     * handler. Calling stopPolling, or parsing a loopInterval of zero or less, ends the chain at
     * its next run.
     */
    public void startPolling() {
        isPolling = true;
        //轮询定时器
        pollingRunnable = new Runnable() {
            @Override
            public void run() {
                requestKeyTaskList("loopPull");
                if (isPolling && loopInterval > 0) {
                    // loopInterval is in seconds and is read when rescheduling, so the default 30
                    // posts after 30000 ms. A new interval from a response applies the next time
                    // this runs after that response was parsed.
                    handler.postDelayed(this, loopInterval * 1000L);
                }
            }
        };
        pollingRunnable.run();
    }

    /**
     * 请求关键任务列表
     *
     * @param src 触发来源
     */
    public void requestKeyTaskList(String src) {
        // The server receives the trigger source, for example "loopPull" from the polling
        // runnable, together with a fixed device type.
        Map<String, String> params = new HashMap<>();
        params.put("keyTaskSrc", src);
        params.put("deviceType", "ANDROID");
        MtopRequestUtil.request("mtop.milavan.extend.copilot.querykeytasklist",
                "1.0", params, TaskListResponse.class, new ICNNetWorkResultListener<TaskListResponse>() {
                    @Override
                    public void onSuccess(TaskListResponse taskListResponse) {
                        // If the response or its data is null, no listener is notified and the
                        // previous list and banner are kept.
                        if (null == taskListResponse || null == taskListResponse.getData()) {
                            return;
                        }
                        // Parsing also updates hitGray, loopInterval, mBanner and mTaskCodes
                        // before listeners are told.
                        List<AssistTaskBean> assistTaskBeans = parseTaskListData(taskListResponse.getData().getData());
                        // The field gets a new list instead of being changed in place, so a list
                        // already handed to a listener keeps its old contents.
                        mTaskList = new ArrayList<>(assistTaskBeans);
                        notifyListeners();
                    }

                    @Override
                    public void onFail(String errorCode, String errorMsg, String errorType) {
                        // On failure the cached state is left as it is, and only the error code
                        // and message are passed on.
                        notifyFailure(errorCode, errorMsg);
                    }
                });
        // This is set right after the request is sent, whatever its result, so it reflects the
        // source of the most recent call.
        if ("loopPull".equals(src)) {
            taskOrigin = 2;
        } else {
            taskOrigin = 1;
        }

    }

    /**
     * Clearing the flag stops a run that is already executing from re-posting, and removeCallbacks
     * drops a post that is still pending.
     */
    public void stopPolling() {
        isPolling = false;
        handler.removeCallbacks(pollingRunnable);
    }

    /**
     * Nothing is shown until a parsed response has made the user gray and produced a countdown
     * tip.
     */
    public void showGlobalBanner(Activity activity) {
        try {
            if (activity == null ||mBanner == null || TextUtils.isEmpty(mBanner.getCountDownTaskTip()) || !hitGray) {
                return;
            }
            // A banner built for another activity is dropped so that it does not hold that
            // activity; the new one takes over its state and place.
            AssistBannerView oldBannerView = null;
            // The view's context is the activity it was built with, so a different activity means
            // the old view must be replaced.
            if (mGlobalBannerView != null && mGlobalBannerView.getContext() != activity) {
                hideGlobalBanner();
                oldBannerView = mGlobalBannerView;
                mGlobalBannerView = null;
            }
            // Create or update/show the global AssistBannerView
            if (mGlobalBannerView == null) {
                // Create the view for the first time
                mGlobalBannerView = createBannerView(activity);
                if (mGlobalBannerView != null) {
                    FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
                    FrameLayout.LayoutParams layoutParams = createLayoutParams();
                    decorView.addView(mGlobalBannerView, layoutParams);
                    // The replacement takes over the old view's drag position and state, so the
                    // banner does not jump when the user changes screens.
                    if (oldBannerView != null) {
                        mGlobalBannerView.setTranslationX(oldBannerView.getTranslationX());
                        mGlobalBannerView.setTranslationY(oldBannerView.getTranslationY());
                        mGlobalBannerView.setCurrentState(oldBannerView.getCurrentState());
                    } else {
                        // A first-time banner is centred horizontally instead.
                        centerBannerView(decorView);
                    }
                }
            } else {
                // View already exists, update parent if necessary
                updateBannerViewParent(activity);
            }
        } catch (Exception e) {
            // Any failure while attaching the view is rethrown unchecked to the caller.
            throw new RuntimeException(e);
        }
    }

    /**
     * The view is only detached, not released, so a later showGlobalBanner for the same activity
     * can attach it again.
     */
    public void hideGlobalBanner() {
        // Hide the global AssistBannerView if it exists
        if (mGlobalBannerView != null && mGlobalBannerView.getParent() != null) {
            ((ViewGroup) mGlobalBannerView.getParent()).removeView(mGlobalBannerView);
        }
    }

    /**
     * The banner starts SUSPENDED and shares the live mBanner model. A tap opens AiChatActivity
     * from the activity that built it, and URLs go to the hybrid router.
     */
    private AssistBannerView createBannerView(Activity activity) {
        if (activity == null) return null;
        AssistBannerView bannerView = new AssistBannerView(activity, null, AssistBannerView.BannerState.SUSPENDED, mBanner);
        bannerView.setListener(new AssistBannerView.OnBannerClickListener() {
            @Override
            public void onBannerClick() {
                Intent intent = new Intent(activity, AiChatActivity.class);
                activity.startActivity(intent);
            }

            @Override
            public void onOpenUrl(String url) {
                // 使用HybridX sdk的路由组件进行路由跳转
                HxRouterSdk.getInstance().openPage(url, null);
            }
        });
        return bannerView;
    }

    /**
     * Wrap-content size with a top margin of 150; FrameLayout margins are in pixels.
     */
    private FrameLayout.LayoutParams createLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        params.topMargin = 150;
        return params;
    }

    /**
     * post delays the measurement until after layout, when the width is known. For example, a
     * 1080-wide decor view and a 400-wide banner give a translation of 340.
     */
    private void centerBannerView(FrameLayout decorView) {
        mGlobalBannerView.post(() -> {
            int bannerViewWidth = mGlobalBannerView.getWidth();
            float centerX = (decorView.getWidth() - bannerViewWidth) / 2f;
            mGlobalBannerView.setTranslationX(centerX);
        });
    }

    /**
     * The view is removed and added again even if it is already in this decor view, which puts it
     * last and so on top. This re-add uses default layout params without the top margin.
     */
    private void updateBannerViewParent(Activity activity) {
        FrameLayout decorView;
        try {
            if (mGlobalBannerView.getParent() != null) {
                ((ViewGroup) mGlobalBannerView.getParent()).removeView(mGlobalBannerView);
            }
            decorView = (FrameLayout) activity.getWindow().getDecorView();
            decorView.addView(mGlobalBannerView);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 通知监听器数据变化
     */
    private void notifyListeners() {
        // Each listener gets either onDowngrade alone when the user is not gray, or the task list
        // followed by the banner.
        if (mListeners.isEmpty()) {
            return;
        }
        for (IAssistTaskListener listener : mListeners) {
            if (!hitGray) {
                listener.onDowngrade();
            } else {
                listener.onGetKeyTaskList(mTaskList);
                listener.onGetKeyTaskBanner(mBanner);
            }
        }
    }

    /**
     * 通知关键任务接口请求失败
     */
    private void notifyFailure(String code, String msg) {
        // Every registered listener gets the same code and message.
        if (mListeners.isEmpty()) {
            return;
        }
        for (IAssistTaskListener listener : mListeners) {
            listener.onFail(code, msg);
        }
    }

    /**
     * 对比两个任务列表
     *
     * @param oldList 旧列表
     * @param newList 新列表
     * @return 是否相同
     */
    private boolean areListsEqual(List<AssistTaskBean> oldList, List<AssistTaskBean> newList) {
        // Both lists are serialized to JSON and the strings compared, so element order and every
        // serialized field count. The size check avoids serializing lists that cannot match.
        if (oldList == null && newList == null) {
            return true;
        }
        if (oldList == null || newList == null || oldList.size() != newList.size()) {
            return false;
        }
        //将两个列表转换为JSON字符串进行比较
        String oldJson = JSON.toJSONString(oldList);
        String newJson = JSON.toJSONString(newList);
        return oldJson.equals(newJson);
    }

    /**
     * 解析服务端返回的数据
     */
    private List<AssistTaskBean> parseTaskListData(TaskListResponse.TaskListData taskListData) {
        // A null payload returns before any reset, so hitGray, loopInterval, the banner and the
        // codes keep the values from the previous response.
        if (null == taskListData) {
            return new ArrayList<>();
        }

        // The gray flag comes from the server on every parse and controls what notifyListeners and
        // showGlobalBanner do.
        hitGray = taskListData.getHitGray();

        // An empty value keeps the current interval, and text that is not a number makes parseInt
        // throw.
        if (!TextUtils.isEmpty(taskListData.getLoopInterval())) {
            loopInterval = Integer.parseInt(taskListData.getLoopInterval());
        }
        // The banner is cleared before the items refill it through countValue, so countdown data
        // does not build up across polls.
        mBanner.clear();
        mBanner.setDefaultHintWord(taskListData.getDefaultHintWord());
        mTaskCodes = "";
        // An empty aggrList returns after the reset above, so no values from the previous response
        // remain.
        if (null == taskListData.getAggrList() || taskListData.getAggrList().isEmpty()) {
            return new ArrayList<>();
        }
        List<AssistTaskBean> assistTaskBeans = new ArrayList<>();
        // The index follows server order and is given to each bean as its position.
        int count = 0;
        for (TaskListResponse.TaskListData.AggrListDTO aggrListDTO : taskListData.getAggrList()) {
            AssistTaskBean assistTaskBean = createAssistTask(aggrListDTO, count++);
            assistTaskBeans.add(assistTaskBean);
        }
        return assistTaskBeans;
    }

    /**
     * taskNum counts the injected new-order row as well. For example, two server items plus unread
     * new orders in the collect domain make three rows and a taskNum of 3. Zero rows select the
     * fixed all-clear subtitle.
     */
    private AssistTaskBean createAssistTask(TaskListResponse.TaskListData.AggrListDTO aggrListDTO, int count) {
        AssistTaskBean assistTaskBean = new AssistTaskBean(count);
        String keyTaskDomain = aggrListDTO.getKeyTaskDomain();
        assistTaskBean.setTaskType(aggrListDTO.getKeyTaskDomainDesc());
        assistTaskBean.setHeaderMain(aggrListDTO.getKeyTaskDomainDesc());
        List<ScrollItemBean> scrollItemBeans = getScrollItemBeans(aggrListDTO.getItemList());
        addNewOrderIfNeeded(keyTaskDomain, scrollItemBeans);
        assistTaskBean.setScrollItemList(scrollItemBeans);
        assistTaskBean.setTaskNum(scrollItemBeans.size());
        assistTaskBean.setHeaderSub(assistTaskBean.getTaskNum() > 0 ?
                getHeaderSub(keyTaskDomain): "暂无问题，一切顺利，今天的你太优秀了");
        return assistTaskBean;
    }

    /**
     * The new-order row, when present, always goes after the server items.
     */
    private void addNewOrderIfNeeded(String domain, List<ScrollItemBean> scrollItemBeans) {
        ScrollItemBean newOrderBean = getTakingNewOrderBean(domain);
        if (newOrderBean != null) {
            scrollItemBeans.add(newOrderBean);
        }
    }

    /**
     * Every server item also feeds the banner countdown and mTaskCodes, so for codes A then B the
     * result is "A,B". A null item list gives no rows and changes neither.
     */
    private List<ScrollItemBean> getScrollItemBeans(List<TaskListResponse.TaskListData.AggrListDTO.ItemListDTO> itemListDTOList) {
        List<ScrollItemBean> scrollItemBeans = new ArrayList<>();
        if (itemListDTOList != null) {
            for (TaskListResponse.TaskListData.AggrListDTO.ItemListDTO itemDTO : itemListDTOList) {
                scrollItemBeans.add(createScrollItemBean(itemDTO));
                //倒计时任务
                mBanner.countValue(itemDTO.getPriority(), itemDTO.getCountDownTime(), itemDTO.getHintWord(), itemDTO.getDirectUrl());

                if (TextUtils.isEmpty(mTaskCodes)) {
                    mTaskCodes = mTaskCodes + itemDTO.getKeyTaskCode();
                } else {
                    mTaskCodes = mTaskCodes + "," + itemDTO.getKeyTaskCode();
                }
            }
        }
        return scrollItemBeans;
    }

    /**
     * Icon and background come from the item priority, the button label is fixed, and a click
     * passes this item to the listeners.
     */
    private ScrollItemBean createScrollItemBean(TaskListResponse.TaskListData.AggrListDTO.ItemListDTO subItemListDTO) {
        return new ScrollItemBean(
                getTaskIconId(subItemListDTO.getPriority()),
                subItemListDTO.getTaskDesc(),
                subItemListDTO.getTaskDigest(),
                "去查看",
                getBackGroundColor(subItemListDTO.getPriority()),
                getTaskAction(subItemListDTO));
    }

    /**
     * COLLECT reads offline group 1 and every other domain reads group 2. A missing group counts
     * as 0.
     */
    private int getCardCount(String domain) {
        int groupId = DOMAIN_TAKING.equals(domain) ? 1 : 2;
        OrderGroup orderGroup = OfflineManager.getInstance().getGroup(groupId);
        return orderGroup != null ? orderGroup.getCount() : 0;
    }

    /**
     * Unread ids are taken from group 1, and a null list counts as 0.
     */
    private int getNewOrderCount() {
        List<String> unreadIds = OfflineManager.getInstance().getUnReadIds(1);
        return unreadIds != null ? unreadIds.size() : 0;
    }

    /**
     * For example, COLLECT with 4 cards in group 1 produces "当前还有4单未揽收". A domain not listed here
     * gives a null subtitle.
     */
    private String getHeaderSub(String domain) {
        switch (domain) {
            case DOMAIN_COURIER:
                return "部分事项未完成，请尽快处理";
            case DOMAIN_TAKING:
            case DOMAIN_DELIVERY:
                int count = getCardCount(domain);
                String operation = DOMAIN_TAKING.equals(domain) ? "揽收" : "配送";
                return "当前还有" + count + "单未" + operation;
            default:
                return null;
        }
    }

    /**
     * A row is built only for the collect domain with at least one unread order. It uses
     * priority-3 styling, so no icon and the default background, and its digest is the count, for
     * example "3单".
     */
    private ScrollItemBean getTakingNewOrderBean(String domain) {
        if (DOMAIN_TAKING.equals(domain)) {
            int newOrderCount = getNewOrderCount();
            if (newOrderCount > 0) {
                TaskListResponse.TaskListData.AggrListDTO.ItemListDTO taskItem = new TaskListResponse.TaskListData.AggrListDTO.ItemListDTO();
                taskItem.setKeyTaskCode("TakingNewOrder");
                taskItem.setTaskDesc("新单揽收");
                taskItem.setDirectUrl("queryTaskOrder");
                return new ScrollItemBean(
                        getTaskIconId(PRIORITY_LEVEL_3),
                        taskItem.getTaskDesc(),
                        newOrderCount + "单",
                        "去查看",
                        getBackGroundColor(PRIORITY_LEVEL_3),
                        getTaskAction(taskItem));
            }
        }
        return null;
    }

    /**
     * Level 3 falls to the default and returns 0, meaning no icon resource.
     */
    private int getTaskIconId(String priority) {
        switch (priority) {
            case PRIORITY_LEVEL_1:
                return R.drawable.task_icon_1;
            case PRIORITY_LEVEL_2:
                return R.drawable.task_icon_2;
            default:
                // 其他优先级不显示图标
                return 0;
        }
    }

    /**
     * Level 3 falls through to the default tint shared with unknown priorities.
     */
    private String getBackGroundColor(String priority) {
        switch (priority) {
            case PRIORITY_LEVEL_1:
                return "#1aFF4D4D";
            case PRIORITY_LEVEL_2:
                return "#1aFF6600";
            case PRIORITY_LEVEL_3:
                // 默认背景色
            default:
                return "#F2F5FB";
        }
    }

    /**
     * The listener list is read when the row is clicked, not when the row is built, so whichever
     * listeners are registered at that moment are called.
     */
    private Runnable getTaskAction(TaskListResponse.TaskListData.AggrListDTO.ItemListDTO subItemListDTO) {
        return () -> {
            for (IAssistTaskListener listener : mListeners) {
                listener.onScrollItemClick(subItemListDTO);
            }
        };
    }

    public boolean isHitGray() {
        return hitGray;
    }

    /**
     * Holds the codes from the most recent parsed response, or null before any response has been
     * parsed.
     */
    public String getTaskCodes() {
        return mTaskCodes;
    }

    public int getTaskOrigin() {
        return taskOrigin;
    }
}
