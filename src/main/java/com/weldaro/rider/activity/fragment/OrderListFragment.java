/*
 * Runs a rider's order screen from view clicks, calls from outside, and RPC answers. initExcutors
 * builds seven RpcExcutor objects at most once. initView then selects the received tab and fires
 * the first list, rider-info and unread queries. Tab, sort and trading-area changes all re-query
 * through startQueryOrderList, which picks the executor by currentTab. Each excute builds a
 * retrofit Call from application-wide city, rider and location values, plus fields such as
 * sortType and tradingAreaId read at that moment. The callbacks store the answers in fields and
 * redraw the tab labels, work icon and red dot.
 */
package com.weldaro.rider.activity.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.CustomDialog;
import com.weldaro.rider.event.CallReceiverEventModel;
import com.weldaro.rider.event.OrderListEvent;
import com.weldaro.rider.model.GotoWorkResult;
import com.weldaro.rider.model.GrabOrderListResult;
import com.weldaro.rider.model.GrabResult;
import com.weldaro.rider.model.OrderListResult;
import com.weldaro.rider.model.OrderTypeItem;
import com.weldaro.rider.model.RiderInfo;
import com.weldaro.rider.model.RquireTimeResult;
import com.weldaro.rider.model.UnreadNotification;
import com.weldaro.rider.model.WorkingAreaResult;
import com.weldaro.rider.mvp.base.BaseDaggerFragment;
import com.weldaro.rider.mvp.data.network.RiderInfoApiManager;
import com.weldaro.rider.rpc.RpcExcutor;

import retrofit2.Call;

/**
 * The take-out order list of the delivery pool (order type "1"): the rider's received orders and
 * the grab pool, a sort panel, the work-status switch and the unread-message dot. The generated
 * subclass binds the views and moves the result callbacks onto the UI thread; this class asks the
 * rider API and shows what it answers. OrderListFragmentActionImpl forwards the launcher's calls
 * to the instance that is currently created.
 */
public class OrderListFragment extends BaseDaggerFragment {

    /** Sort types as the order-list API takes them. */
    static final int SORT_DEFAULT = 1;
    static final int SORT_DISTANCE = 2;
    static final int SORT_TIME = 3;
    static final int SORT_INCOME = 4;

    /**
     * Tab values double as ViewPager page positions: selectTab hands the value straight to
     * setCurrentItem when the adapter has enough pages.
     */
    static final int TAB_RECEIVED = 0;
    static final int TAB_GRAB = 1;

    /** Rider status "working" as the rider API reports it. */
    static final int RIDER_STATUS_WORKING = 5;

    /** When the loading request last answered (set by LoginHelper). */
    public static long requestTimeInLoading;

