/*
 * Runs the rider's personal side panel. It fetches rider info over RPC, saves parts of it in the
 * application object and shared preferences, and renders the name, level badge, income, status
 * label and a menu grid from it. The working-status toggle handles its own touches. It routes
 * through verification and rider-status checks to confirmation dialogs, which start or stop work
 * through RPC executors that call one another and refresh rider info after their results.
 * verifiedStatus and riderStatus, copied from the latest rider info, gate the toggle and the mall
 * entry. Two guide bubbles are shown once, against flags kept in preferences.
 */
package com.weldaro.rider.activity.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.milavan.sdk.base.utils.CNLog;
import com.weldaro.phone.android.mobilesdk.common_rpc.ApiListener;
import com.weldaro.phone.android.mobilesdk.common_ui.dialog.CustomPopWindow;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.BottomSlidingPanel;
import com.weldaro.phone.android.mobilesdk.common_util.AppUtil;
import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.phone.android.mobilesdk.common_util.StringUtils;
import com.weldaro.phone.android.mobilesdk.common_util.db.ShareStoreHelper;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.auth.common.AuthFailInfoActivity_;
import com.weldaro.rider.activity.common.LauncherActivity;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.activity.map.HeatMapActivity;
import com.weldaro.rider.activity.order.HistoryOrderListActivity_;
import com.weldaro.rider.activity.order.OrderReceivingErrorActivity;
import com.weldaro.rider.adapter.SlideItemAdapter;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.CustomDialog;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.LauncherEvent;
import com.weldaro.rider.event.OrderListEvent;
import com.weldaro.rider.event.PersonalEvent;
import com.weldaro.rider.manager.IdentityManager;
import com.weldaro.rider.manager.LogAgent;
import com.weldaro.rider.manager.NotifyManager;
import com.weldaro.rider.manager.StartWorkBeginChecker;
import com.weldaro.rider.manager.StartWorkResolver;
import com.weldaro.rider.manager.UrlShared;
import com.weldaro.rider.model.Constant;
import com.weldaro.rider.model.GoOffWorkResult;
import com.weldaro.rider.model.GotoWorkResult;
import com.weldaro.rider.model.MenuItem;
import com.weldaro.rider.model.RiderInfo;
import com.weldaro.rider.model.SorterResult;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.model.WorkingAreaResult;
import com.weldaro.rider.mvp.base.BaseDaggerFragment;
import com.weldaro.rider.mvp.data.network.ExpressBffApiManager;
import com.weldaro.rider.mvp.ui.alipay.AlipayWebviewActivity_;
import com.weldaro.rider.route.FlashRouter;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.weex.FlashWeexManager;
import com.weldaro.videoplayer.VideoPlayCacheUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * Implements View.OnTouchListener so initViews can attach this fragment to the working-status
 * toggle; onTouch checks the view id before acting.
 */
public class PersonalFragment extends BaseDaggerFragment implements View.OnTouchListener {

    /**
     * Both bubbles are built on their first showPop call and then reused. They stay null until
     * then, which dismissPop and updatePop test before using them.
     */
    private CustomPopWindow startWorkPopupWindow, taskCenterPopWindow;

    /**
     * Starts as a dp figure (110 and 5). onAttach overwrites it with the pixel value from
     * DisplayUtil.dip2px, and onWindowFocusChanged treats it as pixels. Being static, the
     * converted value is shared by every instance.
     */
    private static int GRID_ITEM_HEIGHT = 110;
    private static int MARGIN_TOP = 5;

    /**
     * Filled by Dagger through inject(); only gotoExpressParcel uses it, to ask for the rider's
     * identity type.
     */
    @Inject
    ExpressBffApiManager expressBffApiManager;
    
    TextView riderMobileTextView;
    ToggleButton workingStatusToggleButton;
    RelativeLayout clickArrowLayout;
    GridView menuGridView;
    TextView totalIncomeView;
    TextView riderStatusView;
    //任务中心入口
    TextView taskCenterView;
    TextView personalNameView;
    TextView personalLevelView;
    ImageView clickArrowView;
    ImageView superIconView;
    TextView newerIconView;
    /**
     * Shown only for verification status 10; a tap opens order settings through onClick.
     */
    View orderPatternView;
    BottomSlidingPanel slideLayout;
    private SlideItemAdapter menuAdapter;
    /**
     * The same list instance is handed to menuAdapter, so initMenuData refills it in place instead
     * of replacing it.
     */
    private ArrayList<MenuItem> menuItems;
    
    /**
     * Created in initRpcExcutor, which must run before any of them is started. Their callbacks
     * chain into one another, and most result paths end by restarting getRiderInfoExcutor so the
     * panel renders fresh data.
     */
    private RpcExcutor<GotoWorkResult> gotoWorkExcutor;
    private RpcExcutor<GoOffWorkResult> goOffWorkExcutor;
    private RpcExcutor<SuccessResult> changeCityExcutor;
    private RpcExcutor<RiderInfo> getRiderInfoExcutor;
    private RpcExcutor<WorkingAreaResult> getWorkingAreaExcutor;
    
    View scrollLayout;
    View workingStatusLayout;
    View personalProfileLayout;
    View blankLine;

    /**
     * Latest rider info, set only in onRiderInfo and null until the first fetch succeeds.
     * initMenuData, gotoRiderStation and gotoInviteFriends read it.
     */
    private RiderInfo info;

    /**
     * Labels for the verification and rider status codes, read by changeWorkStatus(int, int) and
     * setRiderLevel.
     */
    String notAuthStr ;
    String authingStr ;
    String authFailedStr ;
    String restingStr ;
    String workingStr ;
    String forbiddenStr ;
    /**
     * Copied from rider info by setValue. The start value -1 matches no case, so until rider info
     * arrives the toggle's onTouch falls to its default toast and the mall entry in onClick shows
     * the same toast.
     */
    private int verifiedStatus = -1, riderStatus = -1;

    /**
     * Order matters here: the list and adapter are created before initMenuData so it reuses them,
     * and initRpcExcutor must run before getRiderInfoExcutor.start() or that field is still null.
     */
    void initViews() {
        slideLayout.setPanelListener(new BottomSlidingPanel.OnPanelStateChangeListener() {
            @Override
            public void onPanelOpened(boolean isActionUser) {
                // Only changes reported with isActionUser true swap the arrow image and animate;
                // any others leave the arrow as it is.
                if (isActionUser) {
                    clickArrowView.setImageResource(R.drawable.dwd_slide_up_icon);
                    arrowRotateAnimation();
                }
            }

            @Override
            public void onPanelClosed(boolean isActionUser) {
                if (isActionUser) {
                    clickArrowView.setImageResource(R.drawable.dwd_slide_down_icon);
                    arrowRotateAnimation();
                }
            }
        });

        menuItems = new ArrayList<MenuItem>();
        menuAdapter = new SlideItemAdapter(getAttachActivity(), menuItems);
        menuGridView.setAdapter(menuAdapter);

        // info is usually still null here, so only the entries that need no rider info are listed
        // until setValue rebuilds the menu.
        initMenuData(info);
        initRpcExcutor();
        initMenuListener();

        getRiderInfoExcutor.start();
        // A touch listener rather than a click listener is used so onTouch can consume the event
        // and stop the button from flipping its own checked state.
        workingStatusToggleButton.setOnTouchListener(this);

    }

    public void arrowRotateAnimation() {
        // Always animates from 0 to 180 over 300 ms, so runs do not accumulate; the panel listener
        // swaps in the up or down image just before calling this.
        ObjectAnimator animator = ObjectAnimator.ofFloat(clickArrowView, "rotation", 0, 180);
        animator.setDuration(300);
        animator.start();
    }

