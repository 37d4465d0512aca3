package com.weldaro.rider.widget;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.model.RewardTaskListResult;
import com.weldaro.rider.rpc.api.RpcApi;

import retrofit2.Call;

/**
 * 预约列表: the bounty screen's page of reward tasks the rider has signed up for; shown and
 * refreshed as the open-task page is.
 */
public class FutureTaskView extends ApplyTaskView {

    public FutureTaskView(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected Call<RewardTaskListResult> buildCall(RpcApi rpcApi, String riderId, String cityId) {
        return rpcApi.rewardTaskFutureList(riderId, cityId);
    }
}
