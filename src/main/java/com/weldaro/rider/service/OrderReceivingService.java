/*
 * Polls on a timer to decide whether to fetch the rider's working area. The runnable reposts
 * itself every loopTime ms and starts the working-area RPC only when rider status is "5", the
 * rider is not delivering, is logged in and has the app in the foreground, and neither the
 * order-receiving nor the working-area page is open. A broadcast receiver updates those page flags
 * and pauses or restarts the loop. onStartCommand restarts the delay, and onDestroy stops the loop
 * and unregisters the receiver.
 */
package com.weldaro.rider.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.weldaro.phone.android.mobilesdk.common_util.AppUtil;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.Constant;
import com.weldaro.rider.model.WorkingAreaResult;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.util.LogOut;

import retrofit2.Call;

/**
 * 定时检查工作区域的service
 */
public class OrderReceivingService extends Service {
    /**
     * 定时器相关变量
     */
    private int loopTime = 0;
    private float targetRadius = 0.0f;
    private float waitForDistanceThreshold = 0.0f;
    /**
     * Created on the thread running onCreate, the main thread for a service, so the runnable and
     * the RPC start run there.
     */
    private Handler timerHandler = null;
    /**
     * 页面存在性判断变量
     */
    private static boolean isOrderReceivingPageExists;
    /**
     * Static, so they are shared across service instances; they change only through broadcasts.
     */
    private static boolean isWorkingAreaPageExists;
    private ActivityRunningStateReceiver receivingPageRunningStateReceiver;
    /**
     * 接口相关联的变量
     */
    private RpcExcutor<WorkingAreaResult> getWorkingAreaExcutor;
    /**
     * Reposts itself unconditionally, so once posted the loop runs until removeCallbacks; the
     * conditions only gate the RPC.
     */
    private Runnable orderReceivingRunnable = new Runnable() {
        @Override
        public void run() {
            LogOut.e("run-------");
            if (TextUtils.equals(DwdRiderApplication.getInstance().getRiderStatus(), "5") && !DwdRiderApplication.isDelivering) {
                if (!isOrderReceivingPageExists && !isWorkingAreaPageExists
                        && DwdRiderApplication.getInstance().isLogined() && AppUtil.isAppRunningForeground(OrderReceivingService.this)) {
                    LogOut.e("run--inner");
                    getWorkingAreaExcutor.start();
                }
            }
            timerHandler.postDelayed(orderReceivingRunnable, loopTime);
        }
    };

