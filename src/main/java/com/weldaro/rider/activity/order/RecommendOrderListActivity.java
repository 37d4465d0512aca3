/*
 * Shows recommended order groups passed in by intent as horizontal cards, closes itself after a
 * 60-second countdown, and lets the rider grab one group. A card tap stores the group and its
 * position, then routes by riderStatus. A banned rider (99) only gets a notice. A rider with
 * status 0 goes through rider info, an optional insurance tip, start-work and then a grab. Any
 * other status confirms and grabs. grab picks one of two executors by a switch; both feed
 * onGrabSuccess and onGrabError, which remove the card, open follow-up pages or retry with
 * forceRob 1. Per-order log records are built in setupCards, marked on click and acceptance, and
 * emitted once in finish.
 */
package com.weldaro.rider.activity.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.milavan.wireless.cnmtop.CNMtopRequest;
import com.weldaro.phone.android.mobilesdk.common_rpc.ApiListener;
import com.weldaro.phone.android.mobilesdk.common_rpc.MtopRpcExcutor;
import com.weldaro.phone.android.mobilesdk.common_util.DateUtil;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.common_util.db.ShareStoreHelper;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.personal.HealthCardActivity_;
import com.weldaro.rider.adapter.RecommendOrderAdapter;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.CustomDialog;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.LauncherEvent;
import com.weldaro.rider.manager.LogAgent;
import com.weldaro.rider.manager.NotifyManager;
import com.weldaro.rider.manager.StartWorkBeginChecker;
import com.weldaro.rider.manager.StartWorkResolver;
import com.weldaro.rider.model.Constant;
import com.weldaro.rider.model.GotoWorkResult;
import com.weldaro.rider.model.GrabOrderGroup;
import com.weldaro.rider.model.GrabOrderItem;
import com.weldaro.rider.model.GrabOrderListResult;
import com.weldaro.rider.model.GrabResult;
import com.weldaro.rider.model.RecommendOrderLogger;
import com.weldaro.rider.model.RiderInfo;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.model.WorkingAreaResult;
import com.weldaro.rider.model.request.rider_info.SetReceivingQualificationParams;
import com.weldaro.rider.mvp.base.BaseDaggerActivity;
import com.weldaro.rider.mvp.data.network.RiderInfoApiManager;
import com.weldaro.rider.orange.DwdSwitch;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.weex.FlashWeexManager;
import com.weldaro.rider.widget.gallery.CardScaleHelper;
import com.weldaro.rider.widget.gallery.SpeedRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

@EActivity(R.layout.activity_recommend_order_list)
public class RecommendOrderListActivity extends BaseDaggerActivity {

    /**
     * Bound by field name; setupCards gives it a horizontal LinearLayoutManager only when there
     * are groups to show.
     */
    @ViewById
    SpeedRecyclerView recyclerView;

    /**
     * Shows the seconds left, written by countDownRunnable once per second.
     */
    @ViewById
    TextView countDownView;

    /**
     * Created only in setupCards, and only when the result holds at least one group.
     */
    private CardScaleHelper cardScaleHelper;

    /**
     * The cards on screen; the adapter is built over this same list, so every removal here is
     * followed by adapter notify calls. It holds only groups whose orderList is non-empty.
     */
    public ArrayList<GrabOrderGroup> groups = new ArrayList<>();
    /**
     * Stays null when setupCards finds no groups; removeCard then returns before touching it
     * because groups is empty.
     */
    private RecommendOrderAdapter adapter;

    /**
     * Filled by Dagger in onCreate; only setReceivingQualification uses it.
     */
    @Inject
    RiderInfoApiManager riderInfoApiManager;

    /**
     * All six executors are built once in initExcutors; each anonymous subclass supplies its
     * request in excute and its own success and error handling.
     */
    private RpcExcutor<RiderInfo> riderInfoExcutor;
    private RpcExcutor<GotoWorkResult> gotoWorkExcutor;
    /**
     * Two routes for the same grab request with the same fields; grab chooses one on every call
     * through DwdSwitch.
     */
    private RpcExcutor<GrabResult> robOrderExcutor;
    private MtopRpcExcutor<GrabResult> mtopRobOrderExcutor;
    private RpcExcutor<WorkingAreaResult> workingAreaExcutor;
    private RpcExcutor<SuccessResult> changeCityExcutor;

    /**
     * Copied from the list result. 0 sends a tap to the start-work flow, 99 to the banned notice,
     * anything else to showGrabConfirm. performRiderStatus overwrites it with 5 after start-work
     * succeeds.
     */
    private int riderStatus;

