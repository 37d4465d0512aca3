/*
 * Maps executor ids to newly built RpcExcutor objects. The one known id yields an executor that
 * fetches face configuration through flashApi with the inherited cityId and riderId; any other id
 * returns null.
 */
package com.weldaro.rider.mvp.data.network;

import com.weldaro.rider.model.FaceConfigResult;
import com.weldaro.rider.rpc.RpcExcutor;

import javax.inject.Inject;

import retrofit2.Call;

/**
 * 配置接口管理器
 */
public class RiderConfigApiManager extends BaseApiManager {

    public static final int EXECUTOR_GET_FACEPP_CONFIG = 0x01;

    @Inject
    public RiderConfigApiManager() {
    }

    @Override
    public RpcExcutor findExcutor(int excutorId) {
        switch (excutorId) {
            case EXECUTOR_GET_FACEPP_CONFIG:
                return new RpcExcutor<FaceConfigResult>(attachActivity, 0) {
                    @Override
                    public Call<FaceConfigResult> excute(Object... objects) {
                        // The first argument must be a boxed Integer, so no arguments, null or
                        // another type fails here at runtime.
                        int scene = (int) objects[0];
                        return flashApi.getFaceConfig(cityId, riderId, scene);
                    }
                };

            default :
                break;
        }
        return null;
    }


}
