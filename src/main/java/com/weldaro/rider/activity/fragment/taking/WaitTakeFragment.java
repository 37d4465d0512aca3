/*
 * Shows the rider's list of orders waiting to be collected, loading it through an offline strategy
 * when OfflineManager allows scene 1 and through a remote strategy otherwise. Sort and filter
 * sub-tabs are rebuilt from a saved UI preference and turned into extraParams, and getParams adds
 * the current latitude and longitude to them for every request. Push messages show toasts, queue
 * new order ids or refetch single orders. Scrolling clears the new-order marks, and a single tap
 * on the parent tab scrolls to the next order still marked new. When the signal is good enough,
 * queued offline operations run 8 seconds after resume or a network broadcast, using the request
 * and upload executors registered in onViewCreated.
 */
package com.weldaro.rider.activity.fragment.taking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.milavan.bgx.accsmodule.api.ACCSPushManager;
import com.milavan.bgx.accsmodule.api.BgxPushData;
import com.milavan.bgx.accsmodule.api.IACCSListener;
import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.bgx.mtop.CNMtopRequest;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.component.adapter.BaseRecyclerAdapter;
import com.milavan.component.adapter.SmartViewHolder;
import com.milavan.component.aliveorder.base.IOperationCallback;
import com.milavan.component.aliveorder.util.AliveOperationFactory;
import com.milavan.component.base.Action;
import com.milavan.component.base.IAction;
import com.milavan.component.base.IGetParam;
import com.milavan.component.base.IGroup;
import com.milavan.component.base.IGroupLoadStrategy;
import com.milavan.component.base.ISort;
import com.milavan.component.base.IVHFactory;
import com.milavan.component.base.IViewHolder;
import com.milavan.component.bean.ResponseDo;
import com.milavan.component.bean.sub.ExceptionActionsDTO;
import com.milavan.component.constants.BroadcastAction;
import com.milavan.component.constants.DataType;
import com.milavan.component.constants.SortType;
import com.milavan.component.insight.InsightUtil;
import com.milavan.component.itemview.data.Taking;
import com.milavan.component.itemview.data.TakingHeader;
import com.milavan.component.itemview.viewholder.OrderVHolder;
import com.milavan.component.offline.GroupManager;
import com.milavan.component.offline.OfflineManager;
import com.milavan.component.prefer.CNPrefer;
import com.milavan.component.strategy.GroupRemoteStrategy;
import com.milavan.component.strategy.OfflineStrategy;
import com.milavan.component.strategy.RemoteStrategy;
import com.milavan.component.ui.CNListFragment;
import com.milavan.component.ui.CNSlideLayout;
import com.milavan.component.ui.EmptyView;
import com.milavan.component.ui.tags.TagContainerLayout;
import com.milavan.component.ui.tags.TagStyleFactory;
import com.milavan.component.util.DistanceUtil;
import com.milavan.component.util.ListUtil;
import com.milavan.component.util.OrderUtil;
import com.milavan.component.util.Switcher;
import com.milavan.foundation.base.ICard;
import com.milavan.foundation.base.IOrder;
import com.milavan.foundation.bean.AbnormalTagInfo;
import com.milavan.foundation.bean.CNTag;
import com.milavan.foundation.bean.TagView;
import com.milavan.foundation.util.DisplayUtil;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.hunter.util.CollectionUtils;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.common.util.UploadUtils;
import com.milavan.sdk.common.weex.model.CNNetworkState;
import com.milavan.sdk.config.center.ConfigCenter;
import com.milavan.sdk.config.center.ConfigModel;
import com.milavan.sdk.user.push.bean.PushDataBean;
import com.milavan.wireless.locus.OnLocationListener;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.fragment.assistv2.utils.AssistFragmentHelper;
import com.weldaro.rider.activity.fragment.converter.CustomOrderVHolder;
import com.weldaro.rider.activity.order.OrderMapActivity;
import com.weldaro.rider.utils.AbnormalUtils;
import com.weldaro.rider.utils.SortHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Implements IGetParam so that each load strategy, which is given this fragment, reads its extra
 * request parameters from getParams at request time.
 */
public class WaitTakeFragment extends CNListFragment implements IGetParam {

    public static final String TAG = "WaitTakeFragment";

    /**
     * Keys inside the saved UI preference object: savePrefer writes them and customSubTabs reads
     * them back when the tabs are rebuilt.
     */
    public static final String SELECT_SORT_TYPE = "selectSortType";
    public static final String SELECT_FILTER_TYPE = "selectFilter";
    public static final String SELECT_FILTER_TYPE_COMPOSITE = "selectFilterComposite";

    /**
     * Push message types matched in the push listener's switch; both only show a toast and set
     * toastType.
     */
    public static final int TIMEOUT_ALREADY = 130;
    public static final int TYPE_NEAR_TIMEOUT = 120;
    /**
     * Tab ids fall into ranges: below 100 is a sort choice, 100 to 199 a filter choice, 200 and
     * above a composite filter; savePrefer uses these ranges to pick the preference key.
     */
    static final int SORT_AOI = 0;
    /**
     * A position in the sub-tab list, not a tag id: customSubTabs adds grouping, time, distance
     * and then the in-time tab, so that tab sits at index 3.
     */
    static final int INDEX_SORT_FILTER_IN_TIME = 3;
    /**
     * Placeholder id of the time tab until a saved selector id replaces it; resetParams has no
     * case for it, so it adds no sort parameter.
     */
    static final int SORT_TIME_UNKNOW = 1;
    static final int SORT_GRASP_TIME = 2;
    static final int SORT_REMAIN_TIME = 3;
    static final int SORT_DISTANCE = 11;
    /**
     * Default id for the filter tab and fallback when no filter is saved; it matches no case in
     * resetParams, so no filter parameter is sent.
     */
    static final int SORT_FILTER_UNKNOW = 100;
    static final int SORT_FILTER_ALL = 101;
    static final int SORT_FILTER_SINGLE = 103;
    static final int SORT_FILTER_BATCH = 102;
    static final int SORT_FILTER_IN_TIME = 201;