    /**
     * Keeps an order row and its grab controls away from accessibility services, so that an
     * automatic-click add-on cannot read or press them.
     */
    public static void accessibilitySetting(View view) {
        // A null view is ignored. NO_HIDE_DESCENDANTS hides the view and its whole subtree, so
        // calling this on a row container covers every button inside it.
        if (view != null) {
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
    }

    RiderInfoApiManager riderInfoApiManager;

    /**
     * Red dot for unread notifications. setRedPoint shows it with the count capped at "99+";
     * showUpdateFlag shows it without touching its text.
     */
    TextView orderCountRedView;
    LinearLayout selectOrderView;
    /**
     * Visible only while the rider status is RIDER_STATUS_WORKING; riderStatusRefresh hides it for
     * any other status.
     */
    RelativeLayout grabOrderLayout;
    /**
     * Its selected state marks the grab tab, its activated state marks the new-grab-order tip, and
     * its text carries the grab count.
     */
    TextView grabOrderView;
    /**
     * Made INVISIBLE rather than GONE off the grab tab, so the line keeps its space in the layout.
     */
    TextView grabOrderLine;
    TextView receivedOrderView;
    ViewPager viewPager;
    View sortTypeLayout;
    TextView sortType1View;
    TextView sortType2View;
    TextView sortType3View;
    TextView sortType4View;
    TextView tvSortView;
    /**
     * Shown and hidden together with sortTypeLayout.
     */
    View maskView;
    /**
     * Selected while working. A click starts the go-to-work call only when the rider is not
     * already working.
     */
    ImageView ivWorkStatus;

    /**
     * Toast text used by dealGrabOrderResult when the grab answer brings no successText of its
     * own.
     */
    String successText;
    String orderMapTitle;

    /**
     * Decides which executor startQueryOrderList runs and which page selectTab shows.
     */
    private int currentTab = TAB_RECEIVED;
    /**
     * Read by both list queries when each call is built, so a change affects the next query only.
     * showSortType indexes the option views by sortType - 1, so values outside 1..4 select no
     * option.
     */
    private int sortType = SORT_DEFAULT;
    /**
     * Last status taken from a list, grab or rider-info answer. It is also set to working after a
     * go-to-work answer.
     */
    private int riderStatus;
    private int verifiedStatus;
    /**
     * Counts appended in brackets to the tab labels. A count of 0 shows the bare label.
     */
    private int receivedCount;
    private int grabCount;
    /**
     * Starts true so the first grab-tab click queries. grabPullRefreshFinished clears it after a
     * grab answer. It is set true again by a grab error, a grab result, or setGrabRefresh.
     * Example: click grab (query, answer clears it), click received, click grab again, and no new
     * grab query is made.
     */
    private boolean grabRefresh = true;
    /**
     * True from the start of a received-list query until its answer or error arrives; read through
     * isRefreshReceivedOrderList.
     */
    private boolean refreshReceivedOrderList;
    private boolean searchShown;
    /**
     * Read when the grab query is built. While it is empty, checkCurrentLocation may start a query
     * on its own.
     */
    private String tradingAreaId;
    private OrderTypeItem orderTypeItem;
    private OrderListResult lastOrderList;
    /**
     * Last grab answer, possibly null; updateBannerVisibility reads its tips.
     */
    private GrabOrderListResult lastGrabList;
    private WorkingAreaResult workingArea;
    /**
     * Captured before any count is appended, so refreshOrderTabMenu can rebuild "label(n)" without
     * stacking counts. Example: "Received" with 3 orders becomes "Received(3)", and back to
     * "Received" at 0.
     */
    private CharSequence receivedLabel;
    private CharSequence grabLabel;

    /**
     * All executors stay null until initExcutors runs, so every start in this class is guarded by
     * a null check.
     */
    private RpcExcutor<OrderListResult> refreshExcutor;
    private RpcExcutor<GrabOrderListResult> grabListExcutor;
    private RpcExcutor<GotoWorkResult> gotoWorkExcutor;
    private RpcExcutor<RiderInfo> riderInfoExcutor;
    private RpcExcutor<UnreadNotification> unreadExcutor;
    private RpcExcutor<WorkingAreaResult> workingAreaExcutor;
    private RpcExcutor<RquireTimeResult> requireTimeExcutor;

    @Override
    public void inject() {
        // Without an activity component nothing is injected and riderInfoApiManager stays null.
        if (getActivityComponent() != null) {
            getActivityComponent().inject(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this instance so calls forwarded by OrderListFragmentActionImpl reach it.
        OrderListFragmentActionImpl.getInstance().setOrderListFragment(this);
    }

    @Override
    public void onDestroy() {
        // Unregisters before the executors are released, so forwarded calls stop reaching this
        // instance first.
        OrderListFragmentActionImpl.getInstance().setOrderListFragment(null);
        releaseExcutors();
        super.onDestroy();
    }

    /** Called by the generated subclass once the views are bound. */
    void initView() {
        // A missing view yields an empty label, so the tab text later shows only the count.
        receivedLabel = receivedOrderView == null ? "" : receivedOrderView.getText();
        grabLabel = grabOrderView == null ? "" : grabOrderView.getText();
        // Must come before startQueryOrderList, which does nothing while the executors are still
        // null.
        initExcutors();
        // Puts currentTab on the received tab, so the first query below runs refreshExcutor.
        selectTab(TAB_RECEIVED);
        showSortType();
        hideSortTypeLayout();
        setTitle();
        startQueryOrderList(false);
        if (riderInfoExcutor != null) {
            riderInfoExcutor.start();
        }
        if (unreadExcutor != null) {
            unreadExcutor.start();
        }
    }

    void onViewClick(View view) {
        int id = view.getId();
        // The sort button toggles the panel open or closed.
        if (id == R.id.dwd_tv_sort_view) {
            if (sortTypeLayout != null && sortTypeLayout.getVisibility() == View.VISIBLE) {
                hideSortTypeLayout();
            } else {
                showSortTypeLayout();
            }
        } else if (id == R.id.dwd_sort_type_layout) {
            hideSortTypeLayout();
        } else if (id == R.id.dwd_sort_type_1) {
            chooseSort(SORT_DEFAULT);
        } else if (id == R.id.dwd_sort_type_2) {
            chooseSort(SORT_DISTANCE);
        } else if (id == R.id.dwd_sort_type_3) {
            chooseSort(SORT_TIME);
        } else if (id == R.id.dwd_sort_type_4) {
            chooseSort(SORT_INCOME);
        } else if (id == R.id.grab_order_view) {
            performGrabClick();
        } else if (id == R.id.received_order_view) {
            performReceivedClick();
        } else if (id == R.id.dwd_iv_work_status) {
            if (riderStatus != RIDER_STATUS_WORKING && gotoWorkExcutor != null) {
                gotoWorkExcutor.start();
            }
        }
    }

    private void initExcutors() {
        BaseActivity activity = getAttachActivity();
        // Returns early without an activity, or when the executors already exist, so a repeated
        // initView builds no second set.
        if (activity == null || refreshExcutor != null) {
            return;
        }
        // DwdRiderApplication.lat and lng are static and read inside each excute, so every query
        // uses the location current at that moment.
        final DwdRiderApplication app = DwdRiderApplication.getInstance();
        refreshExcutor = new RpcExcutor<OrderListResult>(activity, 0, false) {
            @Override
            public Call<OrderListResult> excute(Object... params) {
                return rpcApi.getOrderList(app.getCityId(), app.getRiderId(), DwdRiderApplication.lat, DwdRiderApplication.lng, sortType);
            }

            @Override
            public void onRpcFinish(OrderListResult result, Object... params) {
                refreshReceivedOrderList = false;
                lastOrderList = result;
                // On a null answer the old counts, status and verifiedStatus stay. The tab labels
                // are still redrawn and the progress dialog dismissed.
                if (result != null) {
                    verifiedStatus = result.verifiedStatus;
                    // A null order list counts as 0 orders.
                    receivedCount = result.orderList == null ? 0 : result.orderList.size();
                    riderStatusRefresh(result.riderStatus);
                }
                refreshOrderTabMenu(currentTab);
                dismissProgressDialog();
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String detail, Object... params) {
                refreshReceivedOrderList = false;
                dismissProgressDialog();
            }
        };
        grabListExcutor = new RpcExcutor<GrabOrderListResult>(activity, 0, false) {
            @Override
            public Call<GrabOrderListResult> excute(Object... params) {
                return rpcApi.getGrabOrderList(app.getCityId(), app.getRiderId(), tradingAreaId,
                        DwdRiderApplication.lat, DwdRiderApplication.lng, sortType);
            }

            @Override
            public void onRpcFinish(GrabOrderListResult result, Object... params) {
                // Counts groups, not single orders. A null answer or group list gives 0.
                int size = result == null || result.groupList == null ? 0 : result.groupList.size();
                dealGrabResult(result, size);
                grabPullRefreshFinished();
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String detail, Object... params) {
                // grabPullRefreshFinished clears grabRefresh and setRefreshGrabOrder sets it
                // again, so after an error the next grab-tab click queries again.
                grabPullRefreshFinished();
                setRefreshGrabOrder();
            }
        };
        gotoWorkExcutor = new RpcExcutor<GotoWorkResult>(activity, 0) {
            @Override
            public Call<GotoWorkResult> excute(Object... params) {
                return rpcApi.startWork(app.getRiderId(), app.getCityId(), DwdRiderApplication.lat, DwdRiderApplication.lng,
                        app.getCityName(), "");
            }

            @Override
            public void onRpcFinish(GotoWorkResult result, Object... params) {
                dealGotoWorkResult(result, params);
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String detail, Object... params) {
                dealGotoWorkException(errorCode, errorMsg, params);
            }
        };
        riderInfoExcutor = new RpcExcutor<RiderInfo>(activity, 0, false) {
            @Override
            public Call<RiderInfo> excute(Object... params) {
                return rpcApi.getRiderInfo(app.getCityId(), app.getRiderId());
            }

            @Override
            public void onRpcFinish(RiderInfo result, Object... params) {
                doRiderInfoResult(result, params);
            }
        };
        unreadExcutor = new RpcExcutor<UnreadNotification>(activity, 0, false) {
            @Override
            public Call<UnreadNotification> excute(Object... params) {
                return rpcApi.getUnreadNotifyNum(app.getCityId(), app.getRiderId());
            }

            @Override
            public void onRpcFinish(UnreadNotification result, Object... params) {
                setRedPoint(result);
            }
        };
        workingAreaExcutor = new RpcExcutor<WorkingAreaResult>(activity, 0, false) {
            @Override
            public Call<WorkingAreaResult> excute(Object... params) {
                return rpcApi.getWorkingArea(app.getRiderId(), app.getCityId());
            }

            @Override
            public void onRpcFinish(WorkingAreaResult result, Object... params) {
                // The first param comes from start(1) in dealGotoWorkResult. Without a param the
                // status is 0, which keeps checkCurrentLocation from querying.
                checkCurrentLocation(result, params.length > 0 ? (Integer) params[0] : 0);
            }
        };
        requireTimeExcutor = new RpcExcutor<RquireTimeResult>(activity, 0, false) {
            @Override
            public Call<RquireTimeResult> excute(Object... params) {
                // Start must pass a String as the first argument for the cast and index to
                // succeed.
                return rpcApi.judgeRquireTime(app.getCityId(), app.getRiderId(), (String) params[0]);
            }

            @Override
            public void onRpcFinish(RquireTimeResult result, Object... params) {
                requireTmJudge(result, params);
            }
        };
    }

    private void releaseExcutors() {
        // Entries still null because initExcutors never ran are skipped in the loop.
        RpcExcutor<?>[] all = {refreshExcutor, grabListExcutor, gotoWorkExcutor, riderInfoExcutor,
                unreadExcutor, workingAreaExcutor, requireTimeExcutor};
        for (RpcExcutor<?> excutor : all) {
            if (excutor != null) {
                excutor.release();
            }
        }
    }

    private void showToast(String msg) {
        // Nothing is shown when detached or when the message is empty.
        if (getAttachActivity() != null && !TextUtils.isEmpty(msg)) {
            getAttachActivity().toast(msg);
        }
    }

    private void selectTab(int tab) {
        // currentTab changes even when no view is bound, so the next query follows the new tab.
        currentTab = tab;
        if (receivedOrderView != null) {
            receivedOrderView.setSelected(tab == TAB_RECEIVED);
        }
        if (grabOrderView != null) {
            grabOrderView.setSelected(tab == TAB_GRAB);
        }
        if (grabOrderLine != null) {
            grabOrderLine.setVisibility(tab == TAB_GRAB ? View.VISIBLE : View.INVISIBLE);
        }
        // The page moves only when the adapter holds that position. Example: with one page, tab 1
        // selects the labels but leaves page 0 shown.
        if (viewPager != null && viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > tab) {
            viewPager.setCurrentItem(tab);
        }
    }

    private void chooseSort(int type) {
        // A new sort type re-queries the tab on screen at once, with the panel closed.
        sortType = type;
        showSortType();
        hideSortTypeLayout();
        startQueryOrderList(false);
    }

    private void showSortType() {
        TextView[] views = {sortType1View, sortType2View, sortType3View, sortType4View};
        for (int i = 0; i < views.length; i++) {
            if (views[i] != null) {
                views[i].setSelected(i + 1 == sortType);
            }
        }
        // A sortType outside 1..4 leaves tvSortView unchanged.
        TextView chosen = sortType >= 1 && sortType <= 4 ? views[sortType - 1] : null;
        // An option with empty text keeps the previous label.
        if (tvSortView != null && chosen != null && !TextUtils.isEmpty(chosen.getText())) {
            tvSortView.setText(chosen.getText());
        }
    }

    private void showSortTypeLayout() {
        if (sortTypeLayout != null) {
            sortTypeLayout.setVisibility(View.VISIBLE);
        }
        if (maskView != null) {
            maskView.setVisibility(View.VISIBLE);
        }
    }

    /** Closes the sort panel; true when it was open. */
    public boolean hideSortTypeLayout() {
        // Visibility is read before hiding, so the result tells whether the panel was open when
        // called.
        boolean open = sortTypeLayout != null && sortTypeLayout.getVisibility() == View.VISIBLE;
        if (sortTypeLayout != null) {
            sortTypeLayout.setVisibility(View.GONE);
        }
        if (maskView != null) {
            maskView.setVisibility(View.GONE);
        }
        return open;
    }

    /** Queries the list of the tab on screen; omitRefresh skips it while a query is running. */
    public void startQueryOrderList(boolean omitRefresh) {
        if (currentTab == TAB_GRAB) {
            // With omitRefresh false the executor is started even while running. With true, a
            // running query is left alone; resumeRefreshGrabOrder uses that.
            if (grabListExcutor != null && !(omitRefresh && grabListExcutor.isRunning())) {
                grabListExcutor.start();
            }
        } else if (refreshExcutor != null && !(omitRefresh && refreshExcutor.isRunning())) {
            // Only the received-list path sets this flag; the refreshExcutor callbacks clear it.
            refreshReceivedOrderList = true;
            refreshExcutor.start();
        }
    }

    public void refreshOrderData() {
        startQueryOrderList(false);
    }

    public void refreshReceivedOrderData() {
        // Starts the received-list query whatever tab is shown, without any running check.
        if (refreshExcutor != null) {
            refreshReceivedOrderList = true;
            refreshExcutor.start();
        }
    }

    public boolean isRefreshReceivedOrderList() {
        return refreshReceivedOrderList;
    }

    public void performGrabClick() {
        selectTab(TAB_GRAB);
        // Opening the grab tab clears the new-order tip before any query.
        hideNewGrabOrderNow();
        // Without grabRefresh the tab shows its current list and asks nothing.
        if (grabRefresh) {
            startQueryOrderList(false);
        }
    }

    public void performReceivedClick() {
        selectTab(TAB_RECEIVED);
        // Unlike the grab tab, the received tab always re-queries.
        startQueryOrderList(false);
    }

    public void setRefreshGrabOrder() {
        grabRefresh = true;
    }

    public void setGrabRefresh(boolean refresh) {
        grabRefresh = refresh;
    }

    /** Back on screen: the grab pool is asked again when it is the tab shown and refresh is on. */
    public void resumeRefreshGrabOrder() {
        if (currentTab == TAB_GRAB && grabRefresh) {
            startQueryOrderList(true);
        }
    }

    public void setTradingAreaId(String area) {
        tradingAreaId = area;
        // On the received tab the new area takes effect at the next grab query.
        if (currentTab == TAB_GRAB) {
            startQueryOrderList(false);
        }
    }

    public void setOrderTypeItem(OrderTypeItem item) {
        orderTypeItem = item;
    }

    /** Toggles the search state of the list; true when search is now shown. */
    public boolean searchViewClicked() {
        // Only flips the flag; no view or query changes here.
        searchShown = !searchShown;
        return searchShown;
    }

    public int getVerifiedStatus() {
        return verifiedStatus;
    }

    public RpcExcutor<OrderListResult> getRefreshExcutor() {
        return refreshExcutor;
    }

    public RpcExcutor<GotoWorkResult> getGotoWorkExcutor() {
        return gotoWorkExcutor;
    }

    /** A rider arrived at a shop: the received list changes, so it is asked again. */
    public void arriveShop() {
        refreshReceivedOrderData();
    }

    public void showUpdateFlag() {
        if (orderCountRedView != null) {
            orderCountRedView.setVisibility(View.VISIBLE);
        }
    }

    public void showNewGrabOrderTip() {
        if (grabOrderView != null) {
            grabOrderView.setActivated(true);
        }
        if (currentTab == TAB_GRAB) {
            hideGrabViewNewGrabOrderTip();
        } else {
            hideOrderViewNewGrabOrderTip();
        }
    }

    public void showNewComerBanner(int stringResId) {
        // A resource id of 0 means there is no banner text, so nothing is shown.
        if (stringResId != 0) {
            showToast(getString(stringResId));
        }
    }

    public void showStandInShopDialog(OrderListEvent event) {
        // No dialog without an activity, event or message.
        if (getAttachActivity() == null || event == null || event.message == null) {
            return;
        }
        CustomDialog.showCustom(getAttachActivity(), String.valueOf(event.message),
                getString(R.string.dwd_confirm), null, null, null);
    }

    public void showCallReceiverDialog(CallReceiverEventModel event) {
        if (getAttachActivity() == null || event == null) {
            return;
        }
        CustomDialog.showCallSenderOrReceiverDialog(getAttachActivity(), false, null, null,
                event.getCustomerName(), event.getCustomerTel(), event.getCustomerAddress(), event.getRequireTm(), null);
    }

    void setRedPoint(UnreadNotification result) {
        if (orderCountRedView == null) {
            return;
        }
        // A null answer counts as 0 and hides the dot. Example: num 150 shows "99+"; num 7 shows
        // "7".
        int num = result == null ? 0 : result.num;
        orderCountRedView.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
        orderCountRedView.setText(num > 99 ? "99+" : String.valueOf(num));
    }

    void requireTmJudge(RquireTimeResult rquireTimeResult, Object[] params) {
        // The answer and params are not read; any answer reloads the received list.
        refreshReceivedOrderData();
    }

    void refreshGrabTitleView(int size) {
        // refreshOrderTabMenu redraws both labels, so the received count is kept as well.
        grabCount = size;
        refreshOrderTabMenu(currentTab);
    }

    /** Keeps the rider's working area; grab queries of a set area use its trading area. */
    void checkCurrentLocation(WorkingAreaResult area, int cityGotoWorkStatus) {
        workingArea = area;
        // Queries only when the area answer reports a work area (hasWorkArea 1), no trading area
        // is chosen yet, and the status is non-zero. The call from dealGotoWorkResult passes 1.
        if (area != null && area.hasWorkArea == 1 && TextUtils.isEmpty(tradingAreaId) && cityGotoWorkStatus != 0) {
            startQueryOrderList(false);
        }
    }

    void sendNotification() {
        if (unreadExcutor != null) {
            unreadExcutor.start();
        }
    }

    void riderStatusRefresh(int status) {
        riderStatus = status;
        if (ivWorkStatus != null) {
            // Drives the work icon and the grab tab's visibility from one status value.
            ivWorkStatus.setSelected(status == RIDER_STATUS_WORKING);
        }
        if (grabOrderLayout != null) {
            grabOrderLayout.setVisibility(status == RIDER_STATUS_WORKING ? View.VISIBLE : View.GONE);
        }
    }

    void setTitle() {
        // Sets the type name as a content description, not as visible text. It needs
        // setOrderTypeItem to be called before initView.
        if (orderTypeItem != null && selectOrderView != null) {
            selectOrderView.setContentDescription(orderTypeItem.name);
        }
    }

    void gotoPayAlert(String tips, double salaryTotal) {
        // Empty tips show no dialog.
        if (getAttachActivity() != null && !TextUtils.isEmpty(tips)) {
            CustomDialog.showCustom(getAttachActivity(), tips, getString(R.string.dwd_confirm), null, null, null);
        }
    }

    void refreshOrderTabMenu(int direction) {
        if (receivedOrderView != null) {
            // Rebuilt from the captured labels each time, so repeated calls do not repeat the
            // count.
            receivedOrderView.setText(receivedLabel + (receivedCount > 0 ? "(" + receivedCount + ")" : ""));
        }
        if (grabOrderView != null) {
            grabOrderView.setText(grabLabel + (grabCount > 0 ? "(" + grabCount + ")" : ""));
        }
    }

    public void dismissProgressDialog() {
        if (getAttachActivity() != null) {
            getAttachActivity().dismissProgressDialog();
        }
    }

    void updateBannerVisibility() {
        // Repeats the grab answer's tips as a toast after each grab answer that carries them.
        if (lastGrabList != null && !TextUtils.isEmpty(lastGrabList.tips)) {
            showToast(lastGrabList.tips);
        }
    }

    void grabPullRefreshFinished() {
        grabRefresh = false;
    }

    void dealGrabResult(GrabOrderListResult grabOrderResult, int orderNum) {
        // Stores even a null answer, so updateBannerVisibility then shows nothing.
        lastGrabList = grabOrderResult;
        if (grabOrderResult != null) {
            verifiedStatus = grabOrderResult.verifiedStatus;
            riderStatusRefresh(grabOrderResult.riderStatus);
        }
        refreshGrabTitleView(orderNum);
        updateBannerVisibility();
    }

    void hideOrderViewNewGrabOrderTip() {
        if (currentTab != TAB_GRAB && grabOrderView != null) {
            grabOrderView.setActivated(false);
        }
    }

    void hideGrabViewNewGrabOrderTip() {
        if (grabOrderView != null) {
            grabOrderView.setActivated(false);
        }
    }

    void hideNewGrabOrderNow() {
        if (grabOrderView != null) {
            grabOrderView.setActivated(false);
        }
    }

    void dealGotoWorkResult(GotoWorkResult result, Object... param) {
        if (result != null && !TextUtils.isEmpty(result.statusText)) {
            showToast(result.statusText);
        }
        // When the server reports no work area, the working-area query starts with status 1 so
        // checkCurrentLocation may re-query.
        if (result != null && result.hasWorkArea == 0 && workingAreaExcutor != null) {
            workingAreaExcutor.start(1);
        }
        // Marks the rider as working even when the answer is null, then reloads the tab on screen.
        riderStatusRefresh(RIDER_STATUS_WORKING);
        startQueryOrderList(false);
    }

    void dealGotoWorkException(int code, String message, Object... param) {
        // showToast skips an empty message, so an error without text is silent.
        showToast(message);
    }

    void doRiderInfoResult(RiderInfo info, Object... param) {
        // A null answer changes nothing.
        if (info == null) {
            return;
        }
        riderStatusRefresh(info.riderStatus);
        // The service phone number is stored app-wide only when the answer carries one.
        if (!TextUtils.isEmpty(info.csTel)) {
            DwdRiderApplication.getInstance().setServiceTel(info.csTel);
        }
    }

    void dealGrabOrderResult(GrabResult grabResult, Object... param) {
        // Falls back to successText when the answer has no text of its own.
        showToast(grabResult != null && !TextUtils.isEmpty(grabResult.successText) ? grabResult.successText : successText);
        // A grab changes both lists: grab refresh is turned back on, then the tab on screen and
        // the received list are queried.
        setRefreshGrabOrder();
        startQueryOrderList(false);
        refreshReceivedOrderData();
    }
}
