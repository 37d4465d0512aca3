/*
 * Asks the server for recommended orders for the current rider, city and last known location. It
 * uses one of two transports, chosen by a remote switch each time a fetch starts: an MTOP request
 * or a Retrofit call. Both paths treat the result the same way. A result with a non-empty
 * groupList closes the dialog, opens the recommend-list screen with the result attached and tells
 * the listener true. A null or empty result, or an error, tells the listener false. Both executors
 * are built once in the constructor and stay bound to that activity.
 */
package com.weldaro.rider.manager;

import android.content.Intent;

import com.milavan.wireless.cnmtop.CNMtopRequest;
import com.weldaro.phone.android.mobilesdk.common_rpc.MtopRpcExcutor;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.activity.order.RecommendOrderListActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.CustomDialog;
import com.weldaro.rider.model.GrabOrderListResult;
import com.weldaro.rider.orange.DwdSwitch;
import com.weldaro.rider.rpc.RpcExcutor;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class RecommendOrderManager {
    private MtopRpcExcutor<GrabOrderListResult> mtopExecutor;
    private RpcExcutor<GrabOrderListResult> orderListExecutor;

    /**
     * This may be null or set at any time before a result arrives; every callback checks it and
     * skips notification when it is absent.
     */
    private RecommendOrderListener listener;

    public interface RecommendOrderListener{
        /**
         * true is reported only after the list screen has been started; false covers an empty
         * result and a failed request alike.
         */
        void recommendOrderExist(boolean exist);
    }

    public RecommendOrderManager(final BaseActivity activity) {
        initExecutors(activity);
    }

    private void initExecutors(final BaseActivity activity) {
        // MTOP transport: excute builds the request, and the finish and exception callbacks below
        // translate the response for the listener.
        mtopExecutor = new MtopRpcExcutor<GrabOrderListResult>(activity,GrabOrderListResult.class) {
            @Override
            public CNMtopRequest excute(Object... args) {
                CNMtopRequest request = new CNMtopRequest();
                request.setApiName("mtop.dwd.order.querygateway.jipei.recommendOrderList");
                request.setVersion("1.0");
                Map<String, String> params = new HashMap<>();
                // These values are read each time a request is built, so every fetch uses the
                // rider's current city, id and coordinates; the coordinates are sent as decimal
                // strings.
                params.put("cityId", DwdRiderApplication.getInstance().getCityId());
                params.put("riderId", DwdRiderApplication.getInstance().getRiderId());
                params.put("lat", String.valueOf(DwdRiderApplication.latitude));
                params.put("lng", String.valueOf(DwdRiderApplication.longitude));
                request.dataParams = params;
                return request;
            }

            @Override
            public void onRpcFinish(GrabOrderListResult rpcResult, Object... args) {
                // All three checks must pass; for example, a result whose groupList is an empty
                // list is reported as false.
                if (rpcResult != null
                        && rpcResult.groupList != null
                        && rpcResult.groupList.size() > 0) {
                    CustomDialog.close();
                    Intent intent = new Intent(activity, RecommendOrderListActivity_.class);
                    // The whole result travels as an intent extra, so GrabOrderListResult must be
                    // a type that putExtra accepts.
                    intent.putExtra("recommend_order_list_result", rpcResult);
                    activity.startActivity(intent);
                    if (listener != null) {
                        listener.recommendOrderExist(true);
                    }
                } else if (listener != null) {
                    listener.recommendOrderExist(false);
                }
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String detail, Object... args) {
                if (listener != null) {
                    listener.recommendOrderExist(false);
                }
            }
        };

        orderListExecutor = new RpcExcutor<GrabOrderListResult>(activity, 0) {
            @Override
            public void onRpcFinish(GrabOrderListResult rpcResult, Object[] args) {
                // Delegates to handleResult, which runs the base class's finish handling first.
                handleResult(rpcResult, args);
            }

            @Override
            public Call excute(Object... args) {
                // Unlike the MTOP path, the coordinates are passed to the API call as raw doubles.
                return rpcApi.getRecommendOrderList(DwdRiderApplication.getInstance().getCityId(),
                        DwdRiderApplication.getInstance().getRiderId(),
                        DwdRiderApplication.latitude,
                        DwdRiderApplication.longitude);
            }

            public void handleResult(GrabOrderListResult rpcResult, Object... args) {
                // The base class's finish handling runs before the navigation below, whereas the
                // MTOP executor's onRpcFinish does not call super.
                super.onRpcFinish(rpcResult, args);
                if (rpcResult != null
                        && rpcResult.groupList != null
                        && rpcResult.groupList.size() > 0) {
                    CustomDialog.close();
                    Intent intent = new Intent(activity, RecommendOrderListActivity_.class);
                    intent.putExtra("recommend_order_list_result", rpcResult);
                    activity.startActivity(intent);
                    if (listener != null) {
                        listener.recommendOrderExist(true);
                    }
                } else if (listener != null) {
                    listener.recommendOrderExist(false);
                }
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String detail,Object... args) {
                // The base class's error handling runs first, then the listener is told there are
                // no recommendations.
                super.onRpcException(errorCode, errorMsg, detail, args);
                if (listener != null) {
                    listener.recommendOrderExist(false);
                }
            }
        };
    }

    public void fetchRecommendOrders() {
        // The switch is read on every fetch, so changing it affects the next call without
        // rebuilding the executors.
        if (DwdSwitch.getInstance().isJipeiMtopOpen(DwdRiderApplication.getInstance())) {
            mtopExecutor.start();
        } else {
            orderListExecutor.start();
        }
    }

    public void setRecommendOrderListener(RecommendOrderListener recommendOrderListener){
        this.listener = recommendOrderListener;
    }
}