    /**
     * Set on every card tap before any dialog or request. The executors, onGrabSuccess and
     * onGrabError all read these later, so a newer tap changes the target of any callback still
     * pending.
     */
    private GrabOrderGroup selectedGroup;
    /**
     * Adapter position of the tapped card; it is sent to the server as orderIndex after adding 1,
     * so position 2 is sent as 3.
     */
    private int selectedIndex;

    private GrabOrderListResult orderListResult;
    /**
     * 26 when the tapped group's platformId is the string "26", otherwise 0; onGrabSuccess shows
     * the order info dialog only for 26.
     */
    private int selectedPlatformId;
    private RecommendOrderAdapter.OnCardListener cardListener;

    /**
     * One record per orderId. If two groups share an orderId, only the later group's record is
     * kept and logged.
     */
    private HashMap<String, RecommendOrderLogger> loggers = new HashMap<>();

    /**
     * Seconds remaining, counted down by countDownRunnable.
     */
    private int countDown = 60;
    /**
     * Bound to the main looper, so the runnable can write to countDownView directly.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Each run shows the current value and then decrements it. The first run shows 60 at time 0,
     * the run at 60 s shows 0 and drops the value to -1, and that same run finishes the screen.
     */
    private Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            countDownView.setText(getString(R.string.dwd_dialog_count_down, countDown));
            countDown--;
            if (countDown < 0) {
                // Nothing is queued at this point because the current run has already started, so
                // this is only a guard; finish also removes the runnable.
                handler.removeCallbacks(this);
                finish();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens here, before AndroidAnnotations binds views and calls initView, so
        // riderInfoApiManager is ready before any card can be tapped.
        getActivityComponent().inject(this);
    }

    @AfterViews
    void initView() {
        recyclerView.setWillNotCacheDrawing(true);
        // Executors must exist before the cards appear, since a tap, the success handler and the
        // error handler all use them.
        initExcutors();
        Intent intent = getIntent();
        if (null != intent) {
            Parcelable parcelable = intent.getParcelableExtra("recommend_order_list_result");
            // The instanceof test is already false for null. Without a GrabOrderListResult extra
            // the screen closes at once.
            if (null != parcelable && parcelable instanceof GrabOrderListResult) {
                // Must run before setupCards, which hands cardListener to the new adapter; in the
                // other order the adapter would receive null.
                initCardListener();
                orderListResult = (GrabOrderListResult)parcelable;
                riderStatus = orderListResult.riderStatus;
                setupCards(orderListResult);
                // The countdown starts even when setupCards found no usable groups, so an empty
                // screen still stays up for the full 60 seconds.
                handler.post(countDownRunnable);
            } else {
                finish();
            }
        }
    }

    private void initExcutors() {
        // First step of the start-work chain started from showStartWorkConfirm. On success it
        // stores the rider name and then starts work, first showing the insurance tip when it
        // applies.
        riderInfoExcutor = new RpcExcutor<RiderInfo>(this, 0) {
            @Override
            public Call<RiderInfo> excute(Object... params) {
                return rpcApi.getRiderInfo(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId());
            }

            @Override
            public void onRpcFinish(RiderInfo obj, final Object... params) {
                DwdRiderApplication.getInstance().setRiderName(obj.riderName);
                final float payMoney = ShareStoreHelper.getFloat(RecommendOrderListActivity.this, "INSURANCE_FEE");
                // The tip appears only when status is still 0, this rider's tip flag is true and
                // the stored fee is above 0, for example 5.0. Confirming clears the flag, so the
                // tip shows once per rider, and then starts work. When no tip is due, work starts
                // straight away.
                if (riderStatus == 0 && ShareStoreHelper.getBoolean(RecommendOrderListActivity.this, "BUY_INSURANCE_TIPS_" + DwdRiderApplication.getInstance().getRiderId()) && payMoney > 0) {
                    CustomDialog.showTipDialog(RecommendOrderListActivity.this,
                            getResources().getString(R.string.dwd_purchase_insurance),
                            getString(R.string.dwd_buy_insurance_tips, payMoney),
                            true,
                            getString(R.string.dwd_confirm_ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CustomDialog.close();
                                    ShareStoreHelper.putBoolean(RecommendOrderListActivity.this, "BUY_INSURANCE_TIPS_" + DwdRiderApplication.getInstance().getRiderId(), false);
                                    MobclickAgent.onEvent(RecommendOrderListActivity.this, "start_order");
                                    StartWorkBeginChecker.checkNeedPlaySecVideo(RecommendOrderListActivity.this, () ->
                                            startGotoWork());
                                }

                                private void startGotoWork() {
                                    gotoWorkExcutor.startSync();
                                }
                            }, null, null, true);
                } else {
                    // The lambda calls this executor's own startGotoWork, which runs
                    // gotoWorkExcutor.
                    StartWorkBeginChecker.checkNeedPlaySecVideo(RecommendOrderListActivity.this, () -> startGotoWork());
                }
            }

            private void startGotoWork() {
                gotoWorkExcutor.startSync();
            }

            @Override
            public void onRpcException(int errorCode, String displayMsg, String rawMsg, Object... params) {
                super.onRpcException(errorCode, displayMsg, rawMsg, params);
                toastCenter(displayMsg);
            }
        };