    /**
     * Request parameter names written by resetParams, plus the preference key under which the
     * selected tabs are stored.
     */
    static final String KEY_FILTER_TYPE = "operateType";
    static final String KEY_FILTER_TYPE_COMPOSITE = "operateTypeComposite";
    static final String KEY_SORT_TYPE = "sortType";
    static final String KEY_PREFER = "undone-list";

    /**
     * Scene number passed to OfflineManager; several OfflineManager calls below pass the literal 1
     * in the same position.
     */
    static final int SCENCE = 1;
    public static final String KEY_APP_VERSION = "appVersion";
    public static final String KEY_SF_TYPE = "sfType";
    public static final String KEY_OP_TYPE = "opType";
    public static final String KEY_ORDER_FILTER_SET = "orderFilterSet";
    /**
     * Created in initForAliveOrder and unregistered in onDestroyView, so it lives only as long as
     * the view.
     */
    private BroadcastReceiver networkStateReceiver;
    /**
     * Kept so that onDestroy can unregister the same listener instance that the constructor
     * registered.
     */
    private IACCSListener accsListener;
    /**
     * Runs the delayed offline operation queue on its own thread; it is shut down in onDestroy,
     * after which new schedules are rejected, so detectAliveOrderExecute must not run after
     * destruction.
     */
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    /**
     * Ids of the fixed long-press menu entries; operation entries from addMenuForOperation start
     * at 10, so the two sets never collide.
     */
    private static final int MENU_SET_TOP = 1;
    private static final int MENU_CANCEL_TOP = 2;
    private static final int MENU_MOVE_GROUP = 3;
    private static final int MENU_ADJUST_ORDER = 4;
    private static final int MENU_CANCEL_FOCUS = 5;

    /**
     * Runs when the fragment is constructed, before any view exists, so push messages can arrive
     * while the list is still empty.
     */
    public WaitTakeFragment() {
        registerDiffListener();
        registerAccs();
        initGroupManger();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs an attached context; its receiver is removed in onDestroyView, so each created
        // view registers exactly once.
        initForAliveOrder();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Each time the list becomes visible it tries once more to run the queued offline
        // operations.
        detectAliveOrderExecute();
    }
    @Override
    protected void customViewHoldeMap(Map<Integer, IVHFactory> map) {
        // View type 0 is built by CustomOrderVHolder; other types come from the base class map.
        map.put(0, CustomOrderVHolder::new);
    }