    /**
     * One intent may carry any of three extras, and each is handled independently if present.
     */
    class ActivityRunningStateReceiver extends BroadcastReceiver {
        private boolean isServiceAreaChanged;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            try {
                if (intent.hasExtra("order_receiving_page_running")) {
                    isOrderReceivingPageExists = intent.getBooleanExtra("order_receiving_page_running", false);
                    // An open page pauses the loop; a closed page removes and then reposts, so
                    // only one pending copy exists.
                    if (isOrderReceivingPageExists) {
                        if (timerHandler != null && orderReceivingRunnable != null) {
                            timerHandler.removeCallbacks(orderReceivingRunnable);
                            LogOut.e("轮询结束-191");
                        }
                    } else {
                        if (timerHandler != null && orderReceivingRunnable != null) {
                            timerHandler.removeCallbacks(orderReceivingRunnable);
                            timerHandler.postDelayed(orderReceivingRunnable, loopTime);
                            LogOut.e("轮询重新开始-196");
                        }
                    }
                }
                // Only records the flag, without touching the loop.
                if (intent.hasExtra("select_working_area_page_running")) {
                    isWorkingAreaPageExists = intent.getBooleanExtra("select_working_area_page_running", false);
                }
                if (intent.hasExtra("service_area_changed")) {
                    isServiceAreaChanged = intent.getBooleanExtra("service_area_changed", false);
                    // Restarts only when the working-area page is open and a change is flagged;
                    // the flag resets only if the handler exists.
                    if (isWorkingAreaPageExists && isServiceAreaChanged) {
                        if (timerHandler != null && orderReceivingRunnable != null) {
                            timerHandler.removeCallbacks(orderReceivingRunnable);
                            timerHandler.postDelayed(orderReceivingRunnable, loopTime);
                            LogOut.e("接单区域发生变更-轮询重新开始");
                            isServiceAreaChanged = false;
                        }
                    }
                }

            } catch (Exception ex) {

            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The cast applies before the multiply, so a stored 2.5 becomes 2 and then 2000 ms; values
        // below 1 become 0.
        loopTime = (int) ShareStoreHelper.getFloat(this, Constant.DISTANCE_TIME_INTERVAL) * 1000;//毫秒
        targetRadius = ShareStoreHelper.getFloat(this, Constant.TARGET_RADIUS);
        waitForDistanceThreshold = ShareStoreHelper.getFloat(this, Constant.WAIT_FOR_DISTANCE_THRESHOLD);
        // A zero interval stops the service and skips the receiver and executor setup.
        if (loopTime == 0) {
            stopSelf();
            return;
        }
        timerHandler = new Handler();
        receivingPageRunningStateReceiver = new ActivityRunningStateReceiver();
        registerReceiver();
        initExcutor();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command removes the pending post and restarts the full delay from now;
        // START_NOT_STICKY means no recreation after a kill.
        if (timerHandler == null) {
            timerHandler = new Handler();
        }
        if (orderReceivingRunnable != null && loopTime != 0) {
            timerHandler.removeCallbacks(orderReceivingRunnable);
            timerHandler.postDelayed(orderReceivingRunnable, loopTime);
        }
        return Service.START_NOT_STICKY;
    }

    private void initExcutor() {
        // The rider and city ids are read when each call is made; exceptions are ignored, so the
        // next tick simply tries again.
        getWorkingAreaExcutor = new RpcExcutor<WorkingAreaResult>(this) {
            public Call<WorkingAreaResult> excute(Object... params) {
                return rpcApi.getWorkingArea(DwdRiderApplication.getInstance().getRiderId(), DwdRiderApplication.getInstance().getCityId());
            }

            public void onRpcFinish(WorkingAreaResult result, Object... params) {
                try {
                    dealResult(result);
                } catch (Exception exception) {
                    LogOut.e("error-->" + exception.getMessage());
                }
            }

            public void onRpcException(int code, String message, String detail, Object... prarams) {

            }
        };
    }

    /**
     * Acts only when hasWorkArea is non-zero; both positions are converted from micro-degrees.
     */
    private void dealResult(WorkingAreaResult result) {
        if (result != null && result.hasWorkArea != 0) {
            int nowLat = DwdRiderApplication.lat;
            int nowLng = DwdRiderApplication.lng;
            //当前位置
            final LatLng nowLatLng = new LatLng(nowLat / 1E06, nowLng / 1E06);

            LatLng targetLatLng = new LatLng(result.workingAreaLat / 1E06, result.workingAreaLng / 1E06);

            float distance = AMapUtils.calculateLineDistance(nowLatLng, targetLatLng);
            double radius = result.radius;

        }
    }

    /**
     * Creates the receiver lazily if it is missing and listens for the page-state action.
     */
    private void registerReceiver() {
        if (receivingPageRunningStateReceiver == null) {
            receivingPageRunningStateReceiver = new ActivityRunningStateReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.weldaro.rider.ORDER_RECEIVING_STATUS_RECEIVER");
        registerReceiver(receivingPageRunningStateReceiver, filter);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Exceptions are swallowed so teardown never throws out of onDestroy.
            if (timerHandler != null && orderReceivingRunnable != null) {
                timerHandler.removeCallbacks(orderReceivingRunnable);
            }
            if (receivingPageRunningStateReceiver != null) {
                unregisterReceiver(receivingPageRunningStateReceiver);
            }
        } catch (Exception ex) {

        }
    }
}
