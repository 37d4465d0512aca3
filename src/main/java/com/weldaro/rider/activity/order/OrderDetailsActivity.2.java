package com.weldaro.rider.activity.order;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import com.amap.api.maps.AMap;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.milavan.wireless.cnmtop.CNMtopRequest;
import com.weldaro.phone.android.mobilesdk.common_rpc.MtopRpcExcutor;
import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.CustomDialog;
import com.weldaro.rider.manager.StartWorkBeginChecker;
import com.weldaro.rider.manager.StartWorkResolver;
import com.weldaro.rider.map.RiderRoutePlanTask;
import com.weldaro.rider.model.AlipaySignResult;
import com.weldaro.rider.model.GoodsReport;
import com.weldaro.rider.model.GotoWorkResult;
import com.weldaro.rider.model.GrabResult;
import com.weldaro.rider.model.OrderDetails;
import com.weldaro.rider.model.RiderInfo;
import com.weldaro.rider.model.RquireTimeResult;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.model.VirtualMobile;
import com.weldaro.rider.model.VoiceStatusResult;
import com.weldaro.rider.model.WorkingAreaResult;
import com.weldaro.rider.mvp.base.BaseDaggerActivity;
import com.weldaro.rider.mvp.di.anno.Qualifier.H5RpcApi;
import com.weldaro.rider.mvp.ui.order.OrderDetailContract;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.rpc.api.NewRpcApi;
import com.weldaro.rider.weex.FlashWeexManager;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import retrofit2.Call;

/**
 * Order detail screen. It loads the order through either the Mtop gateway or the Retrofit API, and
 * handles grabbing, calling the customer, Alipay signing and the start-work chain that a grab can
 * trigger.
 */
public class OrderDetailsActivity extends BaseDaggerActivity implements View.OnClickListener, AMap.OnMapLoadedListener, RiderRoutePlanTask.OnRouteCalculateListener, OrderDetailContract.View {

    private RpcExcutor<RquireTimeResult> judgeRquireTimeExcutor;
    private RpcExcutor<AlipaySignResult> alipaySignExcutor; // 支付宝签名
    private RpcExcutor<SuccessResult> reportFoodsNotReadyExcutor; //出餐了吗请求
    private RpcExcutor<GoodsReport> queryGoodsReportExcutor; //商品报告
    private RpcExcutor<VoiceStatusResult> getVoiceStatusExecutor; //问题上报后跳转的链接
    private RpcExcutor<GrabResult> grabExcutor;
    private MtopRpcExcutor<GrabResult> mtopGrabExcutor;
    private RpcExcutor<VirtualMobile> getVirtualMobileExcutor; //获取虚拟手机号
    private RpcExcutor<RiderInfo> getRiderInfoExecutor; // 刷新骑士信息
    private RpcExcutor<GotoWorkResult> gotoWorkExcutor; // 上班的接口

    private RpcExcutor<WorkingAreaResult> getWorkingAreaExcutor; // 获取工作区域的接口
    private RpcExcutor<SuccessResult> changeCityExcutor; // 切换城市

    private MtopRpcExcutor<OrderDetails> getMtopOrderDetailsExcutor; //获取订单详情
    private RpcExcutor<OrderDetails> getOrderDetailsExcutor; //获取订单详情

    /**
     * When non-empty, this id replaces mOrderId in both order detail requests. Null and "" both
     * fall back to mOrderId.
     */
    private String expressEnableOrderId;
    private OrderDetails mOrderDetails;

    private Map<String, Boolean> runningState = new HashMap<>(); // 记录订单详情是否在刷新中
    private int isFromHistoryTab; // 判断是否从历史订单进入，1-是，0-否

    private String orderTime;
    private String mOrderId; // 订单id
    private String robGroupId; // 组单id
    private int orderIndex;
    private String matchingDegree;
    /**
     * Every element must parse as a long. Both grab requests call Long.parseLong on each one, so a
     * non-numeric id throws before any request is built.
     */
    private ArrayList<String> robOrderIds;

    private boolean isFromGrabOrder = false;
    private int currRiderStatus;

    @H5RpcApi
    @Inject
    NewRpcApi newRpcApi;

