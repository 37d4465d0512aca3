/*
 * Fetches the finished-order count for the current city and rider and posts it over EventBus as a
 * NEW_COMER_BANNER OrderListEvent. The constructor builds one RpcExcutor that shows no progress
 * dialog. getFinishedOrderNum resets the failure counter and starts that executor. Its callbacks
 * restart the same executor after an empty result or an exception, until the retry limit is
 * passed.
 */
package com.weldaro.rider.manager;

import android.text.TextUtils;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.OrderListEvent;
import com.weldaro.rider.model.FinishedOrderNumResult;
import com.weldaro.rider.rpc.RpcExcutor;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class NewRiderManager {
    private static int MAX_REQUEST_COUNT = 3;
    private RpcExcutor<FinishedOrderNumResult> rpcExcutor;
    /**
     * Shared by both callbacks. It counts consecutive failures since the last public call or the
     * last usable result.
     */
    private int errorCount = 0;

    public NewRiderManager(BaseActivity activity) {
        initRpc(activity);
    }

    private void initRpc(BaseActivity activity) {
        (rpcExcutor = new RpcExcutor<FinishedOrderNumResult>(activity,0) {
            @Override
            public Call<FinishedOrderNumResult> excute(Object... objects) {
                return rpcApi.getFinishedOrderNum(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId());
            }

            @Override
            public void onRpcFinish(FinishedOrderNumResult finishedOrderNumResult, Object... objects) {
                super.onRpcFinish(finishedOrderNumResult, objects);
                if (finishedOrderNumResult != null && !TextUtils.isEmpty(finishedOrderNumResult.finishedOrderNum)) {
                    // A usable count clears the failure streak and is marked silence before it is
                    // posted.
                    errorCount = 0;
                    finishedOrderNumResult.silence = true;
                    NewRiderManager.this.postEvent(finishedOrderNumResult);
                }else{
                    errorCount++;
                    // With MAX_REQUEST_COUNT at 3, failures one to three each trigger a restart. A
                    // fourth failure stops, so one getFinishedOrderNum call sends at most four
                    // requests.
                    if(errorCount <= MAX_REQUEST_COUNT) {
                        rpcExcutor.start();
                    }
                }
            }

            @Override
            public void onRpcException(int code, String message, String detail, Object... objects) {
                super.onRpcException(code, message, detail, objects);
                errorCount++;
                if(errorCount <= MAX_REQUEST_COUNT) {
                    rpcExcutor.start();
                }
            }
        }).setShowProgressDialog(false);
    }

    public void getFinishedOrderNum(){
        errorCount = 0;
        rpcExcutor.start();
    }

    private void postEvent(FinishedOrderNumResult data){
        EventBus.getDefault().post(new OrderListEvent(data, EventEnum.NEW_COMER_BANNER));
    }
}