        // Sends the rider's current coordinates and city to start work. On success
        // StartWorkResolver, given source 4, drives the next step through the listener below: grab
        // with forceRob 0, check the working area, or update riderStatus.
        gotoWorkExcutor = new RpcExcutor<GotoWorkResult>(this, 0) {
            @Override
            public Call<GotoWorkResult> excute(Object... params) {
                String cityId = DwdRiderApplication.getInstance().getCityId();
                String riderId = DwdRiderApplication.getInstance().getRiderId();
                String cityName = DwdRiderApplication.getInstance().getCityName();
                return rpcApi.startWork(riderId, cityId, DwdRiderApplication.latitude, DwdRiderApplication.longitude, cityName, "");
            }

            @Override
            public void onRpcFinish(GotoWorkResult obj, Object... params) {
                StartWorkResolver.onStartWorkSuccess(
                        4,
                        RecommendOrderListActivity.this,
                        obj,
                        new StartWorkResolver.StartWorkListener() {
                            @Override
                            public void performGrabOrder(Object... params) {
                                grab(0);
                            }

                            @Override
                            public void performGetWorkingArea(Object... params) {
                                workingAreaExcutor.start();
                            }

                            @Override
                            public void performRiderStatus(int riderStatus) {
                                // The status passed in is ignored and 5 is stored. 5 is neither 0
                                // nor 99, so later taps go straight to showGrabConfirm.
                                RecommendOrderListActivity.this.riderStatus = 5;
                            }

                            @Override
                            public void performGetRiderInfo() {

                            }

                            @Override
                            public void performChangeCity() {

                            }
                        },
                        params);
            }

            @Override
            public void onRpcException(int errorCode, String displayMsg, String rawMsg, Object... volleyError) {
                super.onRpcException(errorCode, displayMsg, rawMsg, volleyError);
                // Of this listener's callbacks only performChangeCity does anything; its success
                // path starts work again.
                StartWorkResolver.onStartWorkFailed(StartWorkResolver.FROM_RECOMMEND_ORDER_LIST_ACTIVITY, RecommendOrderListActivity.this, new StartWorkResolver.StartWorkListener() {
                            @Override
                            public void performGrabOrder(Object... params) {

                            }

                            @Override
                            public void performGetWorkingArea(Object... params) {

                            }

                            @Override
                            public void performRiderStatus(int riderStatus) {

                            }

                            @Override
                            public void performGetRiderInfo() {

                            }

                            @Override
                            public void performChangeCity() {
                                changeCityExcutor.start();
                            }
                        },
                        errorCode,
                        displayMsg);
            }
        };