    TextView labelIncView;
    View orderRobbedLayout;

    // 初始化本页面用到的各个请求
    void initRpcExcutor() {
        // The executors below call each other through fields, such as gotoWorkExcutor inside
        // getRiderInfoExecutor. Each field is read only when its callback runs, so the order of
        // creation here does not matter.
        addApiListener();

        getVoiceStatusExecutor = new RpcExcutor<VoiceStatusResult>(this, 0, false) {

            @Override
            public Call excute(Object... params) {
                Call orderCall = null;
                if (mOrderDetails != null) {
                    // The platform id is only known once details have loaded; before that, 0 is
                    // sent.
                    orderCall = newRpcApi.getVoiceStatus(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId(), mOrderId, mOrderDetails.platformId);
                } else {
                    orderCall = newRpcApi.getVoiceStatus(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId(), mOrderId, 0);
                }

                return orderCall;
            }

            @Override
            public void onRpcFinish(VoiceStatusResult result, Object... params) {
                super.onRpcFinish(result, params);
                // One try block covers the whole jump. URLEncoder.encode declares a checked
                // exception, and a null workorderId, null details or any null encoded field also
                // land here. In that case no page opens and only a stack trace is printed.
                try {
                    String url = "";
                    // An empty workorderId opens the feedback form, filled from the loaded
                    // details. Any other value opens that work order's detail page.
                    if (result.workorderId.equals("")) {
                         url =  "riderVoice/DetailsFeedbackView.js?source=detail&orderId=" + mOrderId +
                                "&money=" + URLEncoder.encode(mOrderDetails.incomeInfoV2.totalIncome2, "UTF-8") +
                                "&platformName=" + URLEncoder.encode(result.platformName, "UTF-8") +
                                "&shopName=" + URLEncoder.encode(mOrderDetails.shopName, "UTF-8") +
                                "&receiveAddress=" + URLEncoder.encode(mOrderDetails.customerAddr, "UTF-8") +
                                "&finishTime=" + URLEncoder.encode(mOrderDetails.finishTm, "UTF-8") +
                                "&shopAddr=" + URLEncoder.encode(mOrderDetails.shopAddr, "UTF-8");
                        FlashWeexManager.getInstance().startActivityFromWeex(OrderDetailsActivity.this, url);
                    }else {//工单详情
                        url = "riderVoice/OperationDetailView.js?workorderId=" + result.workorderId + "&orderId=" + mOrderId + "&isFromOrderDetail=1";
                        FlashWeexManager.getInstance().startActivityFromWeex(OrderDetailsActivity.this, url);

                    }
                } catch (Exception e) {
                   e.printStackTrace();
                }
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String msg, Object... params) {
                super.onRpcException(errorCode, errorMsg, msg, params);
                toast(errorMsg, 0);
            }
        };

        getMtopOrderDetailsExcutor = new MtopRpcExcutor<OrderDetails>(this,OrderDetails.class) {

            @Override
            public CNMtopRequest excute(Object... params) {

                CNMtopRequest orderCall = new CNMtopRequest();
                orderCall.setApiName("mtop.dwd.order.querygateway.jipei.viewOrderDetail");
                orderCall.setVersion("1.0");
                Map<String,String> params2 = new HashMap<>();
                params2.put("cityId",DwdRiderApplication.getInstance().getCityId());
                params2.put("riderId",DwdRiderApplication.getInstance().getRiderId());
                params2.put("lat",String.valueOf(DwdRiderApplication.lat));
                params2.put("lng",String.valueOf(DwdRiderApplication.lng));
                // This is the same id choice as the Retrofit request, so both channels ask for the
                // same order.
                params2.put("orderId",TextUtils.isEmpty(expressEnableOrderId) ? mOrderId : expressEnableOrderId);
                // Only the value 1 counts as history, and it is sent as the string "true" or
                // "false".
                params2.put("history",String.valueOf(isFromHistoryTab == 1 ? true : false));
                params2.put("terminalTm",orderTime);
                // The grab flag goes as "1" or "0" here. The grab requests themselves send an
                // empty "from".
                params2.put("from",isFromGrabOrder?"1":"0");
                orderCall.dataParams = params2;
                return  orderCall;
            }

            @Override
            public void onRpcFinish(OrderDetails result, Object... params) {
                // This executor never sets the key to true, but it clears it the same way as the
                // Retrofit one. A later getOrderDetailsExcutor call therefore cannot be blocked by
                // a stale entry.
                runningState.put("RUNNING_STATE_KEY", false);
                pullRefreshFinished();
                // The key is removed before setDetails, so anything setDetails starts can issue a
                // new refresh.
                runningState.remove("RUNNING_STATE_KEY");
                setDetails(result);
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String msg, Object... params) {
                labelIncView.setVisibility(View.GONE);
                pullRefreshFinished();
                runningState.remove("RUNNING_STATE_KEY");
                // Error 9020 shows the robbed banner and disables grabbing. Any other error hides
                // the banner and shows the message.
                if (9020 == errorCode) {
                    orderRobbedLayout.setVisibility(View.VISIBLE);
                    setRobBtnDisabled();
                } else {
                    orderRobbedLayout.setVisibility(View.GONE);
                    toast(errorMsg, 0);
                }
            }
        };

        getOrderDetailsExcutor = new RpcExcutor<OrderDetails>(this, 0) {

            @Override
            public Call excute(Object... params) {

                // containsKey is checked first because get on a missing key returns null, and
                // unboxing that would throw. A refresh already in flight makes this call return
                // null instead of sending a second request.
                if (runningState.containsKey("RUNNING_STATE_KEY") && runningState.get("RUNNING_STATE_KEY")) {
                    return null;
                }
                // The key stays true until the finish or exception callback removes it. Both
                // callbacks remove it, so one failed request does not block later refreshes.
                runningState.put("RUNNING_STATE_KEY", true);
                Call orderCall = rpcApi.getOrderDetails(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId(), TextUtils.isEmpty(expressEnableOrderId) ? mOrderId : expressEnableOrderId, isFromHistoryTab == 1, orderTime, DwdRiderApplication.lat, DwdRiderApplication.lng, isFromGrabOrder ? 1 : 0);
                return orderCall;
            }

            @Override
            public void onRpcFinish(OrderDetails result, Object... params) {
                // The key is false while pullRefreshFinished runs, and gone by the time setDetails
                // runs.
                runningState.put("RUNNING_STATE_KEY", false);
                pullRefreshFinished();
                runningState.remove("RUNNING_STATE_KEY");
                setDetails(result);
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String msg, Object... params) {
                labelIncView.setVisibility(View.GONE);
                pullRefreshFinished();
                runningState.remove("RUNNING_STATE_KEY");
                if (9020 == errorCode) {
                    orderRobbedLayout.setVisibility(View.VISIBLE);
                    setRobBtnDisabled();
                } else {
                    orderRobbedLayout.setVisibility(View.GONE);
                    toast(errorMsg, 0);
                }
            }
        };

        alipaySignExcutor = new RpcExcutor<AlipaySignResult>(this, 0) {

            @Override
            public Call excute(Object... params) {
                // params must be two Strings: the brand type first, then the timestamp.
                String barnType = (String) params[0];
                String timeStamp = (String) params[1];

                // These two values are sent unchanged on every signing request.
                String timeStampFactor = "0";
                String version = "2";
                Call orderCall = rpcApi.alipaySign(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId(), barnType, timeStamp, timeStampFactor,
                        version);
                return orderCall;
            }

            @Override
            public void onRpcFinish(AlipaySignResult result, Object... params) {
                // The payment starts only with a non-empty signed string. A null result or empty
                // string does nothing, with no message.
                if (result != null && !TextUtils.isEmpty(result.paramStr)) {
                    alipay(result.paramStr);
                }
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String msg, Object... params) {
                toast(errorMsg, 0);
            }
        };
        alipaySignExcutor.setShowProgressDialog(true);

        mtopGrabExcutor = new MtopRpcExcutor<GrabResult>(this, GrabResult.class) {

            @Override
            public CNMtopRequest excute(Object... params) {

                CNMtopRequest orderCall = null;
                // Null params give a null request. Otherwise params[0..2] must be Strings (order
                // id, group id, platform id), and params[4] is the force flag; params[3] is not
                // read.
                if (params != null) {
                    orderCall = new CNMtopRequest();
                    orderCall.setApiName("mtop.dwd.order.operation.gateway.jipei.robOrder");
                    orderCall.setVersion("1.0");
                    Map<String, String> params2 = new HashMap<String, String>();
                    params2.put("cityId", DwdRiderApplication.getInstance().getCityId());
                    params2.put("riderId", DwdRiderApplication.getInstance().getRiderId());
                    params2.put("lat", String.valueOf(DwdRiderApplication.lat));
                    params2.put("lng", String.valueOf(DwdRiderApplication.lng));
                    params2.put("orderId", (String) params[0]);
                    params2.put("groupId", (String) params[1]);
                    params2.put("platformId", (String) params[2]);
                    params2.put("orderIndex", String.valueOf(orderIndex));
                    params2.put("matchingDegree", matchingDegree);
                    StringBuilder orderIds = new StringBuilder();
                    if (robOrderIds != null && robOrderIds.size() > 0) {
                        for (String str : robOrderIds) {
                            // Parsing and re-appending normalises each id, e.g. "007" becomes "7".
                            orderIds.append(Long.parseLong(str));
                            orderIds.append(",");
                        }
                    }
                    // The trailing comma is cut: ["12","34"] builds "12,34," and sends "12,34". An
                    // empty or null list leaves the builder empty, so "" is sent.
                    String result = orderIds.toString().endsWith(",") ? orderIds.toString().substring(0, orderIds.length() - 1) : "";
                    params2.put("orderIdList", result);
                    params2.put("from", "");
                    params2.put("forceRob", String.valueOf(params[4]));
                    // This reads the loaded details, so a grab needs mOrderDetails to be non-null.
                    params2.put("orderCount", String.valueOf(mOrderDetails.orderCount));

                    orderCall.dataParams = params2;
                }
                return orderCall;
            }

            @Override
            public void onRpcFinish(GrabResult result, Object... params) {
                dealGrabOrderSuccess(result, params);
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String source, Object... params) {
                dealGrabOrderFail(errorCode, errorMsg, source, params);
            }
        };
        mtopGrabExcutor.setShowProgressDialog(true);
        mtopGrabExcutor.setProgressText(getString(R.string.dwd_grabing_order));

        grabExcutor = new RpcExcutor<GrabResult>(this, 0) {

            @Override
            public Call excute(Object... params) {
                StringBuilder orderIds = new StringBuilder();
                String result;
                if (robOrderIds != null && robOrderIds.size() > 0) {
                    for (String str : robOrderIds) {
                        orderIds.append(Long.parseLong(str));
                        orderIds.append(",");
                    }
                    result = orderIds.toString().endsWith(",") ? orderIds.toString().substring(0, orderIds.length() - 1) : "";
                } else {
                    result = "";
                }
                // Same parameter layout as the Mtop grab, except params[4] must be an Integer
                // here; String.valueOf there accepts any type.
                Call orderCall = rpcApi.robOrder(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId(), (String) params[0], (String) params[1], (String) params[2], DwdRiderApplication.lat, DwdRiderApplication.lng,
                        orderIndex, matchingDegree, result, "", (Integer) params[4], mOrderDetails.orderCount);
                return orderCall;
            }

            @Override
            public void onRpcFinish(GrabResult result, Object... params) {
                dealGrabOrderSuccess(result, params);
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String source, Object... params) {
                dealGrabOrderFail(errorCode, errorMsg, source, params);
            }
        };
        grabExcutor.setShowProgressDialog(true);
        grabExcutor.setProgressText(getString(R.string.dwd_grabing_order));

        getVirtualMobileExcutor = new RpcExcutor<VirtualMobile>(this, 0) {
            @Override
            public Call excute(Object... params) {
                // params must be String, String, Integer in this order, or the casts throw.
                Call orderCall = rpcApi.getVirtualMobile(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId(), (String) params[0], (String) params[1], (Integer) params[2]);
                return orderCall;
            }

            @Override
            public void onRpcFinish(VirtualMobile result, Object... params) {
                // An empty number shows a retry message instead of dialling.
                if (!TextUtils.isEmpty(result.mobile)) {
                    call(result.message, result.mobile);
                } else {
                    toast(getString(R.string.please_try_again), 0);
                }
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String msg, Object... params) {
                toast(errorMsg, 0);
            }
        };

        judgeRquireTimeExcutor = new RpcExcutor<RquireTimeResult>(this, 0) {
            @Override
            public Call excute(Object... params) {
                Call orderCall = rpcApi.judgeRquireTime(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId(), (String) params[0]);
                return orderCall;
            }

            @Override
            public void onRpcFinish(RquireTimeResult result, Object... params) {
                requireTmJudge(result);
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String msg, Object... params) {
                toast(errorMsg, 0);
            }
        };

        // 刷新骑士信息
        getRiderInfoExecutor = new RpcExcutor<RiderInfo>(this, 0) {
            @Override
            public Call excute(Object... params) {
                return rpcApi.getRiderInfo(DwdRiderApplication.getInstance().getCityId(),
                        DwdRiderApplication.getInstance().getRiderId());
            }

            @Override
            public void onRpcFinish(RiderInfo result, Object... params) {
                DwdRiderApplication.getInstance().setRiderName(result.riderName);
                // The insurance tip shows only when currRiderStatus is 0, this rider's tip flag is
                // true and the stored fee is above 0. The flag key includes the rider id, so each
                // rider on the device has their own flag.
                float insuranceFee = ShareStoreHelper.getFloat(OrderDetailsActivity.this, "INSURANCE_FEE");
                if (currRiderStatus == 0 && ShareStoreHelper.getBoolean(OrderDetailsActivity.this, "BUY_INSURANCE_TIPS_" + DwdRiderApplication.getInstance().getRiderId()) && insuranceFee > 0 ) {
                    CustomDialog.showLinkMessageDialog(OrderDetailsActivity.this,
                            getResources().getString(R.string.dwd_purchase_insurance),
                            getString(R.string.dwd_buy_insurance_tips, insuranceFee),
                            true,
                            getString(R.string.dwd_confirm_ok),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CustomDialog.clones();
                                    // Clearing the flag on confirm means the tip is shown once per
                                    // rider until the flag is set true again. Both branches end in
                                    // the same video check and then the start-work call.
                                    ShareStoreHelper.putBoolean(OrderDetailsActivity.this, "BUY_INSURANCE_TIPS_" + DwdRiderApplication.getInstance().getRiderId(), false);
                                    StartWorkBeginChecker.checkNeedPlaySecVideo(OrderDetailsActivity.this, () -> {
                                        gotoWorkExcutor.startSync();
                                    });
                                }
                            },
                            null, null, true);
                } else {
                    StartWorkBeginChecker.checkNeedPlaySecVideo(OrderDetailsActivity.this, () -> {
                        gotoWorkExcutor.startSync();
                    });
                }
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String msg, Object... params) {
                toast(errorMsg, 1);
            }
        };

        gotoWorkExcutor = new RpcExcutor<GotoWorkResult>(this, 0) {

            @Override
            public Call excute(Object... params) {
                String cityId = DwdRiderApplication.getInstance().getCityId();
                String riderId = DwdRiderApplication.getInstance().getRiderId();
                String cityName = DwdRiderApplication.getInstance().getCityName();
                return rpcApi.startWork(riderId, cityId, DwdRiderApplication.lat, DwdRiderApplication.lng, cityName, "");
            }

            @Override
            public void onRpcFinish(GotoWorkResult result, Object... params) {
                // The success and failure handlers are given the same value 3. Only the callbacks
                // with bodies react; the empty ones ignore that outcome.
                StartWorkResolver.onStartWorkSuccess(3, OrderDetailsActivity.this,
                        result, new StartWorkResolver.StartWorkListener() {

                            @Override
                            public void performRiderStatus(int status) {

                            }

                            @Override
                            public void performGrabOrder(Object... params) {
                                // 详情页抢单
                                startGrabOrder(mOrderId, robGroupId, String.valueOf(mOrderDetails.platformId), 0);
                            }

                            @Override
                            public void performGetWorkingArea(Object... params) {
                                getWorkingAreaExcutor.start();
                            }

                            @Override
                            public void performChangeCity() {

                            }

                            @Override
                            public void performGetRiderInfo() {
                            }
                        }, params);
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String msg, Object... params) {
                // On failure only a city change is acted on. It runs changeCityExcutor, which on
                // success retries start work.
                StartWorkResolver.onStartWorkFailed(3, OrderDetailsActivity.this,
                        new StartWorkResolver.StartWorkListener() {

                            @Override
                            public void performRiderStatus(int status) {

                            }

                            @Override
                            public void performGrabOrder(Object... params) {

                            }

                            @Override
                            public void performGetWorkingArea(Object... params) {

                            }

                            @Override
                            public void performChangeCity() {
                                changeCityExcutor.start();
                            }

                            @Override
                            public void performGetRiderInfo() {
                            }
                        }, errorCode, errorMsg);
            }
        };

        getWorkingAreaExcutor = new RpcExcutor<WorkingAreaResult>(this, 0) {

            @Override
            public Call excute(Object... params) {
                Call orderCall = rpcApi.getWorkingArea(DwdRiderApplication.getInstance().getRiderId(), DwdRiderApplication.getInstance().getCityId());
                return orderCall;
            }

            @Override
            public void onRpcFinish(WorkingAreaResult result, Object... params) {
                checkCurrentLocation(result);
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String msg, Object... params) {
                super.onRpcException(errorCode, errorMsg, msg, params);
            }
        };
        getWorkingAreaExcutor.setShowProgressDialog(true);

        // 切换城市
        changeCityExcutor = new RpcExcutor<SuccessResult>(this, 0) {

            @Override
            public Call excute(Object... params) {
                String mCurrentCityId = DwdRiderApplication.getInstance().getCityId();
                String riderId = DwdRiderApplication.getInstance().getRiderId();
                return rpcApi.changeCity(mCurrentCityId, riderId);
            }

            @Override
            public void onRpcFinish(SuccessResult result, Object... params) {
                // The open dialog is closed first, then start work is retried through the same
                // video check. The now-current city is stored as origin_city_id.
                CustomDialog.clones();
                StartWorkBeginChecker.checkNeedPlaySecVideo(OrderDetailsActivity.this, () -> {
                    gotoWorkExcutor.startSync();
                });
                ShareStoreHelper.putString(OrderDetailsActivity.this, "origin_city_id", DwdRiderApplication.getInstance().getCityId());
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String msg, Object... params) {
                toast(errorMsg, 0);
            }
        };

        reportFoodsNotReadyExcutor = new RpcExcutor<SuccessResult>(this, 0) {
            @Override
            public Call excute(Object... params) {
                // Every field here comes from the loaded details, so this must not run before they
                // arrive.
                Call call = rpcApi.reportFoodsNotReady(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId(), mOrderDetails.id, DwdRiderApplication.lat, DwdRiderApplication.lng, mOrderDetails.shopId, mOrderDetails.platformId, mOrderDetails.channelId);
                return call;
            }

            @Override
            public void onRpcFinish(SuccessResult result, Object... params) {
                super.onRpcFinish(result, params);
                // The toast needs a result, but the refresh below runs even when the result is
                // null.
                if (result != null) {
                    toastWithImage(result.successText, Toast.LENGTH_LONG);
                }
                refreshOrderDetails(true);
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String msg, Object... params) {
                super.onRpcException(errorCode, errorMsg, msg, params);
                toast(errorMsg);
            }
        };

        queryGoodsReportExcutor = new RpcExcutor<GoodsReport>(this, 0) {
            @Override
            public Call excute(Object... params) {
                // params must be String, Integer, Integer in this order, or the casts throw.
                Call call = rpcApi.queryGoodsReport(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId(),
                        (String) params[0],
                        (Integer) params[1],
                        (Integer) params[2]);
                return call;
            }

            @Override
            public void onRpcFinish(GoodsReport result, Object... params) {
                dealGoodsReportJump(result, true);
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String msg, Object... params) {
                toast(errorMsg, 0);
            }
        };
    }

}