    private void initRpcExcutor() {
        (getRiderInfoExcutor = new RpcExcutor<RiderInfo>(getAttachActivity(), 0) {
            @Override
            public void onRpcFinish(RiderInfo result, Object[] param) {
                onRiderInfo(result, param);
            }

            @Override
            public Call<RiderInfo> excute(Object[] param) {
                // Fetches rider info for the current city id and rider id. Its network error view
                // and progress dialog are turned off below for this executor only; the others keep
                // their defaults.
                return rpcApi.getRiderInfo(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId());
            }

            public void onRiderInfo(RiderInfo riderInfo, Object... param) {
                // The result is stored first so initMenuData and the goto methods see it. Then the
                // fields other screens read are written to the application object and preferences,
                // and only then setValue renders it.
                info = riderInfo;

                // The application keeps riderStatus as a String, which is why onGoOffWorkResult
                // writes "0".
                DwdRiderApplication.getInstance().setRiderStatus(String.valueOf(riderInfo.riderStatus));
                DwdRiderApplication.getInstance().setRiderName(riderInfo.riderName);
                DwdRiderApplication.getInstance().setIdentifyCard(riderInfo.identityCard);
                ShareStoreHelper.putInt(getAttachActivity(),"IS_NEW_COMER", riderInfo.isNewComer);
                ShareStoreHelper.putInt(getAttachActivity(),"rider_verify_status", riderInfo.authenticationStatus);
                ShareStoreHelper.putInt(getAttachActivity(),"deaf_rider", riderInfo.deafRider);
                //保存骑手星级
                ShareStoreHelper.putInt(getAttachActivity(), "rider_level", riderInfo.riderLevel);
                //视频地址及开关
                ShareStoreHelper.putString(getAttachActivity(), "rider_sec_video_url", riderInfo.secUrl);
                ShareStoreHelper.putBoolean(getAttachActivity(), "rider_sec_video_switch", riderInfo.secSwitch);
                //视频缓存
                VideoPlayCacheUtils.preCacheUrl(getActivity().getApplicationContext(), riderInfo.secUrl, -1);
                setValue(riderInfo);
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String extra, Object[] param) {
                // A failed refresh only toasts the message; the panel keeps what it last rendered.
                getAttachActivity().toast(errorMsg, Toast.LENGTH_SHORT);
            }
        }).setShowNetworkErrorView(false);
        getRiderInfoExcutor.setShowProgressDialog(false);

        gotoWorkExcutor = new RpcExcutor<GotoWorkResult>(getAttachActivity(), 0)  {
            @Override
            public void onRpcFinish(GotoWorkResult result, Object[] param) {
                onGotoWorkResult(result, param);
            }

            @Override
            public Call<GotoWorkResult> excute(Object[] param) {
                // Start-work request: the rider id goes as authorization and the city name as
                // territoryId, with the current coordinates from DwdRiderApplication.
                // changeWorkStatus() starts it with 0, and a successful city change starts it with
                // 1.
                String cityId = DwdRiderApplication.getInstance().getCityId();
                String authorization = DwdRiderApplication.getInstance().getRiderId();
                String territoryId = DwdRiderApplication.getInstance().getCityName();
                return rpcApi.startWork(authorization,cityId, DwdRiderApplication.lat, DwdRiderApplication.lng, territoryId, "");
            }

            public void onGotoWorkResult(GotoWorkResult result, Object... param) {
                // Hands the result to StartWorkResolver, tagged FROM_PERSONAL_FRAGMENT. Of the
                // five callbacks it may invoke, only performGetWorkingArea and performGetRiderInfo
                // do anything here; the other three are empty.
                StartWorkResolver.onStartWorkSuccess(StartWorkResolver.FROM_PERSONAL_FRAGMENT, getAttachActivity(), result, new StartWorkResolver.StartWorkListener() {

                    @Override
                    public void performGetWorkingArea(Object... param) {
                        // Forwards the resolver's param to the working-area request; when that
                        // holds a single int, onWorkingAreaResult reads it as code.
                        getWorkingAreaExcutor.startSync(param);
                    }

                    @Override
                    public void performRiderStatus(int riderStatus) {

                    }

                    @Override
                    public void performGrabOrder(Object... params) {

                    }

                    @Override
                    public void performGetRiderInfo() {
                        getRiderInfoExcutor.start();
                    }

                    @Override
                    public void performChangeCity() {

                    }
                }, param);

                // Posted after the resolver runs, whatever it decided, so the order list refreshes
                // after every successful start-work response.
                EventBus.getDefault().post(new LauncherEvent(null, EventEnum.REFRESH_LIST_FRAGMENT));
            }

            @Override
            public void onRpcException(int code, String msg, String extra, Object[] param) {
                // On failure only performChangeCity is wired, so a city change is the only
                // follow-up this fragment carries out for the resolver; that change's success path
                // sends start-work again.
                StartWorkResolver.StartWorkListener startWorkListener = new StartWorkResolver.StartWorkListener() {

                    @Override
                    public void performGetWorkingArea(Object... param) {

                    }

                    @Override
                    public void performRiderStatus(int riderStatus) {

                    }

                    @Override
                    public void performGrabOrder(Object... params) {

                    }

                    @Override
                    public void performGetRiderInfo() {

                    }

                    @Override
                    public void performChangeCity() {
                        changeCityExcutor.start();
                    }
                };
                StartWorkResolver.onStartWorkFailed(StartWorkResolver.FROM_PERSONAL_FRAGMENT, getAttachActivity(), startWorkListener, code, msg);
            }
        };

        goOffWorkExcutor = new RpcExcutor<GoOffWorkResult>(getAttachActivity(), 0)  {
            @Override
            public void onRpcFinish(GoOffWorkResult result, Object[] param) {
                onGoOffWorkResult(result, param);
            }

            @Override
            public Call<GoOffWorkResult> excute(Object[] params) {
                // Stop-work request: the rider id as authorization, the city id and the current
                // coordinates.
                String authorization = DwdRiderApplication.getInstance().getRiderId();
                String cityId = DwdRiderApplication.getInstance().getCityId();
                return rpcApi.goOffWork(authorization,cityId, DwdRiderApplication.lat, DwdRiderApplication.lng);
            }

            public void onGoOffWorkResult(GoOffWorkResult result, Object... param) {
                // Local state is reset before the refresh: status "0" in the application and
                // IS_WORKING false in preferences. Then rider info is fetched again and the order
                // list is told to refresh.
                LogAgent.UC_FLASH_C05(DwdRiderApplication.getInstance().getRiderId());
                LogAgent.logTrafficStats();
                DwdRiderApplication.getInstance().setRiderStatus("0");
                ShareStoreHelper.putBoolean(getAttachActivity(), "IS_WORKING", false);
                getRiderInfoExcutor.start();
                EventBus.getDefault().post(new LauncherEvent(null, EventEnum.REFRESH_LIST_FRAGMENT));
                // A non-empty orderWarning becomes the body of a dialog under the
                // unprocessed-order title; with an empty one nothing more is shown after a
                // successful stop.
                if (!TextUtils.isEmpty(result.orderWarning)) {

                    CustomDialog.showCustom(getAttachActivity(), PersonalFragment.this.getString(R.string.dwd_there_are_unprocessed_order),
                            result.orderWarning, null, PersonalFragment.this.getString(R.string.dwd_go_view), null,
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    CustomDialog.close();
                                    // One tap reaches two screens: the order list gets
                                    // JUMP_RECEIVE_AND_REFRESH and the launcher gets
                                    // CLOSE_SLIDE_DRAWER.
                                    EventBus.getDefault().post(new OrderListEvent(null, EventEnum.JUMP_RECEIVE_AND_REFRESH));
                                    EventBus.getDefault().post(new LauncherEvent(null, EventEnum.CLOSE_SLIDE_DRAWER));
                                }
                            }, false);
                }
            }