        // Builds the grab request as a string map. orderIndex is the 1-based card position,
        // forceRob comes from the first argument passed to start (0 or 1 from grab), and
        // orderIdList carries just the single selected orderId.
        mtopRobOrderExcutor = new MtopRpcExcutor<GrabResult>(this, GrabResult.class) {

            @Override
            public CNMtopRequest excute(Object... params) {
                // Without arguments no request is built and null is returned.
                if (null != params) {
                    CNMtopRequest request = new CNMtopRequest();
                    request.setApiName("mtop.dwd.order.operation.gateway.jipei.robOrder");
                    request.setVersion("1.0");
                    Map<String, String> paramsMap = new HashMap<>();
                    paramsMap.put("cityId", DwdRiderApplication.getInstance().getCityId());
                    paramsMap.put("riderId", DwdRiderApplication.getInstance().getRiderId());
                    paramsMap.put("lat", String.valueOf(DwdRiderApplication.latitude));
                    paramsMap.put("lng", String.valueOf(DwdRiderApplication.longitude));
                    // Reads selectedGroup without a null check; this path is reached only through
                    // grab, which runs after onRobOrder has set it.
                    paramsMap.put("orderId", selectedGroup.orderId);
                    paramsMap.put("groupId", selectedGroup.groupId);
                    paramsMap.put("platformId", selectedGroup.platformId);
                    paramsMap.put("orderIndex", String.valueOf(selectedIndex + 1));
                    paramsMap.put("matchingDegree", selectedGroup.matchingDegree);
                    paramsMap.put("orderIdList", selectedGroup.orderId);
                    paramsMap.put("from", "recommend");
                    paramsMap.put("forceRob", String.valueOf(params[0]));
                    paramsMap.put("orderCount", String.valueOf(selectedGroup.orderCount));
                    request.dataParams = paramsMap;
                    return request;
                }
                return null;
            }

            @Override
            public void onRpcFinish(GrabResult grabResult, Object... params) {
                onGrabSuccess(grabResult, params);
            }

            @Override
            public void onRpcException(int errorCode, String displayMsg, String rawMsg, Object... volleyError) {
                onGrabError(errorCode, displayMsg, rawMsg, volleyError);
            }
        };
        // Shows a progress dialog with the grabbing text while the request is in flight.
        mtopRobOrderExcutor.setShowProgressDialog(true);
        mtopRobOrderExcutor.setProgressText(getString(R.string.dwd_grabing_order));

        // Same grab through the Retrofit API with positional arguments. It returns null when there
        // is no list result or no selection. params[0] is cast to int, so callers must pass an
        // Integer, as grab does.
        robOrderExcutor = new RpcExcutor<GrabResult>(RecommendOrderListActivity.this, 0) {

            @Override
            public Call<GrabResult> excute(Object... params) {
                if (null != orderListResult && null != selectedGroup) {
                    String orderId = selectedGroup.orderId;
                    return rpcApi.robOrder(
                            DwdRiderApplication.getInstance().getCityId(),
                            DwdRiderApplication.getInstance().getRiderId(),
                            selectedGroup.orderId,
                            selectedGroup.groupId,
                            selectedGroup.platformId,
                            DwdRiderApplication.latitude,
                            DwdRiderApplication.longitude,
                            selectedIndex + 1,
                            selectedGroup.matchingDegree,
                            orderId,
                            "recommend",
                            (int) params[0],
                            selectedGroup.orderCount);
                }
                return null;
            }

            @Override
            public void onRpcFinish(GrabResult grabResult, Object... params) {
                onGrabSuccess(grabResult, params);
            }

            @Override
            public void onRpcException(int errorCode, String displayMsg, String rawMsg, Object... volleyError) {
                // Unlike the Mtop path, the base exception handling runs here before onGrabError.
                super.onRpcException(errorCode, displayMsg, rawMsg, volleyError);
                onGrabError(errorCode, displayMsg, rawMsg, volleyError);
            }
        };

        // Fetched when StartWorkResolver asks for it after start-work succeeds; the result goes to
        // checkWorkingArea.
        workingAreaExcutor = new RpcExcutor<WorkingAreaResult>(RecommendOrderListActivity.this, 0) {
            @Override
            public Call<WorkingAreaResult> excute(Object... params) {
                return rpcApi.getWorkingArea(DwdRiderApplication.getInstance().getRiderId(), DwdRiderApplication.getInstance().getCityId());
            }

            @Override
            public void onRpcFinish(WorkingAreaResult obj, Object... params) {
                checkWorkingArea(obj);
            }

            @Override
            public void onRpcException(int errorCode, String displayMsg, String rawMsg, Object... volleyError) {
                super.onRpcException(errorCode, displayMsg, rawMsg, volleyError);
            }
        };