    @Override
    protected void customRecycleView(RecyclerView mRecyclerView) {
        super.customRecycleView(mRecyclerView);
        // Kept in a local so the scroll listener can read visible positions without casting.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Stored so onScrolled can tell a finger drag from a fling or a programmatic
                // scroll.
                rcViewState = newState;
                Log.v("CNListFragment", "change state:" + newState);
                // On idle, every order from the top through the first visible row loses its new
                // mark; for example, a first visible position of 5 clears positions 0 to 5,
                // covering rows scrolled past above the viewport.
                if (rcViewState == RecyclerView.SCROLL_STATE_IDLE) {
                    Log.v("CNListFragment", "idle and ani");
                    int newMarkAniStartOnce = 0;
                    int start = layoutManager.findFirstVisibleItemPosition();
                    for (int j = 0; j <= start; j++) {
                        Object card = mAdapter.get(j);

                        if(card instanceof IOrder){
                            IOrder order = (IOrder) card;
                            if(order.isNew()){
                                newMarkAniStartOnce = 1;
                                setOrderNew(order,false);
                            }
                        }
                    }
                    // One full list update is posted 1000 ms later when any mark was cleared,
                    // instead of one update per order.
                    if(0 < newMarkAniStartOnce){
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                _notifyAllUpdate();
                            }
                        },1000);

                    }
                    // Also clears marks inside the visible window, hiding their masks at once, and
                    // shrinks the home banner.
                    checkNewRead(recyclerView, layoutManager);
                    AssistFragmentHelper.minimizeHomeBanner();

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only finger drags clear marks while moving; flings and smooth scrolls are
                // handled once they settle to idle.
                if (rcViewState != RecyclerView.SCROLL_STATE_DRAGGING) {
                    return;
                }
                checkNewRead(recyclerView, layoutManager);

            }
        });
    }

    /**
     * Clears new marks from the first visible row to the last fully visible row; when that last
     * row lies before the final two items, the window is cut by 2. With 20 items and rows 5 to 10
     * visible, 10 < 18, so rows 5 to 8 are cleared; when row 18 or 19 is the last visible one, the
     * window reaches the bottom unchanged.
     */
    private void checkNewRead(RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        int start = layoutManager.findFirstVisibleItemPosition();
        int end = layoutManager.findLastCompletelyVisibleItemPosition();
        if (end < mAdapter.getCount() - 2)
            end -= 2;
        for (int j = start; j <= end; j++) {
            Object card = mAdapter.get(j);

            if (card instanceof IOrder) {
                IOrder order = (IOrder) card;
                if (order.isNew()) {
                    setOrderNew(order, false);
                    // Returns null for rows not laid out, and the instanceof check passes over
                    // null, so such orders only lose the flag and keep their mask until rebound.
                    RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(j);
                    if (viewHolder instanceof SmartViewHolder) {
                        IViewHolder holder = ((SmartViewHolder) viewHolder).getHolder();
                        if (holder != null && holder instanceof OrderVHolder) {
                            ((OrderVHolder) holder).hideMask();
                        }
                    }
                }
            }
        }
    }


    void registerAccs() {

        // Derives the message type from message_type, or else from the exts msgMap JSON, which may
        // also carry dwdId; with neither, the type stays -1 and falls to the logging default. A
        // non-numeric message_type makes parseInt throw out of onData.
        ACCSPushManager.getInstance().registerListener(accsListener = new IACCSListener() {
            @Override
            public void onData(final BgxPushData cnpushData) throws Exception {
                if (cnpushData.getData() != null) {
                    int type = -1;
                    final PushDataBean pushData = JSON.parseObject(cnpushData.getData(), PushDataBean.class);
                    String dwdId = null;
                    if (!TextUtils.isEmpty(pushData.getMessage_type())) {
                        type = Integer.parseInt(pushData.getMessage_type());
                    } else if (pushData.getExts() != null && !TextUtils.isEmpty(pushData.getExts().getMsgMap())) {
                        JSONObject temp = new JSONObject(pushData.getExts().getMsgMap());
                        type = temp.optInt("message_type", -1);
                        dwdId = temp.optString("dwdId");
                    }
                    switch (type) {
                        // Each toast case stores toastType so that tapping the toast can broadcast
                        // which kind of order it was about.
                        case TIMEOUT_ALREADY:
                            setToast("你有订单已超时");
                            toastType = "已超时订单";
                            break;
                        // A new order is added 4000 ms later, keyed by dwdId when present and
                        // otherwise by the push url. The toast counts all pending ids, so three
                        // pushes before a tap show 3.
                        case 11:
                            Log.v("CNListFragment", "new order accs:" + cnpushData.getData());
                            final String finalDwdId = dwdId;
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    addNewOrder(!TextUtils.isEmpty(finalDwdId) ? finalDwdId : pushData.getUrl());
                                    setToast("你有" + newOrders.size() + "个新的订单，请查看");
                                    toastType = "新订单";
                                }
                            }, 4000);
                            break;
                        // Besides the toast, re-checks the cached items when offline mode can be
                        // used for this scene.
                        case 140:
                            setToast("你有催揽订单,请点击查看");
                            toastType = "催揽订单";
                            if (OfflineManager.getInstance().canUse(getScence())) {
                                OfflineManager.getInstance().checkItems(getScence());
                            }
                            break;
                        case TYPE_NEAR_TIMEOUT:
                            setToast("你有订单即将超时");
                            toastType = "即将超时订单";
                            break;
                        // Refetches only the order whose id came in msgMap, found among the
                        // current adapter rows.
                        case 17:
                            IOrder order = ListUtil.findOrder(mAdapter.getAll(), dwdId);
                            featchOne(order);
                            break;
                        default:
                            Log.v("CNListFragment", "accs:" + type);
                    }
                }

            }
        });
    }

    private void initForAliveOrder() {
        // Skipped while detached, because the broadcast manager, uploads and config lookup all
        // need a context.
        if (getContext() == null) {
            return;
        }
        // Both the network-changed and the order-detail-pop broadcasts retry the operation queue
        // through detectAliveOrderExecute.
        networkStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                detectAliveOrderExecute();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastAction.NETWORK_STATE_CHANGED);
        filter.addAction(BroadcastAction.ORDER_DETAIL_POP);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(networkStateReceiver, filter);
        // Request executor for offline operations: acts only when data has a "param" object,
        // converts each non-null value to a string, and calls data's "api" at version 1.0. Without
        // "param" the callback is never invoked.
        AliveOperationFactory.registerNetExecutor((data, callback) -> {
            if (data != null && data.containsKey("param")) {
                com.alibaba.fastjson.JSONObject paramObj = data.getJSONObject("param");
                final Map<String, String> dataParam = new HashMap<>();
                for (String key : paramObj.keySet()) {
                    Object value = paramObj.get(key);
                    if (value != null) {
                        dataParam.put(key, value.toString());
                    }
                }
                CNMtopRequest cnMtopRequest = new CNMtopRequest.Builder()
                        .setApi(data.getString("api"))
                        .setVersion("1.0")
                        .setDataParam(dataParam)
                        .setNeedEcode(true)
                        .build();

                CNMtopNetwork cnMtopNetwork = new CNMtopNetwork();
                cnMtopNetwork.requestData(cnMtopRequest, ResponseDo.class, new ICNNetWorkResultListener<ResponseDo>() {
                    @Override
                    public void onSuccess(ResponseDo model) {
                        // Success passes model.data on only when a model came back; tracking
                        // records the params, success true and the whole response either way.
                        if (callback != null && model != null) {
                            callback.onSuccess(model.data);
                        }
                        Map<String, Object> props = new HashMap<>(dataParam);
                        props.put("success", true);
                        props.put("response", model);
                        HunterTrack.getInstance().hitS("requestAliveAuto", null, props);
                    }

                    // The error code and message given here are replaced by non-blank values from
                    // the response body's data.errorCode and data.errorMsg, with data.errorMessage
                    // as the message fallback. For data {"errorCode":"E1","errorMessage":"m"}, the
                    // callback gets E1 and m. Any parse exception is caught and the given values
                    // are kept.
                    @Override
                    public void onFail(String errorCode, String errorMsg, String response) {
                        try {
                            com.alibaba.fastjson.JSONObject res = JSON.parseObject(response);
                            com.alibaba.fastjson.JSONObject resData = res.getJSONObject("data");
                            if (resData != null) {
                                String dataErrCode = resData.getString("errorCode");
                                if (dataErrCode != null && !dataErrCode.trim().isEmpty()) {
                                    errorCode = dataErrCode;
                                }
                                String dataErrMsg = resData.getString("errorMsg");
                                if (dataErrMsg != null && !dataErrMsg.trim().isEmpty()) {
                                    errorMsg = dataErrMsg;
                                } else {
                                    dataErrMsg = resData.getString("errorMessage");
                                    if (dataErrMsg != null && !dataErrMsg.trim().isEmpty()) {
                                        errorMsg = dataErrMsg;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (callback != null) {
                            callback.onFail(errorCode, errorMsg);
                        }
                        // Failure tracking records the final code and message actually handed to
                        // the callback.
                        Map<String, Object> props = new HashMap<>(dataParam);
                        props.put("success", false);
                        props.put("finalErrorCode", errorCode);
                        props.put("finalErrorMessage", errorMsg);
                        HunterTrack.getInstance().hitS("requestAliveAuto", null, props);
                    }
                });
            }

        });
        AliveOperationFactory.registerUploadExecutor((file, filePath, callback) -> {
            if (StringUtil.isNotBlank(file)) {
                if (file.startsWith("file://")) {
                    file = file.replace("file://", "");
                }
                UploadUtils.uploadPhoto(getContext(), file, filePath, response -> {
                    com.alibaba.fastjson.JSONObject res = new com.alibaba.fastjson.JSONObject();
                    if (response != null && response.success && response.data != null) {
                        Map<String, String> data = (Map<String, String>) response.data;
                        res.put("success", true);
                        res.put("url", data.get("remoteFilePath"));
                        callback.onSuccess(res);
                    } else {
                        res.put("success", false);
                        callback.onFail("-1", "upload_photo_fail");
                    }
                });
            }
        });
        // Loads this scene's orders from disk into OfflineManager before the configuration below
        // is applied.
        OfflineManager.getInstance().restoreOrdersFromDisk(1);

        // The configuration's page_url field holds a JSON object; it is handed to OfflineManager
        // only when it is non-empty and parses to a non-null object.
        ConfigModel aliveConfigModel = ConfigCenter.getConfigByHandleNameAndKey(getContext(), "config-center", "alive-config-v2");
        if (aliveConfigModel != null) {
            if(!TextUtils.isEmpty(aliveConfigModel.getPage_url())){
                com.alibaba.fastjson.JSONObject config = JSON.parseObject(aliveConfigModel.getPage_url());
                if(config != null) {
                    OfflineManager.getInstance().setAliveConfig(config);
                }
            }

        }
    }

    private void unregisterReceiver(BroadcastReceiver receiver) {
        // No-op when the receiver was never created because the view was built while detached, or
        // when the fragment has no context.
        if (receiver != null && null != getContext()) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        }
    }

    private void detectAliveOrderExecute() {
        CNNetworkState networkState = CNNetworkState.getInstance();
        // wifi 信号至少一星或者移动网络至少两星
        boolean connected = (networkState.isWifiEnable && networkState.mWifiLevel >= 1)
                || (networkState.isMobileEnable && networkState.mMobileLevel >= 2);
        if (!connected) {
            return;
        }
        // The queue runs 8 seconds later on the scheduler thread; each started and finished task
        // refetches its order in the list and sends start and end tracking events.
        scheduler.schedule(() -> OfflineManager.getInstance().executeOperationQueue(1, new IOperationCallback() {
            @Override
            public void onStart(String taskOrderId) {
                IOrder order = ListUtil.findOrder(mAdapter.getAll(), taskOrderId);
                featchOne(order);
                HunterTrack.getInstance().hitStart("aliveAutoExecute", null);
            }

            @Override
            public void onFinish(com.alibaba.fastjson.JSONObject data) {
                // A null result gives a null taskOrderId, which is still passed to findOrder and
                // tracked.
                String taskOrderId = data != null ? data.getString("taskOrderId") : null;
                IOrder order = ListUtil.findOrder(mAdapter.getAll(), taskOrderId);
                featchOne(order);
                Map<String, Object> props = new HashMap<>();
                props.put("taskOrderId", taskOrderId);
                HunterTrack.getInstance().hitEnd("aliveAutoExecute", props);
                HunterTrack.getInstance().hitS("aliveAutoExecute", taskOrderId, props);
            }
        }), 8, TimeUnit.SECONDS);
    }

    private void shutdown() {
        scheduler.shutdown();
    }

    void initGroupManger() {
        // Initialised from the application object, not the fragment, so it does not depend on the
        // fragment being attached.
        GroupManager.getInstance().init(DwdApplication.getInstance());
    }

    @Override
    protected void onToastClick() {
        // The stored toast kind is broadcast once and then cleared, so a second tap does not send
        // it again.
        if (!TextUtils.isEmpty(toastType)) {
            AssistFragmentHelper.sendBroadCast(toastType, 0);
            toastType = null;
        }
        // The base toast click runs only when new order ids are pending; otherwise the toast is
        // just hidden.
        if (newOrders != null && newOrders.size() > 0) {
            super.onToastClick();
        } else
            setToast(null);

    }

    @Override
    public void doRefresh(boolean needCheck) {
        // After the base refresh, pending new ids are dropped and the scroll target is reset, so
        // the next parent-tab tap searches from the top.
        super.doRefresh(needCheck);
        if (newOrders != null) {
            newOrders.clear();
        }
        target = -1;
    }

    @Override
    protected void customEmptyView(EmptyView emptyView) {
        if (emptyView == null) {
            return;
        }
        // The empty view's refresh button does a checked refresh and also shrinks the home banner.
        emptyView.setRefresh(() -> {
            doRefresh(true);
            AssistFragmentHelper.minimizeHomeBanner();
        });

    }

    private void addNewOrder(String dwdId) {
        // The id always goes into newOrders for the toast count; in offline mode it is also
        // registered with the cache and a diff fetch is started to bring the order in.
        newOrders.add(dwdId);
        if (OfflineManager.getInstance().canUse(SCENCE)) {
            OfflineManager.getInstance().addNewIds(SCENCE, dwdId);
            OfflineManager.getInstance().featchTakingDiff(null);
        }
    }


    @Override
    protected IGroupLoadStrategy customGroupLoadStragy(IGroup parent) {
        // Same base parameters as the full list, plus the group's id as aoiId, so only that
        // group's orders are requested.
        Map<String, String> params = new HashMap<>();
        params.put(KEY_SF_TYPE, "10");
        params.put(KEY_APP_VERSION, "1");
        params.put(KEY_OP_TYPE, "collect");
        params.put(KEY_ORDER_FILTER_SET, "ALL");
        params.put("aoiId", parent.groupId());
        return new GroupRemoteStrategy(parent, "mtop.milavan.dwd.order.undoneList", params, this);

    }


    @Override
    protected ILoadStrategy customLoadStragy() {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_SF_TYPE, "10");
        params.put(KEY_APP_VERSION, "1");
        params.put(KEY_OP_TYPE, "collect");
        params.put(KEY_ORDER_FILTER_SET, "ALL");

        // Re-evaluated on every load, so the list can switch between offline and remote sources
        // between refreshes.
        offlineMode = OfflineManager.getInstance().canUse(SCENCE);//待取
        // When offline mode cannot be used but the manager is open, taking is started with false
        // before falling back to the remote strategy.
        if (!offlineMode && OfflineManager.getInstance().isOpen()) {
            OfflineManager.getInstance().startTaking(false);
        }
        return offlineMode ? new OfflineStrategy("mtop.milavan.dwd.order.undoneList", params, this, SCENCE) : new RemoteStrategy("mtop.milavan.dwd.order.undoneList", params, this);
    }

    @Override
    protected List<CNTag> customSubTabs() {

        // With no saved preference the sort id stays 0, which is the grouping tab, so grouping is
        // selected by default and both filter ids stay at the unknown value.
        int selectedId = 0;
        int selectedFilterId = SORT_FILTER_UNKNOW;
        int seleccomFilterId = SORT_FILTER_UNKNOW;
        com.alibaba.fastjson.JSONObject lastPrefer = CNPrefer.getInstance().getUIPrefer(KEY_PREFER);
        if (lastPrefer != null) {
            if (lastPrefer.containsKey(SELECT_SORT_TYPE)) {
                selectedId = lastPrefer.getInteger(SELECT_SORT_TYPE);
            }
            if (lastPrefer.containsKey(SELECT_FILTER_TYPE)) {
                selectedFilterId = lastPrefer.getInteger(SELECT_FILTER_TYPE);
            }
            if (lastPrefer.containsKey(SELECT_FILTER_TYPE_COMPOSITE)) {
                seleccomFilterId = lastPrefer.getInteger(SELECT_FILTER_TYPE_COMPOSITE);
            }
        }
        List<CNTag> tabs = new ArrayList<>();
        CNTag aoiTag = new CNTag();
        aoiTag.setId(SORT_AOI);
        aoiTag.setTag("分组");
        aoiTag.setSelected(selectedId == SORT_AOI);
        aoiTag.setStyle(TagStyleFactory.tab(aoiTag.isSelected()));
        tabs.add(aoiTag);

        // The time tab shows its placeholder until the saved sort id matches one of its two
        // selectors; a saved 3, for example, gives it id 3, that selector's label and the selected
        // style.
        CNTag timeTag = new CNTag();
        timeTag.setTag("时间");
        timeTag.setId(SORT_TIME_UNKNOW);
        timeTag.setStyle(TagStyleFactory.tab(false));
        List<CNTag> sels = new ArrayList<>();
        sels.add(new CNTag(SORT_REMAIN_TIME, "剩余时间"));
        sels.add(new CNTag(SORT_GRASP_TIME, "接单时间"));
        timeTag.setSelectors(sels);
        tabs.add(timeTag);
        for (CNTag ct : sels) {
            if (ct.getId() == selectedId) {
                timeTag.setId(selectedId);
                timeTag.setTag(ct.getTag());
                timeTag.setStyle(TagStyleFactory.tab(true));
                timeTag.setSelected(true);
            }
        }


        CNTag distTag = new CNTag();
        distTag.setTag("距离");
        distTag.setId(SORT_DISTANCE);
        distTag.setSelected(selectedId == SORT_DISTANCE);
        distTag.setStyle(TagStyleFactory.tab(distTag.isSelected()));
        tabs.add(distTag);

        // Toggled on its own through handleTagClick, so it can be selected together with any sort
        // tab.
        CNTag intimeTag = new CNTag();
        intimeTag.setTag("未超时");
        intimeTag.setId(SORT_FILTER_IN_TIME);
        intimeTag.setSelected(seleccomFilterId == SORT_FILTER_IN_TIME);
        intimeTag.setStyle(TagStyleFactory.tab(intimeTag.isSelected()));
        tabs.add(intimeTag);

        // Gets an icon and 4 dp of horizontal padding in both its default style and its selected
        // style.
        CNTag filterTag = new CNTag();
        filterTag.setTag("筛选");
        filterTag.setImg(DisplayUtil.getBitmap(R.drawable.filter_sort, true));
        TagView.Style style = TagStyleFactory.tab(false);
        style.paddingH = DisplayUtil.dip2px(4);
        filterTag.setStyle(style);
        filterTag.setId(SORT_FILTER_UNKNOW);
        sels = new ArrayList<>();
        sels.add(new CNTag(SORT_FILTER_ALL, "全部"));
        sels.add(new CNTag(SORT_FILTER_SINGLE, "散收"));
        sels.add(new CNTag(SORT_FILTER_BATCH, "集收"));
        filterTag.setSelectors(sels);
        for (CNTag ct : sels) {
            if (ct.getId() == selectedFilterId) {
                filterTag.setId(selectedFilterId);
                filterTag.setTag(ct.getTag());
                filterTag.setSelected(true);
                TagView.Style newStyle = TagStyleFactory.tab(true);
                newStyle.paddingH = DisplayUtil.dip2px(4);
                filterTag.setStyle(newStyle);
            }
        }
        tabs.add(filterTag);
        // Builds extraParams from the restored selection so the first load already uses it.
        resetParams(tabs);
        return tabs;
    }


    /**
     * Rebuilds the parameters from scratch out of the selected tags; needGps becomes true only for
     * grouping or distance. For grouping plus the in-time tab: sortType aoi, defaultSubSortType
     * expectCheckEnd, operateTypeComposite 2. A null or empty list sets extraParams to null.
     */
    private void resetParams(List<CNTag> tabs) {
        if (tabs != null && tabs.size() > 0) {
            Map<String, String> newParams = new HashMap<>();
            needGps = false;
            for (int i = 0; i < tabs.size(); i++) {
                CNTag tab = tabs.get(i);
                if (tab.isSelected()) {
                    switch (tab.getId()) {
                        case SORT_AOI:
                            newParams.put(KEY_SORT_TYPE, "aoi");
                            newParams.put("defaultSubSortType", "expectCheckEnd");
                            needGps = true;
                            break;
                        case SORT_REMAIN_TIME:
                            newParams.put(KEY_SORT_TYPE, "expectCheckEnd");
                            break;
                        case SORT_GRASP_TIME:
                            newParams.put(KEY_SORT_TYPE, "graspDate");
                            break;
                        case SORT_DISTANCE:
                            newParams.put(KEY_SORT_TYPE, "distance");
                            needGps = true;
                            break;
                        case SORT_FILTER_SINGLE:
                            newParams.put(KEY_FILTER_TYPE, "0");
                            break;
                        case SORT_FILTER_ALL:
                            newParams.put(KEY_FILTER_TYPE, "-1");
                            break;
                        case SORT_FILTER_BATCH:
                            newParams.put(KEY_FILTER_TYPE, "1");
                            break;
                        case SORT_FILTER_IN_TIME:
                            newParams.put(KEY_FILTER_TYPE_COMPOSITE, "2");
                            break;
                    }

                }
            }
            extraParams = newParams;
        } else {
            extraParams = null;
        }
    }

    /**
     * Parameters are rebuilt before the refresh so the new request uses the new selection; the
     * selection is saved afterwards.
     */
    private void onTagChanged(List<CNTag> tabs) {
        resetParams(tabs);
        doRefresh(true);
        savePrefer(tabs);
    }

    @Override
    public boolean handleTagClick(TagContainerLayout mTagContainerLayout, List<CNTag> mOtherParents, int clicked) {
        boolean changed = false;
        // Only the in-time tab is handled here, as an on/off toggle, and the return value says
        // whether this method took the click; other indexes return false.
        if (clicked == INDEX_SORT_FILTER_IN_TIME && mOtherParents != null && clicked < mOtherParents.size()) {
            CNTag tag = mOtherParents.get(clicked);
            boolean newselected = !tag.isSelected();
            tag.setSelected(newselected);
            TagStyleFactory.applyStyle(tag);
            mTagContainerLayout.setTags(mOtherParents);
            changed = true;
            onTagChanged(mOtherParents);
        }
        return changed;
    }

    @Override
    protected void onSubTabClick(TagContainerLayout mTagContainerLayout, List<CNTag> mOtherParents, TagView tagView, int clicked) {
        // Same order as onTagChanged: parameters, then refresh, then saving the selection.
        resetParams(mOtherParents);
        doRefresh(true);
        savePrefer(mOtherParents);

    }

    /**
     * Writes one key per id range, taken from the selected tags: distance 11 goes to the sort key,
     * 102 to the filter key, 201 to the composite key. A later selected tag in the same range
     * overwrites an earlier one, and an unselected in-time tab writes nothing, so restore falls
     * back to the defaults.
     */
    private void savePrefer(List<CNTag> mOtherParents) {
        if (mOtherParents == null) {
            return;
        }
        com.alibaba.fastjson.JSONObject selectPrefer = new com.alibaba.fastjson.JSONObject();
        for (CNTag tag : mOtherParents) {
            if (tag.isSelected()) {
                if (tag.getId() < 100) {
                    selectPrefer.put(SELECT_SORT_TYPE, tag.getId());
                } else if (tag.getId() < 200) {
                    selectPrefer.put(SELECT_FILTER_TYPE, tag.getId());
                } else {
                    selectPrefer.put(SELECT_FILTER_TYPE_COMPOSITE, tag.getId());
                }
            }
        }
        CNPrefer.getInstance().setUIPrefer(KEY_PREFER, selectPrefer);
    }

    @Override
    protected void onBeforeRefreshSync(final Action<Boolean> callback) {
        // The refresh continues only once the location callback fires, and it always passes true
        // whatever the location result.
        DistanceUtil.getLocation(getContext(), new OnLocationListener() {
            @Override
            public void onLocation(AMapLocation location) {
                if (callback != null) {
                    callback.onAction(true);
                }
            }
        });
    }

    /**
     * Last scroll state seen by the listener; onScrolled uses it to act only during drags.
     */
    int rcViewState = RecyclerView.SCROLL_STATE_IDLE;
    /**
     * Kind of the last push toast, broadcast and cleared by onToastClick.
     */
    private String toastType = null;
    /**
     * Ids from new-order pushes since the last refresh; its size is the count shown in the toast.
     */
    List<String> newOrders = new ArrayList<>();
    /**
     * Index of the last order scrolled to by the parent-tab tap; -1 makes the next search start at
     * index 0.
     */
    int target = -1;

    @Override
    public Map<String, String> getParams() {
        // The location is written into extraParams itself, so lat and lng stay in that map until
        // resetParams replaces it. With no tabs the result is null.
        if (extraParams != null) {
            AMapLocation location = DistanceUtil.getLocation(getContext());
            if (location != null) {
                extraParams.put("lat", location.getLatitude() + "");
                extraParams.put("lng", location.getLongitude() + "");
            }
        }
        return extraParams;
    }

    /**
     * Set by customLoadStragy and reported with the refresh tracking as "1" or "0".
     */
    boolean offlineMode = false;
    boolean needGps = false;

    @Override
    public void onParentTabSingleClick() {
        try {
            List<ICard> list = mAdapter.getAll();
            RecyclerView.LayoutManager manager = mRecyclerView.getLayoutManager();
            int end = list.size();
            int move = -1;
            // Cyclic search for the next order marked new: first after target, then from 0 up to
            // target. With target 4 and new orders at 2 and 9 it picks 9; on the next tap nothing
            // follows 9, so it wraps to 2. With target -1 the wrap loop does not run.
            for (int j = target + 1; j < end; j++) {
                Object card = list.get(j);
                if (card instanceof IOrder) {
                    if (((IOrder) card).isNew()) {
                        move = j;
                        break;

                    }
                }

            }
            //至底部再从头查找最前
            if (move == -1) {
                for (int j = 0; j < target; j++) {
                    Object card = list.get(j);
                    if (card instanceof IOrder) {
                        if (((IOrder) card).isNew()) {
                            move = j;
                            break;
                        }
                    }
                }
            }
            if (move != -1) {
                target = move;
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(getContext()) {
                    @Override
                    protected int getVerticalSnapPreference() {
                        return LinearSmoothScroller.SNAP_TO_START;
                    }
                };
                // Scrolls to one row above the target, snapped to the top, so the row before it
                // stays in view; Math.max keeps a target of 0 at position 0.
                smoothScroller.setTargetPosition(Math.max(target - 1, 0));
                manager.startSmoothScroll(smoothScroller);
            } else {
                Toast.makeText(getContext(), "已经没有未看的新单了哟", Toast.LENGTH_SHORT).show();
            }
            HunterTrack.getInstance().hit(getName() + "_single-click", null, null);

        } catch (Exception e) {
        }
    }


    @Override
    public void onItemClick(BaseRecyclerAdapter<ICard> adapter, View view, ICard data, int position) {
        int id = view.getId();
        // The map button on a group header opens the map screen for that group with a slide
        // transition.
        if (id == R.id.image_map_navi_container && (data instanceof TakingHeader)) { //地图导航
            Intent intent = new Intent(getContext(), OrderMapActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("groupId", data.groupId());
            intent.putExtras(bundle);
            startActivity(intent);

            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

        } else if (id == R.id.operate_btn && (data instanceof Taking)) {
            // The operate button carries its AbnormalTagInfo as its view tag; with no tag the
            // click is ignored, and only the two codes below lead to any action.
            AbnormalTagInfo info = (AbnormalTagInfo) view.getTag();
            if (info == null) {
                return;
            }
            Taking order = (Taking) data;
            String operateCode = info.getAbnormalTagKey();
            if ("confirmSendBack".equals(operateCode)) {
                OrderUtil.openDetailPage(view.getContext(), order.jumpUrl(), false, operateCode);
            } else if ("feedbackUrgeCollect".equals(operateCode)) {
                // After an urge-collect option succeeds, the returned order id is looked up and
                // that row is refetched; failures are ignored.
                IAction<String> callback = new IAction<String>() {
                    @Override
                    public void onSuccess(String data) {
                        IOrder order = ListUtil.findOrder(mAdapter.getAll(), data);
                        featchOne(order);
                    }

                    @Override
                    public void onFail(String errcode, String errmsg) {

                    }
                };
                AbnormalUtils.showUrgeCollectOptions(getActivity(), order.getTaskOrderId(), callback);
            }
        } else {
            super.onItemClick(adapter, view, data, position);
        }

    }

    @Override
    public void onItemLongClick(BaseRecyclerAdapter<ICard> adapter, View view, ICard data, int position) {
        // The long-press menu exists only when offline mode can be used for this scene; otherwise
        // the base handling runs.
        if (OfflineManager.getInstance().canUse(SCENCE) && data instanceof IOrder) {
            IOrder order = (IOrder) data;
            List<CNTag> operates = new ArrayList<>();
            // Moving groups, adjusting order and removing focus are offered only while the
            // grouping sort is selected; removing focus also needs an order that is not on top and
            // is in GROUP urgent status.
            boolean call = isAoiSortSelected();

            if (order.isSetTop()) {
                operates.add(new CNTag(MENU_CANCEL_TOP, "取消置顶"));
                if (call) {
                    operates.add(new CNTag(MENU_MOVE_GROUP, "移动分组"));
                    operates.add(new CNTag(MENU_ADJUST_ORDER, "调整顺序"));
                }
            } else {
                operates.add(new CNTag(MENU_SET_TOP, "置顶"));
                if (call) {
                    operates.add(new CNTag(MENU_MOVE_GROUP, "移动分组"));
                    if (order.getUrgentGroupStatus() == DataType.URGENT_GROUP_STATUS.GROUP) {
                        operates.add(new CNTag(MENU_CANCEL_FOCUS, "取消关注"));
                    }
                }
            }

            addMenuForOperation(data, operates);


            // The order is outlined while the menu is open, and the outline is removed after any
            // selection or a cancel.
            setOrderOutline(order, true);
            showMenus(operates, new CNSlideLayout.IPicker() {
                @Override
                public void onSelected(CNTag tag) {
                    // Putting a grouped urgent order on top first returns it to its original
                    // group.
                    if (tag.getId() == MENU_SET_TOP) {
                        if (order.getUrgentGroupStatus() == DataType.URGENT_GROUP_STATUS.GROUP) {
                            setBack2OriginGroup(order);//把我移回原分组
                        }
                        setUp(order, true);
                    } else if (tag.getId() == MENU_CANCEL_TOP) {
                        setUp(order, false);

                    } else if (tag.getId() == MENU_CANCEL_FOCUS) {
                        setBack2OriginGroup(order);
                        ListUtil.handleOrderSetUp(adapter.getAll(), order);
                        _notifyAllUpdate();
                    } else if (tag.getId() == MENU_MOVE_GROUP) {
                        SortHelper.toGroupManager(data, false);
                        setNeedRefresh();
                    } else if (tag.getId() == MENU_ADJUST_ORDER) {
                        SortHelper.toAdjustSortTopOrders(getActivity(), adapter.getAll(), false);
                        setNeedRefresh();
                    } else {
                        if (!TextUtils.isEmpty(tag.getOperCode())) {
                            InsightUtil.beginChain("t_l_" + data.getDataType(), ((Taking) order).getMajorViewCat(), order.getId());
                            OrderUtil.openDetailPage(getContext(), order.jumpUrl(), true, tag.getOperCode());
                        }
                        setNeedRefresh();

                    }
                    setOrderOutline(order, false);
                    // Every selection is tracked with the chosen menu id and scene 2.
                    Map<String, Object> map = new HashMap<>();
                    map.put("optype", "" + tag.getId());
                    map.put("scene", "2");
                    HunterTrack.getInstance().hit("cnxg_group_operate", null,
                            map);
                }

                @Override
                public void onCancel() {
                    setOrderOutline(order, false);
                }

            });
        } else {
            super.onItemLongClick(adapter, view, data, position);
        }
    }

    /**
     * Operation entries get consecutive ids from 10: a remark entry first when shown, then one per
     * exception action. A remark plus two actions gives 10, 11 and 12.
     */
    private void addMenuForOperation(ICard data, List<CNTag> operates) {
        if (data instanceof Taking) {
            Taking taking = (Taking) data;
            int i = 10;
            if (taking.showRemarkInMenu()) {
                CNTag tag = new CNTag(i, "备注");
                tag.setOperCode("memoInfo");
                operates.add(tag);
                i++;
            }
            if (CollectionUtils.isNotEmpty(taking.getExceptionActions())) {
                for (ExceptionActionsDTO action : taking.getExceptionActions()) {
                    CNTag tag = new CNTag(i, action.getBtnText());
                    tag.setOperCode(action.getOperCode());
                    operates.add(tag);
                    i++;
                }
            }
        }
    }

    /**
     * True only when the grouping tab is currently selected among the sub-tabs.
     */
    private boolean isAoiSortSelected() {
        List<CNTag> tabs = getSubTabs();
        for (CNTag tag : tabs) {
            if (tag.getId() == SORT_AOI && tag.isSelected()) {
                return true;
            }
        }
        return false;
    }

    private void setBack2OriginGroup(IOrder order) {
        if (order == null) {
            return;
        }
        // Resets the urgent status to NORMAL_USER and writes the order back into the scene 1 cache
        // as both the old and the new item.
        order.setUrgentGroupStatus(DataType.URGENT_GROUP_STATUS.NORMAL_USER);
        //同步进缓存
        OfflineManager.getInstance().updateItem(1, order, order);
        HunterTrack.getInstance().hit(getName() + "_set-back-origin", null, null);
    }

    @Override
    protected void onHeaderTagClick(IGroup group, int pos) {
        if (group == null) {
            super.onHeaderTagClick(group, pos);
            return;
        }
        String newSort;
        // Cycles the group's sort: distance goes to expectCheckEnd, expectCheckEnd goes to
        // building when Switcher.BUILD_SORTING is on, and everything else goes to distance, so
        // with the switch off the cycle has only two steps.
        if ("distance".equals(group.getSortType())) {
            newSort = "expectCheckEnd";
        } else if ("expectCheckEnd".equals(group.getSortType()) && Switcher.BUILD_SORTING) {
            newSort = "building";
        } else {
            newSort = "distance";
        }

        group.setSortType(newSort);
        List<ICard> orders = group.subItems();
        if (orders != null) {
            ISort sort = SortType.getSortor(group.getSortType());
            if (sort != null) {
                Map<String, String> params = new HashMap<>();
                boolean needLocation = SortType.needLocation(group.getSortType());
                // A location is added only for sorts that need one; with no fix the sorter gets
                // empty params.
                if (needLocation) {
                    AMapLocation location = DistanceUtil.getLocation(getContext());
                    if (location != null) {
                        params.put("lat", location.getLatitude() + "");
                        params.put("lng", location.getLongitude() + "");
                    }
                }

                sort.doSort(orders, params);

            }
        }

        // An expanded group is collapsed and expanded again so its rows are reinserted in the new
        // order; a collapsed group only needs its header row updated.
        if (group.isExpend()) {
            ListUtil.collapse(mAdapter.getAll(), group);
            ListUtil.expand(mAdapter.getAll(), group);
            _notifyAllUpdate();
        } else {
            _notifyUpdate(pos);
        }

        // Stores the group's chosen sub-sort under list "1", then tracks it and toasts its
        // description.
        ListUtil.setSubSortType("1", group.groupId(), group.getSortType());
        Map<String, Object> props = new HashMap<>();
        props.put("type", group.getSortType());
        props.putAll(getContextMap());
        HunterTrack.getInstance().hit("header-change_sourt", null, props);
        Toast.makeText(getContext(), "分组已为您切换成:" + SortType.getSortDesc(group.getSortType()), Toast.LENGTH_SHORT).show();

    }

    @Override
    protected void onLoadSubs(IGroup parent, int pos) {
        // In offline mode children come only from the cache; when the cache has none for this
        // group, it is left unexpanded.
        if (OfflineManager.getInstance().canUse(SCENCE)) {
            List<ICard> cards = OfflineManager.getInstance().getOrderCardsByGroupId(1, parent.groupId());
            if (cards != null && cards.size() > 0) {
                parent.setSubItems(cards);
                ListUtil.expand(mAdapter.getAll(), parent);
                _notifyAllUpdate();
                Log.v(TAG, "first is online,turn offline load");
            }
        } else {
            super.onLoadSubs(parent, pos);
        }

    }

    @Override
    protected void prepareData(Collection<ICard> originList) {
        super.prepareData(originList);
        if (OfflineManager.getInstance().canUse(SCENCE)) {
            List<ICard> cards = (List<ICard>) originList;
            // Walks backwards so that the child rows inserted after a group do not shift the
            // positions of groups still to be visited.
            for (int j = originList.size() - 1; j >= 0; j--) {
                ICard card = cards.get(j);
                if (card instanceof IGroup) {
                    IGroup group = (IGroup) card;
                    if (!group.isExpend() && extandGroup.contains(group.getId())) {
                        ListUtil.expand(cards, group);
                    }
                }
            }


        }
        // The snapshot is cleared in every mode, so it only applies to the refresh that follows
        // it.
        extandGroup.clear();
    }

    Set<String> extandGroup = new HashSet<>();

    @Override
    protected void onBeforeRefresh() {
        super.onBeforeRefresh();
        // Records which groups were expanded so prepareData can reopen them after the reload.
        extandGroup.clear();
        List<ICard> all = mAdapter.getAll();
        if (all != null) {
            for (Object item : all) {
                if (item instanceof IGroup) {
                    IGroup group = (IGroup) item;
                    if (group.isExpend()) {
                        extandGroup.add(group.getId());
                    }
                }
            }
        }

        // Starts the refresh timing that onRefreshCompleted ends.
        HunterTrack.getInstance().hitStart("taking-list-refresh", null);

    }

    @Override
    protected void onRefreshCompleted() {
        // The init event ends once per fragment instance, on the first completion; the refresh
        // event ends on every completion. Both carry the offline flag and the current extraParams,
        // including lat and lng.
        super.onRefreshCompleted();
        Map gi = new HashMap();
        gi.putAll(getContextMap());
        gi.put("offline", offlineMode ? "1" : "0");
        if (extraParams != null) {
            gi.putAll(extraParams);
        }
        if (!isReport) {
            HunterTrack.getInstance().hitEnd("taking-list-init", new HashMap<>(gi));
            isReport = true;
        }
        HunterTrack.getInstance().hitEnd("taking-list-refresh", new HashMap<>(gi));

    }

    /**
     * Set by the first completed refresh so the init timing is reported once.
     */
    boolean isReport = false;

    @Override
    protected boolean isMyOrder(IOrder order) {
        boolean my = false;
        // An order counts as mine only when it is a Taking with sfType 10 that ListUtil judges to
        // belong to the rider.
        if (order != null && order instanceof Taking) {
            Taking o = (Taking) order;
            if (o.getSfType() == 10 && ListUtil.isRiderSelf(o)) {
                my = true;
            }
        }
        return my;
    }

    /**
     * Stops listening for broadcasts together with the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterReceiver(networkStateReceiver);
    }

    /**
     * Shuts down the scheduler and stops listening for pushes together with the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        shutdown();
        ACCSPushManager.getInstance().unregisterListener(accsListener);
    }

    @Override
    public String getName() {
        // Also used as the prefix of tracking event names, such as the single-click and
        // set-back-origin events.
        return "waittake";
    }
}