            @Override
            public void onRpcException(final int ecode, final String msg, String extra, Object[] param) {
                // Error 9002 sets the customer-service flag to 1, shows msg in a dialog, and
                // refetches rider info so the toggle reflects the server's status. Error 9021
                // shows a fixed alert whose button only dismisses it. Any other code toasts msg.
                if (ecode == 9002) {
                    DwdRiderApplication.getInstance().setShowCustomerService(1);
                    // Only this dialog is posted through runOnUiThread; the alert and the toast in
                    // the other branches are called directly.
                    getAttachActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            CustomDialog.showCustom(getAttachActivity(), "", msg, true, "", getAttachActivity().getString(R.string.i_know),
                                    null, new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            CustomDialog.close();
                                        }
                                    }, null, true);
                        }
                    });
                    getRiderInfoExcutor.start();
                } else if (ecode == 9021) {
                    getAttachActivity().alert(getAttachActivity().getString(R.string.dwd_continue_work),
                            getAttachActivity().getString(R.string.dwd_leave_can_stop_work),
                            getAttachActivity().getString(R.string.i_know), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, null, null, false);
                } else {
                    getAttachActivity().toast(msg, Toast.LENGTH_SHORT);
                }
            }
        };

        changeCityExcutor = new RpcExcutor<SuccessResult>(getAttachActivity(), 0)  {
            @Override
            public void onRpcFinish(SuccessResult result, Object[] param) {
                onChangeCitySuccess(result, param);
            }

            @Override
            public Call<SuccessResult> excute(Object[] param) {
                // Change-city request with the current city id and rider id; only the start-work
                // failure listener starts it.
                String cityId = DwdRiderApplication.getInstance().getCityId();
                String authorization = DwdRiderApplication.getInstance().getRiderId();
                return rpcApi.changeCity(cityId, authorization);
            }

            // The dialog is closed before the start-work check runs. origin_city_id is written
            // after StartWorkBeginChecker.checkNeedPlaySecVideo returns.
            public void onChangeCitySuccess(SuccessResult result, Object... param) {
                CustomDialog.close();
                StartWorkBeginChecker.checkNeedPlaySecVideo(getActivity(), () -> {
                    startWork();
                });
                ShareStoreHelper.putString(getAttachActivity(), "origin_city_id", DwdRiderApplication.getInstance().getCityId());
            }

            private void startWork() {
                // Passes 1 as the single param, where the confirm dialog passes 0. If
                // StartWorkResolver hands it on to performGetWorkingArea, onWorkingAreaResult
                // reads code 1 and checkCurrentLocation skips the distance check.
                gotoWorkExcutor.startSync(1);
            }

            @Override
            public void onRpcException(final int ecode, final String msg, String extra, Object[] param) {
                // A failed city change only toasts; start-work is not tried again.
                getAttachActivity().toast(msg, Toast.LENGTH_SHORT);
            }
        };

        getWorkingAreaExcutor = new RpcExcutor<WorkingAreaResult>(getAttachActivity(), 0)  {
            @Override
            public void onRpcFinish(WorkingAreaResult result, Object[] param) {
                onWorkingAreaResult(result, param);
            }

            @Override
            public Call<WorkingAreaResult> excute(Object[] param) {
                return rpcApi.getWorkingArea(DwdRiderApplication.getInstance().getRiderId(), DwdRiderApplication.getInstance().getCityId());
            }

            public void onWorkingAreaResult(WorkingAreaResult result, Object... param) {

                // code is the single int param, or 0 when param is null or has any other length.
                // For example startSync(1) arriving as {1} gives code 1, and no param gives 0.
                int code = param != null && param.length == 1 ? (int) param[0] : 0;
                checkCurrentLocation(result, code);
                // Rider info is refreshed after the check even when the out-of-area page has just
                // been opened.
                getRiderInfoExcutor.start();
            }

            @Override
            public void onRpcException(final int ecode, final String msg, String extra, Object[] param) {
                // Falls back to the RpcExcutor default error handling; every other executor here
                // overrides it with its own toast, dialog or resolver call.
                super.onRpcException(ecode, msg, extra, param);
            }
        };
    }

    void checkCurrentLocation(WorkingAreaResult result, int code) {
        // The out-of-area page opens only when all of these hold: result is not null, hasWorkArea
        // is not 0, code is not 1, regionCityId is non-empty and equals the app's current city id,
        // and the distance test below passes.
        if (result != null && result.hasWorkArea != 0 && code != 1 && !TextUtils.isEmpty(result.regionCityId)
                && (TextUtils.equals(DwdRiderApplication.getInstance().getCityId(), result.regionCityId))) {
            // Coordinates are kept as integers scaled by 1,000,000, so 31230416 becomes 31.230416
            // degrees. The cast to double before dividing keeps the fraction instead of truncating
            // to whole degrees.
            LatLng riderLatLng = new LatLng((double) DwdRiderApplication.lat / 1000000,
                    (double) DwdRiderApplication.lng / 1000000);
            LatLng centerLatLng = new LatLng((double) result.workingAreaLat / 1000000,
                    (double) result.workingAreaLng / 1000000);

            // calculateLineDistance returns metres and radius is multiplied by 1000, so radius is
            // taken in kilometres. With radius 3 and a threshold of 500: 3000 + 500 = 3500 m, so a
            // rider 3600 m from the centre is sent to the page and one 3400 m away is not.
            float distance = AMapUtils.calculateLineDistance(riderLatLng, centerLatLng);
            float distanceThreshold = ShareStoreHelper.getFloat(getAttachActivity(), Constant.DISTANCE_THRESHOLD);

            BaseActivity activity = getAttachActivity();

            Intent intent = new Intent(activity, OrderReceivingErrorActivity.class);

            if (distance > result.radius * 1000d + distanceThreshold) {
                // OrderReceivingErrorActivity gets the status code, the whole WorkingAreaResult,
                // the jump_from tag ORDER_LIST_FRAGMENT and the service-area page title.
                intent.putExtra("order_receiving_status_code", 65536);
                intent.putExtra("working_area_result", result);
                intent.putExtra("jump_from", "ORDER_LIST_FRAGMENT");
                intent.putExtra("page_title", getAttachActivity().getString(R.string.dwd_set_service_area));
                getAttachActivity().startActivity(intent);
            }
        }
    }

    /**
     * Verification 0, 5 and 9 map straight to their labels. Only for 10 does riderStatus choose: 0
     * resting, 5 working, 99 forbidden. Any other pair leaves the label blank, for example
     * verification 10 with rider status 3. Colour and toggle depend on riderStatus alone: 5 gives
     * c1_dwd and checked, anything else c4_dwd and unchecked.
     */
    private void changeWorkStatus(int verifiedStatus, int riderStatus) {
        String statusStr = "";
        switch (verifiedStatus) {
            case 0:
                statusStr = notAuthStr;
                break;
            case 5:
                statusStr = authingStr;
                break;
            case 9:
                statusStr = authFailedStr;
                break;
            case 10:
                switch (riderStatus) {
                    case 0:
                        statusStr = restingStr;
                        break;

                    case 5:
                        statusStr = workingStr;
                        break;
                    case 99:
                        statusStr = forbiddenStr;
                        break;
                }
                break;
        }

        riderStatusView.setText(statusStr);
        riderStatusView.setTextColor(riderStatus == 5?getAttachActivity().getResources().getColor(R.color.c1_dwd):getAttachActivity().getResources().getColor(R.color.c4_dwd));
        // The only place in this class that sets the toggle's checked state, since onTouch
        // consumes the button's own touches.
        workingStatusToggleButton.setChecked(riderStatus == 5);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputes the panel's visible height on every resume. Views not yet laid out report a
        // height of 0, which makes the space left look larger.
        onWindowFocusChanged();
    }

    /**
     * Returns at once for null. It records riderStatus and verifiedStatus, which onTouch and
     * onClick read later, fills the header views, and stores the mall URL and service phone. It
     * ends by refreshing the status label, rebuilding the menu and recomputing the panel height,
     * because the visibility changes above can shift the layout.
     */
    void setValue(RiderInfo info) {

        if (info == null) {
            return;
        }

        this.riderStatus = info.riderStatus;
        this.verifiedStatus = info.authenticationStatus;

        totalIncomeView.setText(info.todayIncome);

        // 初始化个人信息
        if (info.authenticationStatus == 10) {
            personalNameView.setVisibility(View.VISIBLE);
            // Names longer than four characters are cut to the first four plus "...", so "ABCDEFG"
            // shows as "ABCD..."; names of four or fewer characters, or empty ones, are shown
            // unchanged.
            if (!TextUtils.isEmpty(info.riderName) && info.riderName.length() > 4) {
                personalNameView.setText(info.riderName.substring(0, 4) + "...");
            } else {
                personalNameView.setText(info.riderName);
            }
        } else {
            personalNameView.setVisibility(View.GONE);
        }
        setRiderLevel(info);
        riderMobileTextView.setText(StringUtils.dealStr(info.riderMobile));

        ShareStoreHelper.putString(getAttachActivity(), "MALL_URL", info.mallUrl);
        DwdRiderApplication.getInstance().setServiceTel(info.csTel);

        //任务中心入口
        if (info.riderType == 0 && verifiedStatus==10) {
            taskCenterView.setVisibility(View.VISIBLE);
        } else {
            taskCenterView.setVisibility(View.GONE);
        }

        if (info.isNewComer == 1) {
            newerIconView.setVisibility(View.VISIBLE);
        } else {
            newerIconView.setVisibility(View.GONE);
        }

        if (info.superRiderVerifyStatus == 3) {
            superIconView.setVisibility(View.VISIBLE);
        } else {
            superIconView.setVisibility(View.GONE);
        }

        if (info.authenticationStatus == 10) {
            orderPatternView.setVisibility(View.VISIBLE);
        } else {
            orderPatternView.setVisibility(View.GONE);
        }

        // 刷新工作状态
        changeWorkStatus(verifiedStatus, info.riderStatus);
        initMenuData(info);
        onWindowFocusChanged();
    }

    /**
     * Verification 10 clears the text and picks a badge background for levels 1 to 5; any other
     * level keeps the previous background. Statuses 5, 0 and 9 show their label on the yellow
     * rounded background. Any other status changes nothing, so the view keeps its last state.
     */
    private void setRiderLevel(RiderInfo riderInfo){
        switch (riderInfo.authenticationStatus){
            case 10://骑手
                personalLevelView.setText("");
                personalLevelView.setVisibility(View.VISIBLE);
                switch (riderInfo.riderLevel){
                    case 1:
                        personalLevelView.setBackgroundResource(R.drawable.dwd_one_level_icon);
                        break;
                    case 2:
                        personalLevelView.setBackgroundResource(R.drawable.dwd_two_level_icon);
                        break;
                    case 3:
                        personalLevelView.setBackgroundResource(R.drawable.dwd_three_level_icon);
                        break;
                    case 4:
                        personalLevelView.setBackgroundResource(R.drawable.dwd_four_level_icon);
                        break;
                    case 5:
                        personalLevelView.setBackgroundResource(R.drawable.dwd_five_level_icon);
                        break;
                }
                break;
            case 5://审核中
                personalLevelView.setText(authingStr);
                personalLevelView.setVisibility(View.VISIBLE);
                personalLevelView.setBackgroundResource(R.drawable.dwd_yellow_radius18_bg);
                break;
            case 0://未认证
                personalLevelView.setText(notAuthStr);
                personalLevelView.setVisibility(View.VISIBLE);
                personalLevelView.setBackgroundResource(R.drawable.dwd_yellow_radius18_bg);
                break;
            case 9://认证失败
                personalLevelView.setText(authFailedStr);
                personalLevelView.setVisibility(View.VISIBLE);
                personalLevelView.setBackgroundResource(R.drawable.dwd_yellow_radius18_bg);
                break;
        }
    }
    
    /**
     * Space left below the fixed layouts is DwdRiderApplication.screenHeight, less the status bar, the three
     * layout heights and MARGIN_TOP. If that space is smaller than one grid row plus the arrow
     * less 20dp, only the arrow plus 5dp stays visible.
     */
    public void onWindowFocusChanged() {
        // Example: screenHeight 1920, status bar 60, profile 400, working status 200, scroll 900
        // and MARGIN_TOP 15 (5 dp at density 3) leave 1920 - 60 - 400 - 200 - 900 - 15 = 345 px.
        int surplusHeight = DwdRiderApplication.screenHeight - AppUtil.getStatusBarHeight(getAttachActivity()) - personalProfileLayout.getHeight()
                - workingStatusLayout.getHeight() - scrollLayout.getHeight() - MARGIN_TOP;

        // Continuing the example: GRID_ITEM_HEIGHT 330 (110 dp at density 3), an arrow layout of
        // 120 and 20 dp = 60 give 330 + 120 - 60 = 390. Since 345 < 390, the panel keeps only 120
        // + 15 = 135 px visible.
        int expendHeight = GRID_ITEM_HEIGHT + clickArrowLayout.getHeight() - DisplayUtil.dip2px(getAttachActivity(), 20);
        if (surplusHeight < expendHeight) {
            slideLayout.setVisibleBottomHeight(clickArrowLayout.getHeight() + DisplayUtil.dip2px(getAttachActivity(), 5));
        } else {
            slideLayout.setVisibleBottomHeight(expendHeight);
        }
    }

    /**
     * Returns while menuGridView is null. The list is cleared and refilled rather than replaced,
     * because the adapter built in initViews holds this same list and notifyDataSetChanged only
     * picks up changes to it.
     */
    public void initMenuData(RiderInfo info) {
        if(menuGridView == null){
            return;
        }
        if (menuItems == null) {
            menuItems = new ArrayList<MenuItem>();
        } else {
            menuItems.clear();
        }

        //邀请有赏
        MenuItem extendItem = new MenuItem(8, getAttachActivity().getString(R.string.dwd_invite_friends), R.drawable.dwd_slide_make_money);
        //红点控制
        if (info != null && !TextUtils.isEmpty(info.extendId)) {
            extendItem.readIcon = !ShareStoreHelper.getBoolean(getAttachActivity(), DwdRiderApplication.getInstance().getRiderId()+"_"+info.extendId);
        }
        menuItems.add(extendItem);

        // The ids added here must match the cases in initMenuListener. The grid shows entries in
        // the order they are added: invite, service, college, station, optional 21 and 26, parcel,
        // optional 3, setting.
        menuItems.add(new MenuItem(14, getAttachActivity().getString(R.string.dwd_online_service), R.drawable.dwd_slide_online_service));

        //超级学院入口
        menuItems.add(new MenuItem(24,getAttachActivity().getString(R.string.dwd_super_college),R.drawable.dwd_super_college));
        //骑手站入口
        menuItems.add(new MenuItem(25, getAttachActivity().getString(R.string.dwd_rider_station), R.drawable.rider_station));

        // The optional entries read the field info, not the parameter. onRiderInfo sets the field
        // before setValue calls this method, so on that path both are the same object.
        if (this.info != null && this.info.hemaRider == 1) {
            menuItems.add(new MenuItem(21, getAttachActivity().getString(R.string.dwd_hema), R.drawable.dwd_hema));
        }
        //菜鸟裹裹
        if (this.info != null && this.info.expressIsOpen == 1) {
            menuItems.add(new MenuItem(26, getAttachActivity().getString(R.string.dwd_milavan_express), R.drawable.milavan_express));
        }

        //快递包裹配送
        menuItems.add(new MenuItem(23,getAttachActivity().getString(R.string.dwd_express_parcel),R.drawable.dwd_express_parcel));

        //驻店
        if (this.info != null && 1 == this.info.targetServiceVisibiliy) {
            menuItems.add(new MenuItem(3, getAttachActivity().getString(R.string.dwd_resident), R.drawable.dwd_slide_zhudian));
        }
        menuItems.add(new MenuItem(15, getAttachActivity().getString(R.string.dwd_setting), R.drawable.dwd_slide_setting));

        refreshMenuView();
    }

    /**
     * Builds the adapter only if none exists yet; otherwise it notifies the existing adapter,
     * which already holds menuItems.
     */
    public void refreshMenuView() {
        if (menuAdapter == null) {
            menuAdapter = new SlideItemAdapter(getAttachActivity(), menuItems);
            menuGridView.setAdapter(menuAdapter);
        } else {
            menuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Requires a LauncherActivity whose isLauncherOnResume is true; the cast throws for any other host. Each bubble
     * is built once and reused, its exposure is logged only on creation, and it is not shown again
     * while already showing.
     */
    public void showPop( int type) {
        // Returns without showing anything while there is no attached activity or window.
        if(getAttachActivity() == null || getAttachActivity().getWindow() == null){
            return;
        }
        if(!((LauncherActivity)getAttachActivity()).isLauncherOnResume){
            return;
        }
        // Type 1 anchors to the working-status toggle. Once its shown flag is set, the call moves
        // on to type 2, so showPop(1) can end up showing the task center bubble.
        if(type == 1){
            if(ShareStoreHelper.getBoolean(getAttachActivity(),"start_work_pop_showed")){
                this.showPop(2);
                return;
            }
            if (startWorkPopupWindow == null) {
                View popView = LayoutInflater.from(getAttachActivity()).inflate(R.layout.dwd_bubble_come_to_work, null);
                // Closing through the bubble's own button sets its shown flag, logs the close and
                // goes straight on to the task center bubble.
                popView.findViewById(R.id.dwd_close_bubble).setOnClickListener(v -> {
                    startWorkPopupWindow.dissmiss();
                    ShareStoreHelper.putBoolean(getAttachActivity(),"start_work_pop_showed",true);
                    LogAgent.logBubbleEvent(getAttachActivity(),2,2,1);
                    this.showPop(2);
                });
                startWorkPopupWindow = new CustomPopWindow.PopupWindowBuilder(getAttachActivity())
                        .setView(popView)
                        .setFocusable(false)
                        .setOutsideTouchable(false)
                        .enableOutsideTouchableDissmiss(false)
                        .setClippingEnable(true)
                        .create();
                // 曝光量上报
                LogAgent.logBubbleEvent(getAttachActivity(),1,2,0);
            }
            if(startWorkPopupWindow.getPopupWindow().isShowing()){
                return;
            }
            // updatePop re-anchors with the same -177 dp x offset, so the two calls must change
            // together.
            startWorkPopupWindow.showAsDropDown(workingStatusToggleButton, DisplayUtil.dip2px(getAttachActivity(),-177),0, Gravity.RIGHT);
        } else if (type == 2){
            // The task center bubble needs all three: its shown flag unset, show_rider_task_guide
            // set, and the task center entry visible, which setValue allows only for riderType 0
            // with verification 10.
            if(ShareStoreHelper.getBoolean(getAttachActivity(),"task_center_pop_showed")){
                return;
            }

            if(!ShareStoreHelper.getBoolean(getAttachActivity(),"show_rider_task_guide")){
                return;
            }

            if(taskCenterView.getVisibility() != View.VISIBLE){
                return;
            }

            if (taskCenterPopWindow == null) {
                View popView = LayoutInflater.from(getAttachActivity()).inflate(R.layout.dwd_bubble_task_center, null);
                popView.findViewById(R.id.dwd_close_bubble).setOnClickListener(v -> {
                    taskCenterPopWindow.dissmiss();
                    ShareStoreHelper.putBoolean(getAttachActivity(),"task_center_pop_showed",true);
                    LogAgent.logBubbleEvent(getAttachActivity(),2,3,1);
                });
                taskCenterPopWindow = new CustomPopWindow.PopupWindowBuilder(getAttachActivity())
                        .setView(popView)
                        .setFocusable(false)
                        .setOutsideTouchable(false)
                        .enableOutsideTouchableDissmiss(false)
                        .setClippingEnable(true)
                        .create();
                // 曝光量上报
                LogAgent.logBubbleEvent(getAttachActivity(),1,3,0);
            }
            if(taskCenterPopWindow.getPopupWindow().isShowing()){
                return;
            }

            // updatePop repeats this 30 dp offset, so the two must change together.
            taskCenterPopWindow.showAsDropDown(taskCenterView, DisplayUtil.dip2px(getAttachActivity(),30),0, Gravity.BOTTOM);
        }
    }

    /**
     * Closes only a bubble that exists and is showing; one that is not showing is left alone and
     * no flag is written, even with isClosePopSp true. With isClosePopSp true, the shown flag is
     * set so showPop never shows that bubble again, and the log records whether a confirm button
     * closed it.
     */
    public void dismissPop(int type, boolean isClosePopSp, boolean isConfirmButton){
        if(!((LauncherActivity)getAttachActivity()).isLauncherOnResume){
            return;
        }
        if (type == 1) {
            if (startWorkPopupWindow != null && startWorkPopupWindow.getPopupWindow() != null && startWorkPopupWindow.getPopupWindow().isShowing()) {
                if(startWorkPopupWindow.getPopupWindow().isShowing()){
                    startWorkPopupWindow.dissmiss();
                }
                if(isClosePopSp){
                    ShareStoreHelper.putBoolean(getAttachActivity(),"start_work_pop_showed",true);
                    if (isConfirmButton) {
                        LogAgent.logBubbleEvent(getAttachActivity(),2,2,3);
                    } else {
                        LogAgent.logBubbleEvent(getAttachActivity(),2,2,2);
                    }
                }
            }
        } else if (type == 2) {
            if (taskCenterPopWindow != null && taskCenterPopWindow.getPopupWindow() != null && taskCenterPopWindow.getPopupWindow().isShowing()) {
                if(taskCenterPopWindow.getPopupWindow().isShowing()){
                    taskCenterPopWindow.dissmiss();
                }
                if(isClosePopSp){
                    CNLog.d("taskCenterPopWindow-->write cache");
                    ShareStoreHelper.putBoolean(getAttachActivity(),"task_center_pop_showed",true);
                    if (isConfirmButton) {
                        LogAgent.logBubbleEvent(getAttachActivity(),2,3,3);
                    } else {
                        LogAgent.logBubbleEvent(getAttachActivity(),2,3,2);
                    }
                }
            }
        }
    }

    public void updatePop(){
        if(taskCenterPopWindow != null && taskCenterPopWindow.getPopupWindow().isShowing()){
            // Re-anchors the bubbles that are showing with the offsets showPop used; -1 for width
            // and height keeps the current size.
            taskCenterPopWindow.getPopupWindow().update(taskCenterView, DisplayUtil.dip2px(getAttachActivity(),30),0,-1, -1);
        }
        if(startWorkPopupWindow != null && startWorkPopupWindow.getPopupWindow().isShowing()){
            startWorkPopupWindow.getPopupWindow().update(workingStatusToggleButton, DisplayUtil.dip2px(getAttachActivity(),-177),0,-1, -1);
        }
    }

    /**
     * Handles the panel's fixed views by id. The task center, account, profile, order-setting,
     * heat-map and history entries only log an event, if any, and open their page. The mall and
     * arrow entries are the ones with branching.
     */
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.dwd_slide_task_center:
                MobclickAgent.onEvent(getAttachActivity(), "sidebar_task_center"); //自定义事件
                gotoTaskCenter();
                break;
            case R.id.dwd_slide_account_center:
                MobclickAgent.onEvent(getAttachActivity(), "sidebar_account"); //自定义事件
                gotoAccountCenter();
                break;
            case R.id.dwd_profile_layout:
                gotoPersonalActivity();
                MobclickAgent.onEvent(getAttachActivity(), "sidebar_personal_center"); //自定义事件
                break;
            case R.id.dwd_order_pattern:
                gotoOrderSetting();
                break;

            case R.id.dwd_slide_mall: // 骑手商城
                // Any tap on the mall closes the start-work bubble for good. The switch below then
                // branches on verifiedStatus, each matched case returning.
                dismissPop(1,true,false);
                switch (verifiedStatus) {
                    case 0:
                        CustomDialog.showCustom(getAttachActivity(), getAttachActivity().getString(R.string.dwd_account_not_auth), getAttachActivity().getString(R.string.dwd_not_auth_dialog_tip_mall),
                                getAttachActivity().getString(R.string.dwd_cancle), getAttachActivity().getString(R.string.dwd_go_confirm), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        CustomDialog.close();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        CustomDialog.close();
                                        MobclickAgent.onEvent(getAttachActivity(), "start_auth_click");
                                        IdentityManager.getInstance().bind(getAttachActivity()).startNewRiderIdentity();
                                    }
                                });
                        return;
                    case 9:
                        CustomDialog.showCustom(getAttachActivity(), getAttachActivity().getString(R.string.dwd_account_auth_fail),getAttachActivity().getString(R.string.dwd_auth_fail_dialog_tip_mall),
                                getAttachActivity().getString(R.string.dwd_cancle), getAttachActivity().getString(R.string.dwd_submit_again),new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        CustomDialog.close();
                                    }}
                                , new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                            Intent mIntent = new Intent(getAttachActivity(), AuthFailInfoActivity_.class);
                                            // Request code 10053 is the same one the auth-failed
                                            // dialog in onTouch uses.
                                            FlashWeexManager.getInstance().startActivityForResult(getAttachActivity(),mIntent, 10053);
                                        CustomDialog.close();
                                    }});
                        return;
                    case 5:
                        CustomDialog.showCustom(getAttachActivity(), getAttachActivity().getString(R.string.dwd_identity_is_verify),getAttachActivity().getString(R.string. dwd_data_reviewing_please_wait_mall),"",
                                 getAttachActivity().getString(R.string.i_know), null
                                , new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        CustomDialog.close();
                                    }
                                });
                        return;
                    case 10:
                        MobclickAgent.onEvent(getAttachActivity(), "sidebar_rider_store");
                        gotoMall();
                        return;
                }
                // Reached only when verifiedStatus matched none of the cases, for example -1
                // before rider info has loaded.
                getAttachActivity().toast("网络异常，请稍后重试");
                break;

            case R.id.dwd_slide_heat_map: // 实况地图
                MobclickAgent.onEvent(getAttachActivity(), "sidebar_map");
                gotoHeatmapActivity();
                break;

            case R.id.dwd_slide_history_order: // 历史订单

                MobclickAgent.onEvent(getAttachActivity(), "sidebar_history_order");
                gotoHistoryOrder();
                break;

            case R.id.dwd_click_arrow_layout: // 展开或隐藏
                // toggle() runs before the check, so isClosed reports the new state: a tap that
                // closes the panel logs sidebar_fold.
                slideLayout.toggle();
                if (slideLayout.isClosed()) {
                    MobclickAgent.onEvent(getAttachActivity(), "sidebar_fold");
                } else {
                    MobclickAgent.onEvent(getAttachActivity(), "sidebar_unfold");
                }
                break;
        }

    }

    /**
     * The goto methods below only open their target: web pages take their URL from UrlShared by
     * key, and script pages are opened by path through FlashWeexManager.
     */
    private void gotoTaskCenter(){
        Intent intent = new Intent(getAttachActivity(), WebviewActivity_.class);
        intent.putExtra("WEBVIEW_URL", UrlShared.getString(getAttachActivity(), "riderTaskUrl"));
        intent.putExtra("WEBVIEW_TYPE", 10063);
        getAttachActivity().startActivity(intent);
    }

    private void gotoPersonalActivity() {
        FlashWeexManager.getInstance().startActivityFromWeex(getAttachActivity(), "account/PersonalCenterView.js");
    }

    @Override
    public void onAttach(Activity activity) {
        // The host is cast to LauncherActivity and kept only if none is set yet. showPop and
        // dismissPop cast it again, so any other host already fails here.
        if (getAttachActivity() == null)
            setAttachActivity((LauncherActivity) activity);

        // Paired with unregister(this) in onDetach.
        EventBus.getDefault().register(this);
        super.onAttach(activity);
        // Converts the dp figures to pixels once an activity is available, since dip2px needs a
        // context.
        GRID_ITEM_HEIGHT = DisplayUtil.dip2px(getAttachActivity(), 110);
        MARGIN_TOP = DisplayUtil.dip2px(getAttachActivity(), 5);
    }

    private void initMenuListener() {
        // Grid taps are dispatched by MenuItem id, not by position, so reordering initMenuData
        // keeps each action tied to its entry. The guard ignores positions outside the current
        // list, including an empty list.
        menuGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if(menuItems == null || menuItems.size() < 1 || position >= menuItems.size()){
                    return;
                }
                MenuItem item = menuItems.get(position);
                switch (item.id) {
                    case 3:
                        gotoResident();
                        break;
                    case 8:
                        MobclickAgent.onEvent(getAttachActivity(), "sidebar_make_money");
                        gotoInviteFriends();
                        break;

                    case 14: //帮助中心
                        LogAgent.logEvent(getAttachActivity(), "dwdrider_help_center_click", "");
                        String orderId = "";
                        String parentTag = "";
                        String grandpaTag = "";
                        // riderOrderWiki is used as a format string; all three arguments are empty
                        // here, so each %s is replaced by nothing.
                        String url = String.format(UrlShared.getString(getAttachActivity(), "riderOrderWiki"), orderId, parentTag, grandpaTag);
                        // The formatted URL is appended after web?url= as it is, without encoding.
                        FlashRouter.launch(getAttachActivity(), "web?url=" + url);
                        break;

                    case 15: //设置
                        MobclickAgent.onEvent(getAttachActivity(), "sidebar_settings"); //自定义事件
                        gotoMoreMenu();
                        break;

                    case 11: //骑手商城
                        gotoMall();
                        break;

                    case 21: //扫码接单
                        MobclickAgent.onEvent(getAttachActivity(), "sidebar_scan_pick_up");
                        scanGrabOrder();

                        break;

                    case 23: //快递包裹派送
                        MobclickAgent.onEvent(getAttachActivity(), "sidebar_express_distribute");
                        gotoExpressParcel();
                        break;

                    case 24: //超级学院
                        MobclickAgent.onEvent(getAttachActivity(), "sidebar_training");
                        gotoSuperCollege();
                        break;
                    case 25: //骑手站
                        gotoRiderStation();
                        break;
                    case 26: //菜鸟包裹
                        gotoMilaVanExpress();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void gotoMilaVanExpress(){
        MobclickAgent.onEvent(getAttachActivity(), "sidebar_cainao");
        FlashWeexManager.getInstance().startActivityFromWeex(getAttachActivity(), "express/ExpressMainView.js?orderType=6");
    }

    private void gotoRiderStation() {
        MobclickAgent.onEvent(getAttachActivity(), "sidebar_station_click");
        LogAgent.logEvent(getAttachActivity(), "rider_station_click", "");
        // The click is logged either way, but the station page opens only when riderStationIsOpen
        // is 1. With no rider info yet, it toasts the not-open message.
        if(info != null && info.riderStationIsOpen == 1){
            LogAgent.logEvent(getAttachActivity(), "rider_station_enter", "");
            FlashWeexManager.getInstance().startActivityFromWeex(getAttachActivity(), "riderStation/RiderStationIndexView.js");
        } else {
            getAttachActivity().toast(getAttachActivity().getResources().getString(R.string.dwd_rider_station_no_opne));
        }
    }

    private void gotoSuperCollege(){
        String trainingUrl = UrlShared.getString(getAttachActivity(), "trainingIndexUrl");
        Intent openWebView = new Intent(getAttachActivity(), WebviewActivity_.class);
        openWebView.putExtra("WEBVIEW_URL", trainingUrl);
        openWebView.putExtra("WEBVIEW_TYPE", 10044);
        startActivity(openWebView);
    }

    private void gotoExpressParcel(){
        // Asks ExpressBffApiManager for the rider's identity type; a null result returns without
        // any feedback.
        expressBffApiManager.execute(ExpressBffApiManager.EXCUTOR_GET_IDENTITY_TYPE, null, new ApiListener<SorterResult>() {
            @Override
            public void onRpcFinish(SorterResult result, Object[] param) {
                onSorterResult(result, param);
            }

            public void onSorterResult(SorterResult result, Object... param) {
                if (result == null) {
                    return ;
                }
                String url = "";
                // Identity type 0 opens the express page with orderType=7. Type 1 opens the
                // warehouse page and needs both warehouseId and warehouseName, the name passed
                // through urlEncode. Any other type, or type 1 with a missing field, opens
                // nothing.
                if (result.identityType == 0) {
                    url = "express/ExpressMainView.js?orderType=7";
                } else if (result.identityType == 1) {
                    if (TextUtils.isEmpty(result.warehouseId) || TextUtils.isEmpty(result.warehouseName)) {
                        return ;
                    }
                    url = String.format("express/WarehouseIndexView.js?warehouseId=%s&warehouseName=%s",result.warehouseId, urlEncode(result.warehouseName));
                } else {
                    return ;
                }
                if (!TextUtils.isEmpty(url)) {
                    FlashWeexManager.getInstance().startActivityFromWeex(getAttachActivity(), url);
                }
            }

            @Override
            public void onRpcException(int code, String msg, String extra, Object[] param) {
                // The fragment's own toast is used here, not the attach activity's.
                toast(msg);
            }
        });
    }
    private void gotoOrderSetting() {
        // Opens order settings with channel=pageRefresh and from=4,5, then sets
        // order_setting_learn in preferences and logs the click.
        FlashWeexManager.getInstance().startActivityFromWeex(getAttachActivity(), String.format("order/OrderSettingView.js?channel=pageRefresh&from=%s","4,5"));
        ShareStoreHelper.putBoolean(getAttachActivity(), "order_setting_learn", true);
        MobclickAgent.onEvent(getAttachActivity(), "order_set_button");
    }

    private void scanGrabOrder() {
        // Scanning is allowed only while riderStatus is 5, the code changeWorkStatus(int, int)
        // labels as working; otherwise a tip is toasted and nothing opens.
        if (riderStatus != 5) {
            getAttachActivity().toast(getAttachActivity().getString(R.string.dwd_scan_obtain_tip));
            return;
        }
        FlashWeexManager.getInstance().startActivityFromWeex(getAttachActivity(), "heMa/hemaMainView.js?weexActivityType=4");
    }

    private void goToComplaint() {
        MobclickAgent.onEvent(getAttachActivity(), "personal_complaint_click");
        FlashWeexManager.getInstance().startActivityFromWeex(getAttachActivity(), "riderVoice/VoiceMainView.js");
    }

    private void gotoHeatmapActivity() {
        Intent intent = new Intent(getAttachActivity(), HeatMapActivity.class);
        intent.putExtra("IS_MODIFY_WORKING_AREA", true);
        getAttachActivity().startActivity(intent);
    }

    private void gotoMall() {
        Intent openWebView = new Intent(getAttachActivity(), WebviewActivity_.class);
        openWebView.putExtra("WEBVIEW_URL", UrlShared.getString(getAttachActivity(), "riderMallUrl"));
        openWebView.putExtra("WEBVIEW_TYPE", 10059);
        getAttachActivity().startActivity(openWebView);
    }

    private void gotoHistoryOrder() {
        Intent intent = new Intent();
        intent.setClass(getAttachActivity(), HistoryOrderListActivity_.class);
        getAttachActivity().startActivity(intent);
    }

    private void gotoAccountCenter() {
        FlashWeexManager.getInstance().startActivityFromWeex(getAttachActivity(), "account/AccountCenterView.js");
    }

    private void gotoResident() {
    	// The StringBuffer holds only the residentUrl value. The page title comes from
    	// dwd_resident, and no WEBVIEW_TYPE is set.
    	StringBuffer sb = new StringBuffer();
    	sb.append(UrlShared.getString(getAttachActivity(), "residentUrl"));
        Intent openWebView = new Intent(getAttachActivity(), WebviewActivity_.class);
        openWebView.putExtra("WEBVIEW_URL", sb.toString());
        openWebView.putExtra("WEBVIEW_TITLENAME_URL", getAttachActivity().getString(R.string.dwd_resident));
        getAttachActivity().startActivity(openWebView);
    }

    private void gotoHelpCenter() {
        Intent openWebView = new Intent(getAttachActivity(), WebviewActivity_.class);
        openWebView.putExtra("WEBVIEW_URL", UrlShared.getString(getAttachActivity(), "riderWikiIndexUrl"));
        openWebView.putExtra("WEBVIEW_TYPE", 10026);
        startActivity(openWebView);
    }

    private void gotoInviteFriends() {
        FlashWeexManager.getInstance().startActivityFromWeex(getAttachActivity(), "extend/ExtendListView.js");
        // Marks the current extendId as seen for this rider and rebuilds the menu so the red dot
        // disappears; without an extendId, only the page is opened.
        if (info != null && !TextUtils.isEmpty(info.extendId)) {
            ShareStoreHelper.putBoolean(getAttachActivity(), DwdRiderApplication.getInstance().getRiderId()+"_"+info.extendId, true);
            initMenuData(info);
        }
    }

    private void gotoBounty() {
        Intent openWebView = new Intent(getAttachActivity(), AlipayWebviewActivity_.class);
        openWebView.putExtra("WEBVIEW_URL", UrlShared.getString(getAttachActivity(), "riderAlipayPaymentCodeUrl"));
        getAttachActivity().startActivity(openWebView);
    }

    private void gotoMoreMenu() {
    	FlashWeexManager.getInstance().startActivityFromWeex(getAttachActivity(), "setting/SettingView.js");
    }

    @Subscribe
    public void onMessageEvent(PersonalEvent event) {

        CNLog.d("PersonalFragment.onMessageEvent");
        switch (event.type) {
            case REFRESH_RIDER_INFO:
                getRiderInfoExcutor.start();
                break;
            case CLOSE_BOTTOM_DRAWER:
                slideLayout.closePanel();
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Ends the subscription made in onAttach, so events stop reaching a fragment that has lost
        // its activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Acts only on ACTION_UP from the toggle, yet returns true for every event. The
        // ToggleButton therefore never receives the touch and never toggles itself; its checked
        // state comes only from changeWorkStatus(int, int).
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (v.getId()) {
                case R.id.dwd_working_toggelt_button:
                    //工作状态切换

                    dismissPop(1,true,false);

                    // Branches on verifiedStatus: 9 offers resubmission, 0 offers identity
                    // verification, 5 asks the rider to wait, and 10 goes on to riderStatus. Any
                    // other value, including -1 before rider info loads, toasts the network error.
                    switch (verifiedStatus) {
                        default://网络不好，请求失败
                            getAttachActivity().toast("网络异常，请稍后重试");
                            break;
                        case 9:
                            CustomDialog.showCustom(getAttachActivity(), getAttachActivity().getString(R.string.dwd_account_auth_fail),getAttachActivity().getString(R.string.dwd_auth_fail_dialog_tip),
                                    getAttachActivity().getString(R.string.dwd_cancle), getAttachActivity().getString(R.string.dwd_submit_again),new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CustomDialog.close();
                                }}
                            , new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent mIntent = new Intent(getAttachActivity(), AuthFailInfoActivity_.class);
                                    FlashWeexManager.getInstance().startActivityForResult(getAttachActivity(),mIntent, 10053);
                                    CustomDialog.close();
                                }});
                            break;
                        case 0:
                            CustomDialog.showCustom(getAttachActivity(), getAttachActivity().getString(R.string.dwd_account_not_auth), getAttachActivity().getString(R.string.dwd_not_auth_dialog_tip),
                                    getAttachActivity().getString(R.string.dwd_cancle), getAttachActivity().getString(R.string.dwd_go_confirm), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            CustomDialog.close();
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            CustomDialog.close();
                                            MobclickAgent.onEvent(getAttachActivity(), "start_auth_click");
                                            IdentityManager.getInstance().bind(getAttachActivity()).startNewRiderIdentity();
                                        }
                                    });

                            break;
                        case 5:
                            CustomDialog.showCustom(getAttachActivity(), getAttachActivity().getString(R.string.dwd_identity_is_verify),getAttachActivity().getString(R.string. dwd_data_reviewing_please_wait),"",
                                    getAttachActivity().getString(R.string.i_know), null
                                    , new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            CustomDialog.close();
                                        }
                                    });
                            break;
                        case 10:
                            // Resting (0) and working (5) both lead to the confirm dialog and
                            // banned (99) shows its own dialog; any other rider status does
                            // nothing.
                            switch (riderStatus) {
                                case 0://休息中
                                case 5://工作中
                                    changeWorkStatus();
                                    break;
                                case 99://封禁
                                    CustomDialog.showCustom(getAttachActivity(), getAttachActivity().getString(R.string.dwd_account_banning), getAttachActivity().getString(R.string.dwd_account_banning_can_not_work),
                                            true,"", getAttachActivity().getString(R.string.i_know), null, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    CustomDialog.close();
                                                }
                                            }, null,true);
                                    break;

                            }
                            break;
                    }
                    break;
            }
        }
        return true;
    }

    /**
     * Chooses the dialog texts by riderStatus: 0 gets the start-work texts, 5 the stop-work texts,
     * and 99 toasts and returns. Any other value leaves all three texts empty and still shows a
     * dialog, whose confirm button only closes it.
     */
    public void changeWorkStatus() {
        String title = "";
        String tip = "";
        String confirm = "";
        switch (riderStatus) {
            case 0:
                title = getAttachActivity().getString(R.string.dwd_confirm_start_work_title);
                tip = getAttachActivity().getString(R.string.dwd_confirm_start_work_tip);
                confirm = getAttachActivity().getString(R.string.dwd_start_work);
                break;
            case 5:
                title = getAttachActivity().getString(R.string.dwd_stop_working_new);
                tip = getAttachActivity().getString(R.string.dwd_stop_work_dialog_tip);
                confirm = getAttachActivity().getString(R.string.dwd_stop_working_new);
                break;
            case 99:
                getAttachActivity().toast( getAttachActivity().getString(R.string.dwd_account_banned), Toast.LENGTH_LONG);
                return;
        }
        // Copied into final locals because the nested listeners capture them, and the originals
        // are reassigned in the switch.
        final String title2 = title;
        final String tip2 = tip;
        final String confirm2 = confirm;
        float insuranceFee = ShareStoreHelper.getFloat(getAttachActivity(), "INSURANCE_FEE");
        // The insurance reminder comes first only when resting, the per-rider BUY_INSURANCE_TIPS
        // flag is true and the stored fee is above 0. For example, fee 2.5 shows the reminder and
        // fee 0 goes straight to the confirm dialog.
        if (riderStatus == 0 && ShareStoreHelper.getBoolean(getAttachActivity(), "BUY_INSURANCE_TIPS_" + DwdRiderApplication.getInstance().getRiderId()) && insuranceFee>0) {
            CustomDialog.showLinkMessageDialog(getAttachActivity(), getAttachActivity().getResources().getString(R.string.dwd_purchase_insurance), getAttachActivity().getString(R.string.dwd_buy_insurance_tips, insuranceFee),
                    true,getAttachActivity().getString(R.string.dwd_confirm_ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog.close();
                    // Confirming clears the per-rider flag, so the reminder is shown once until
                    // something sets the flag true again.
                    ShareStoreHelper.putBoolean(getAttachActivity(),"BUY_INSURANCE_TIPS_"+DwdRiderApplication.getInstance().getRiderId(),false);

                    MobclickAgent.onEvent(getAttachActivity(), "start_order");
                    CustomDialog.showCustom(getAttachActivity(), title2, tip2,getAttachActivity().getString(R.string.cancel),
                            confirm2, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CustomDialog.close();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            MobclickAgent.onEvent(getAttachActivity(), "sidebar_work");
                            CustomDialog.close();
                            // Start-work runs inside checkNeedPlaySecVideo's callback, so when it
                            // is sent depends on that checker; stopAudio runs right after the
                            // call, without waiting for it.
                            StartWorkBeginChecker.checkNeedPlaySecVideo(getActivity(), () -> {
                                startWork();
                            });
                            NotifyManager.getInstance().stopAudio();
                        }

                        private void startWork() {
                            gotoWorkExcutor.startSync(0);
                        }
                    });

                }
            }, null,null, true);
        } else {
            CustomDialog.showCustom(getAttachActivity(), title, tip,getAttachActivity().getString(R.string.cancel),
                    confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CustomDialog.close();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CustomDialog.close();
                            // riderStatus is read when the button is tapped, not when the dialog
                            // was built, so a rider-info refresh in between decides which request
                            // goes out.
                            if (riderStatus == 0) {//开工
                                MobclickAgent.onEvent(getAttachActivity(), "sidebar_work");
                                MobclickAgent.onEvent(getAttachActivity(), "start_order");

                                StartWorkBeginChecker.checkNeedPlaySecVideo(getActivity(), () -> {
                                    startWork();
                                });
                            } else if (5 == riderStatus) {//收工
                                MobclickAgent.onEvent(getAttachActivity(), "sidebar_rest");
                                MobclickAgent.onEvent(getAttachActivity(), "stop_order");
                                // Stop-work uses start(), while start-work uses startSync with a
                                // param that onWorkingAreaResult can read.
                                goOffWorkExcutor.start();
                            }
                            NotifyManager.getInstance().stopAudio();
                        }

                        private void startWork() {
                            gotoWorkExcutor.startSync(0);
                        }
                    }, false);
        }

    }

    @Override
    public void inject() {
        // Fills this fragment's @Inject fields, here expressBffApiManager, from the activity's
        // Dagger component.
        getActivityComponent().inject(this);
    }
}
