/*
 * Wraps the product-photo RPC calls behind plain methods. getConfigForPicture builds the executors
 * on its first call, then passes the caller's listener and arguments to startApiSync. The
 * anonymous executor turns those arguments back into typed parameters for rpcApi. Results and
 * errors come back through onRpcFinish and onRpcException, which forward to apiListener.
 * findExcutor returns null for every id, so executors are reached only through these fields.
 */
package com.weldaro.rider.mvp.data.network;

import com.weldaro.phone.android.mobilesdk.common_rpc.ApiListener;
import com.weldaro.rider.model.PruductPhotoConfig;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.model.request.order_operation.SubmitPicturesParams;
import com.weldaro.rider.rpc.RpcExcutor;

import javax.inject.Inject;

import retrofit2.Call;

/**
 * Builds its executors once, on first use, and keeps them as fields instead of handing them
 * out by id.
 */
public class TakePhotoModuleManager extends BaseApiManager {

    private String TAG = "TakePhotoModuleManager";
    /**
     * Doubles as the built flag: getConfigForPicture calls initRpc only while this is null.
     */
    private RpcExcutor<PruductPhotoConfig> getConfigForPictureExcutor;
    private RpcExcutor<SuccessResult> submitPicturesExcutor;

    @Inject
    public TakePhotoModuleManager() {
        // The base-class fields are still unset here, because they are filled only after the
        // constructor returns, so the executors are built on first use instead.
    }

    /**
     * Builds both executors together. It must run after injection, because attachActivity is
     * captured when each executor is constructed, while riderId and cityId are read each time
     * excute runs.
     */
    private void initRpc() {
        getConfigForPictureExcutor = new RpcExcutor<PruductPhotoConfig>(attachActivity) {
            @Override
            public Call<PruductPhotoConfig> excute(Object... objects) {
                // Arguments arrive in the order getConfigForPicture passes them: orderType,
                // orderId, platformId, type, goodsTypeId. The two ints are boxed, turned into text
                // and parsed back, so type 2 becomes "2" and then 2 again. A null string argument
                // is sent as the text "null".
                return rpcApi.getConfigForPicture(String.valueOf(objects[0]),
                        String.valueOf(objects[1]), String.valueOf(objects[2]),
                        Integer.valueOf(String.valueOf(objects[3])),
                        Integer.valueOf(String.valueOf(objects[4])));
            }

            @Override
            public void onRpcFinish(PruductPhotoConfig response, Object... args) {
                // The outcome reaches the caller only when apiListener is non-null; otherwise it
                // is dropped.
                if (apiListener != null) {
                    apiListener.onRpcFinish(response, args);
                }
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String detail, Object... args) {
                if (apiListener != null) {
                    apiListener.onRpcException(errorCode, errorMsg, detail, args);
                }
            }
        };
        submitPicturesExcutor = new RpcExcutor<SuccessResult>(attachActivity) {
            @Override
            public Call<SuccessResult> excute(Object... objects) {
                // objects[0] must be a SubmitPicturesParams; riderId and cityId come from the
                // manager, not from the params object.
                SubmitPicturesParams picturesParams = (SubmitPicturesParams) objects[0];
                return rpcApi.submitPictures(riderId, cityId,
                        picturesParams.orderId,
                        picturesParams.platformId,
                        picturesParams.orderType,
                        picturesParams.pictures,
                        picturesParams.type,
                        picturesParams.goodsTypeId,
                        picturesParams.lat,
                        picturesParams.lng,
                        picturesParams.operationStatus,
                        picturesParams.btnId
                );
            }
        };
    }

    @Override
    public RpcExcutor findExcutor(int excutorId) {
        return null;
    }

    /**
     * 获取商品拍照的配置
     */
    public void getConfigForPicture(ApiListener apiListener, String orderType, String orderId, String platformId,
                                    int type, int goodsTypeId) {
        if (getConfigForPictureExcutor == null) {
            initRpc();
        }
        // Listener first, then the five values in the index order excute reads them.
        getConfigForPictureExcutor.startApiSync(apiListener, orderType, orderId, platformId, type, goodsTypeId);
    }
}