        // Moves the rider to the current city. On success it closes the open dialog, starts work
        // again and stores the city id under origin_city_id.
        changeCityExcutor = new RpcExcutor<SuccessResult>(this, 0) {
            @Override
            public Call<SuccessResult> excute(Object... params) {
                return rpcApi.changeCity(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId());
            }

            @Override
            public void onRpcFinish(SuccessResult obj, Object... params) {
                CustomDialog.close();
                StartWorkBeginChecker.checkNeedPlaySecVideo(RecommendOrderListActivity.this, () -> startGotoWork());
                ShareStoreHelper.putString(RecommendOrderListActivity.this, "origin_city_id", DwdRiderApplication.getInstance().getCityId());
            }

            private void startGotoWork() {
                gotoWorkExcutor.startSync();
            }

            @Override
            public void onRpcException(int errorCode, String displayMsg, String rawMsg, Object... volleyError) {
                super.onRpcException(errorCode, displayMsg, rawMsg, volleyError);
                toastCenter(displayMsg);
            }
        };
    }

    /**
     * Opens the qualification with this id (open = 1) and, on success, grabs again. The first
     * element of params, the arguments onGrabError received, is cast to int and used as forceRob.
     * An empty id or null params does nothing.
     */
    private void setReceivingQualification(String id, final Object... params) {
        if (TextUtils.isEmpty(id) || params == null) return;
        SetReceivingQualificationParams setReceivingQualificationParams = new SetReceivingQualificationParams();
        setReceivingQualificationParams.open = 1;
        setReceivingQualificationParams.qualificationId = id;
        riderInfoApiManager.execute(RiderInfoApiManager.EXECUTOR_SET_RECEIVING_QUALIFICATION, setReceivingQualificationParams, new ApiListener() {
            @Override
            public void onRpcFinish(Object obj, final Object... args) {
                handleQualificationResult((SuccessResult)obj, args);
            }

            public void handleQualificationResult(SuccessResult successResult, final Object... args) {
                // Uses the outer params, not args, so the retry keeps the arguments from the
                // failed grab.
                grab((int) params[0]);
            }
            @Override
            public void onRpcException(int errorCode, String displayMsg, String rawMsg, Object... args) {
                // On failure only a toast is shown; the card stays and no retry happens.
                toast(displayMsg);
            }
        }, true, true);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result does nothing, for any request code.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case 10010:
                // A result for request code 10010 restarts the start-work call.
                StartWorkBeginChecker.checkNeedPlaySecVideo(this, () -> startWorkSync());
                break;
            default:
                break;
        }
    }

    private void startWorkSync() {
        gotoWorkExcutor.startSync();
    }

    /**
     * Opens the service-area page when the rider is outside the working area. Coordinates are
     * stored as integers in millionths of a degree, so 31230416 becomes 31.230416.
     */
    private void checkWorkingArea(WorkingAreaResult workingAreaResult) {
        // A null result or hasWorkArea 0 skips the check.
        if (null != workingAreaResult
                && workingAreaResult.hasWorkArea != 0) {

            //user location
            int longitude = DwdRiderApplication.longitude;
            int latitude = DwdRiderApplication.latitude;
            LatLng userLatLng = new LatLng((double) latitude / 1000000d,
                    (double) longitude / 1000000d);

            double distance;
            //working area center location
            LatLng workingAreaCenterLatLng = new LatLng((double) workingAreaResult.workingAreaLat / 1000000d
                    , (double) workingAreaResult.workingAreaLng / 1000000d);

            // AMap returns the straight-line distance in metres.
            distance = AMapUtils.calculateLineDistance(userLatLng, workingAreaCenterLatLng);

            Intent intent = new Intent(this, OrderReceivingErrorActivity.class);
            float distanceThreshold = ShareStoreHelper.getFloat(this, Constant.DISTANCE_THRESHOLD);
            // radius is multiplied by 1000 and the stored threshold is added in metres. With
            // radius 3 and threshold 500, the page opens only beyond 3500 m.
            if (distance > (workingAreaResult.radius * 1000D + distanceThreshold)) {
                intent.putExtra("order_receiving_status_code", 65536);
                intent.putExtra("working_area_result", workingAreaResult);
                intent.putExtra("jump_from", "ORDER_LIST_FRAGMENT");
                intent.putExtra("page_title", getString(R.string.dwd_set_service_area));
                startActivity(intent);
            }
        }
    }

    private void initCardListener() {
        // Card callbacks from the adapter: removal and the grab tap.
        cardListener = new RecommendOrderAdapter.OnCardListener() {
            @Override
            public void onCardRemoved(int position, GrabOrderGroup group) {
                removeCard(position, group);
            }

            @Override
            public void onRobOrder(GrabOrderGroup grabOrderGroup, int position) {
                if (null != orderListResult
                    && null != grabOrderGroup) {

                    // The click is recorded before the status checks, so it counts even when the
                    // account is banned.
                    markLogger(grabOrderGroup.orderId, 1);

                    selectedGroup = grabOrderGroup;
                    selectedIndex = position;
                    // Only 26 is told apart, in onGrabSuccess; a null or non-numeric id counts as 0.
                    selectedPlatformId = TextUtils.equals(grabOrderGroup.platformId, String.valueOf(26)) ? 26 : 0;
                    // 99 means the account is banned; only the notice is shown and nothing is
                    // requested.
                    if (riderStatus == 99) {
                        //account banned
                        customAlert(
                                getString(R.string.dwd_acount_banned_tip),
                                getString(R.string.dwd_grab_acount_banned_tip),
                                getString(R.string.i_got_it),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dismissAlertDialog();
                                    }
                                },
                                null,
                                null,
                                false);
                    } else {
                        if (riderStatus == 0) {
                            //start work
                            showStartWorkConfirm();
                        } else {
                            //grab order confirm
                            showGrabConfirm();
                        }
                    }
                }
            }
        };
    }

    /**
     * Updates only records created in setupCards; an unknown or empty orderId is ignored. Action 2
     * also sets clicked, so an accepted order always counts as clicked.
     */
    private void markLogger(String orderId, int action) {//1 clicked 2 accepted
        if (TextUtils.isEmpty(orderId)) return;

        RecommendOrderLogger logger = loggers.get(orderId);
        if (null == logger) return;

        if (action == 1) {//click
            logger.clicked = 1;
        } else if (action == 2){//accepted
            logger.clicked = 1;
            logger.accepted = 1;
        }
    }

    /**
     * Removes the first group whose orderId matches and notifies the adapter at the given
     * position, which is not checked against the index i found.
     */
    void removeCard(int position, GrabOrderGroup group) {
        if (null == group
            || null == groups
            || !groups.contains(group)) return;

        // The initial contains check uses equals, while this loop matches on orderId. The two
        // branches differ only in the range they refresh.
        for (int i = 0; i < groups.size(); i++) {
            GrabOrderGroup item = groups.get(i);
            if (TextUtils.equals(item.orderId, group.orderId)) {
                if (i < groups.size() - 1) {
                    groups.remove(item);
                    adapter.notifyItemRemoved(position);
                    // This refreshes from the removed position to the end. With 3 cards, removing
                    // position 1 leaves 2 and refreshes the range (1, 1).
                    adapter.notifyItemRangeChanged(position, groups.size() - position);
                    if (groups.size() <= 0) {
                        finish();
                    }
                } else if (i == groups.size() - 1){//删除的是最后一个
                    groups.remove(item);
                    adapter.notifyItemRemoved(position);
                    // Removing the last card refreshes the whole remaining list. With 3 cards,
                    // removing position 2 refreshes the range (0, 2).
                    adapter.notifyItemRangeChanged(0, groups.size());
                    if (groups.size() <= 0) {
                        // Closing on an empty list also flushes the logs in finish.
                        finish();
                    }
                }
                break;
            }
        }
    }

    /**
     * Cancel only closes the dialog; confirm grabs with forceRob 0.
     */
    void showGrabConfirm() {
        CustomDialog.showCustom(this, getString(R.string.dwd_grab_order_confirm), getString(R.string.dwd_grab_order_tip),
                getString(R.string.cancel), getString(R.string.dwd_grab_order_confirm),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CustomDialog.close();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CustomDialog.close();
                        grab(0);
                    }
                });
    }

    /**
     * Fills groups and loggers from the result and attaches the adapter. Nothing happens when the
     * group list is null or empty.
     */
    private void setupCards(GrabOrderListResult orderListResult) {
        //提交卡片和简单初始化
        if (null != orderListResult
            && null != orderListResult.groupList
            && orderListResult.groupList.size() > 0) {

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);

            cardScaleHelper = new CardScaleHelper();
            cardScaleHelper.attachToRecyclerView(recyclerView);
            cardScaleHelper.setCurrentItemPos(0);

            // One timestamp is shared by every record, so all records get the same popup time.
            String date = DateUtil.getCurrentTime();
            for (GrabOrderGroup group : orderListResult.groupList) {
                if (null == group
                    || null == group.orderList
                    || group.orderList.size() <= 0) continue;

                groups.add(group);

                RecommendOrderLogger logger = new RecommendOrderLogger();
                logger.orderId = group.orderId;
                // index is taken from the full result list with indexOf, which returns the first
                // equal entry, not the card position. For [A, null, B], B is logged with index 2
                // but shown at position 1.
                logger.index = orderListResult.groupList.indexOf(group);
                logger.popupTime = date;
                loggers.put(group.orderId, logger);
            }
            adapter = new RecommendOrderAdapter(this, groups);
            adapter.setOnCardListener(cardListener);
            recyclerView.setAdapter(adapter);
        }
    }

    void showStartWorkConfirm() {
        // Confirm clears notifications and starts rider info, which leads to start-work and then
        // the grab.
        CustomDialog.showCustom(this, getString(R.string.dwd_grab_start_work_title), getString(R.string.dwd_grab_start_work_tip),
                getString(R.string.cancel), getString(R.string.dwd_grab_start_work_title),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CustomDialog.close();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CustomDialog.close();
                        riderInfoExcutor.startSync();
                        NotifyManager.getInstance().clearNotifications();
                    }
                });
    }

    @Override
    public void finish() {
        // Every path out of the screen comes here: countdown end, empty list, or a missing intent
        // extra.
        super.finish();
        if (null != handler && null != countDownRunnable) {
            // Stops the countdown so it cannot call finish again after this.
            handler.removeCallbacks(countDownRunnable);
        }

        // Posts a refresh on every call. A repeated call logs nothing, because logRecommendOrders
        // empties the map the first time.
        EventBus.getDefault().post(new LauncherEvent(null, EventEnum.REFRESH_GRAB_AND_RECEIVED_ORDER_FRAGMENT));
        logRecommendOrders();
    }

    /**
     * Sends one recommend_order event per record, as JSON, then clears the map.
     */
    private void logRecommendOrders() {
        if (loggers.size() <= 0) return;
        Set<Map.Entry<String, RecommendOrderLogger>> set = loggers.entrySet();
        if (set.isEmpty()) return;
        for (Map.Entry<String, RecommendOrderLogger> entry : set) {
            if (null == entry.getValue()) continue;
            String jsonParams = JsonUtils.toJson(entry.getValue());
            LogAgent.logEvent(this, "recommend_order", jsonParams);
        }
        loggers.clear();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key is swallowed, so the rider cannot leave this way; the screen closes
                // only through finish.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Acts only when there is a result and the selected group still has orders; otherwise nothing
     * is shown and acceptance is not marked. Platform 26 gets an order info dialog, booking orders
     * an alert, and any other order is removed at once.
     */
    private void onGrabSuccess(GrabResult grabResult, Object... os) {
        if (null != grabResult) {
            if (null != selectedGroup
                    && null != selectedGroup.orderList
                    && selectedGroup.orderList.size() > 0) {
                LogAgent.UC_FLASH_C11(selectedGroup.orderId);
                toastCenter(grabResult.successText);

                // Dialog details come from the first order in the group only.
                final GrabOrderItem item = selectedGroup.orderList.get(0);
                if (selectedPlatformId == 26) {
                    // Wrapped in runOnUiThread because the callback thread is not fixed here.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CustomDialog.showOrderInfoDialog(RecommendOrderListActivity.this, true, item.shopName,
                                    item.shopTel, item.customerName, "",
                                    item.customerAddr, item.requireTm,
                                    new CustomDialog.OnDialogClickListener() {
                                        @Override
                                        public void onPositiveButtonClick() {
                                            // The card is removed only on the positive button; the
                                            // negative button leaves it on screen.
                                            removeCard(selectedIndex, selectedGroup);
                                        }

                                        @Override
                                        public void onNegativeButtonClick() {

                                        }
                                    });
                        }
                    });
                } else if (grabResult.isBooking) {
                    customAlert(getString(R.string.dwd_grab_booking_order_tips),
                            getString(R.string.i_know),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dismissAlertDialog();
                                    //grab finish
                                    removeCard(selectedIndex, selectedGroup);
                                }
                            },
                            null,
                            null,
                            false
                    );
                } else {
                    removeCard(selectedIndex, selectedGroup);
                }

                // Posted at once, before any dialog is answered; the acceptance mark follows right
                // after.
                EventBus.getDefault().post(new LauncherEvent(null, EventEnum.REFRESH_GRAB_AND_RECEIVED_ORDER_FRAGMENT));
                markLogger(selectedGroup.orderId, 2);
            }
        }
    }

    /**
     * Routes by error code. 9300 to 9303 only toast and keep the card. 9110, 9100 and any unknown
     * code remove the card. 9304 can retry with forceRob 1. 9306 opens the deposit page. 12000 and
     * 12001 use rawMsg as a capacity or qualification id. In logGrabOrderAlert the first argument
     * is 2 for 9110, 3 for 12000 and 1 for 12001.
     */
    private void onGrabError(int errorCode, String displayMsg, String rawMsg, Object... params) {
        if (errorCode == 9300
            || errorCode == 9301
            || errorCode == 9302
            || errorCode == 9303){

            toastCenter(displayMsg);
        } else if (errorCode == 9110) {
            //上传健康证
            customAlert(displayMsg, "上传健康证", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RecommendOrderListActivity.this, HealthCardActivity_.class);
                    // The accept button removes the card but does not close the alert itself.
                    FlashWeexManager.getInstance().startActivity(RecommendOrderListActivity.this, intent);
                    removeCard(selectedIndex, selectedGroup);
                    LogAgent.logGrabOrderAlert(RecommendOrderListActivity.this, 2, 2);//click accept
                }
            }, "取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissAlertDialog();
                    removeCard(selectedIndex, selectedGroup);
                    LogAgent.logGrabOrderAlert(RecommendOrderListActivity.this, 2, 1);//click reject
                }
            }, false);
        } else if (errorCode == 9100) {
            customAlert(getString(R.string.dwd_grab_order_failed), displayMsg, getString(R.string.i_know),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dismissAlertDialog();
                            removeCard(selectedIndex, selectedGroup);
                        }
                    },
                    null,
                    null,
                    false);
        } else if (errorCode == 9304) {
            MobclickAgent.onEvent(RecommendOrderListActivity.this, "dialog_order_not_going_show");
            alert(getString(R.string.dwd_confirm_grab_order), rawMsg, getString(R.string.dwd_confirm_grab_order),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MobclickAgent.onEvent(RecommendOrderListActivity.this, "dialog_order_not_going_grab");
                            // Retries the same selection with forceRob 1. Cancel keeps the card
                            // and only posts a refresh.
                            grab(1);
                        }
                    }, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MobclickAgent.onEvent(RecommendOrderListActivity.this, "dialog_order_not_going_cancel");
                            dismissAlertDialog();
                            EventBus.getDefault().post(new LauncherEvent(null, EventEnum.REFRESH_GRAB_AND_RECEIVED_ORDER_FRAGMENT));
                        }
                    }, false);
        } else if (errorCode == 9306) {//押金不足
            alert(getString(R.string.dwd_grab_order_failed), displayMsg, getString(R.string.dwd_go_to_recharge),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Both buttons leave the card in place.
                            FlashWeexManager.getInstance().startActivityFromWeex(RecommendOrderListActivity.this, "account/depositView/DepositView.js");
                        }
                    }, getString(R.string.dwd_confirm_cancel), null, false);
        } else if (errorCode == 12000){//需要先开启对应的能力
            // With an empty message no dialog appears at all, so the error passes silently.
            if (TextUtils.isEmpty(displayMsg)) {
                return;
            }
            // The final true argument differs from the other alerts, which pass false.
            customAlert("请先获取接单资格", displayMsg, "去获取", v -> openCapacityView(rawMsg, v), getString(R.string.cancel),
                    v -> onCapacityCancel(v), true);
        } else if (errorCode == 12001){//需要先开启对应资格
            if (TextUtils.isEmpty(displayMsg)) {
                return;
            }
            customAlert("请开启对应接单资格", displayMsg, "开启并接单", v -> onQualificationOpen(rawMsg, params, v), getString(R.string.cancel),
                    v -> onQualificationCancel(v), true);
        } else {
            toastCenter(displayMsg);
            removeCard(selectedIndex, selectedGroup);
        }
    }

    private void openCapacityView(String rawMsg, View v) {
        // rawMsg goes into the page path unencoded, so a value of 12 gives
        // order/OrderCapacityView.js?capacityId=12&referPage=7.
        FlashWeexManager.getInstance().startActivityFromWeex(this, String.format("order/OrderCapacityView.js?capacityId=%s&referPage=%s", rawMsg, "7"));
        LogAgent.logGrabOrderAlert(RecommendOrderListActivity.this, 3, 2);//click accept
    }

    private void onCapacityCancel(View v) {
        dismissAlertDialog();
        LogAgent.logGrabOrderAlert(RecommendOrderListActivity.this, 3, 1);//click reject
    }

    private void onQualificationOpen(String rawMsg, Object[] params, View v) {
        // On success this grabs again through setReceivingQualification; the card is not removed
        // here.
        setReceivingQualification(rawMsg, params);
        LogAgent.logGrabOrderAlert(RecommendOrderListActivity.this, 1, 2);//click accept
    }

    private void onQualificationCancel(View v) {
        dismissAlertDialog();
        LogAgent.logGrabOrderAlert(RecommendOrderListActivity.this, 1, 1);//click reject
    }

    /**
     * The switch is read on every call, so a retry can take the other route. The Mtop route uses
     * start and the other uses startSync.
     */
    private void grab(int forceRob) {
        if (DwdSwitch.getInstance().isMtopEnabled(this)) {
            mtopRobOrderExcutor.start(forceRob);
        } else {
            robOrderExcutor.startSync(forceRob);
        }
    }

}
