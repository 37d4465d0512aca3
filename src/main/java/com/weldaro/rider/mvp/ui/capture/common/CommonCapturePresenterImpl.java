/*
 * Sends a scanned string to the scannerIdentify gateway and passes the reply to one of three
 * handlers chosen by its type. scannerIdentify builds the request from the rider's city id, rider
 * id and the scanned content, and onRpcFinish forwards the reply to disptchResult. Types 1, 2 and
 * 3 select the printing, receive-order and priority-receive handlers; they are held as lazies, so
 * only a handler that is actually used gets built. Unknown types and request errors restart the
 * camera preview after one second so the rider can scan again.
 */
package com.weldaro.rider.mvp.ui.capture.common;

import android.content.Intent;
import android.text.TextUtils;

import com.milavan.wireless.cnmtop.CNMtopRequest;
import com.weldaro.phone.android.mobilesdk.common_rpc.MtopRpcExcutor;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.ScannerResult;
import com.weldaro.rider.mvp.base.BasePresenter;
import com.weldaro.rider.zxing.activity.HemaCaptureActivity;

import dagger.Lazy;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

// 扫单处理
public class CommonCapturePresenterImpl extends BasePresenter<CommonCaptureContract.View> implements CommonCaptureContract.Presenter {

    //扫普通的打印快递面单
    public static final int TYPE_PRINT_EXPRESS_PAPER = 1;
    //接单
    public static final int TYPE_RECEIVE_ORDER = 2;
    //接优先单
    public static final int TYPE_RECEIVE_YOUXIAN_ORDER = 3;

    /**
     * Handler picked by the most recent dispatch; set back to null when the reply type is unknown.
     */
    private ScannerResultContract scannerResultContract;
    @Inject
    BaseActivity activity;
    @Inject
    Lazy<PrintExpressPaperImpl> lazyPrintExpressPaperManager;
    @Inject
    Lazy<ReceiveOrderImpl> lazyReceiveOrderImpl;
    @Inject
    Lazy<ReceiveYouxianOrderImpl> lazyReceiveYouxianOrderImpl;

    @Inject
    public CommonCapturePresenterImpl() {
    }

    @Override
    public void onIntentReady(Intent intent) {
        super.onIntentReady(intent);
    }

    /**
     * As soon as a view attaches it is told to hide manual input, so getView() must not be null
     * here.
     */
    @Override
    public void onAttach(CommonCaptureContract.View view) {
        super.onAttach(view);
        getView().hideManualInput();
    }

    /**
     * 接口 mtop.dwd.order.operation.gateway.jipei.scannerIdentify
     * invokeParam: {
     * cityId: 城市id；
     * riderId:  骑手id；
     * content: 运单号；
     * }
     */
    @Override
    public void scannerIdentify(final String content) {
        // Empty or null content sends no request and does not restart the preview.
        if (TextUtils.isEmpty(content)) return;
        new MtopRpcExcutor<ScannerResult>(activity, ScannerResult.class) {
            @Override
            public CNMtopRequest excute(Object... args) {
                CNMtopRequest request = new CNMtopRequest();
                // The request is assembled only when the executor calls excute, and content is
                // read from the captured final parameter.
                request.setApiName("mtop.dwd.order.operation.gateway.jipei.scannerIdentify");
                request.setVersion("1.0");
                Map<String, String> params = new HashMap<>();
                params.put("cityId", DwdRiderApplication.getInstance().getCityId());
                params.put("riderId", DwdRiderApplication.getInstance().getRiderId());
                params.put("content", content);
                request.dataParams = params;
                return request;
            }

            @Override
            public void onRpcFinish(ScannerResult result, Object... args) {
                disptchResult(result);
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String detail, Object... args) {
                // Shows the server message, then restarts the preview after 1000 ms; the cast
                // requires the injected activity to be a HemaCaptureActivity.
                getView().toast(errorMsg);
                ((HemaCaptureActivity)activity).restartPreviewAfterDelay(1000L);
            }
        }.start();
    }

    private void disptchResult(ScannerResult result) {
        // A null reply returns without restarting the preview.
        if (result == null) {
            return;
        }
        // Example: a reply with type 2 makes lazyReceiveOrderImpl.get() the handler, and later
        // type-2 replies reuse that same object through the lazy.
        switch (result.type) {
            case TYPE_PRINT_EXPRESS_PAPER:
                scannerResultContract = lazyPrintExpressPaperManager.get();
                break;
            case TYPE_RECEIVE_ORDER:
                scannerResultContract = lazyReceiveOrderImpl.get();
                break;
            case TYPE_RECEIVE_YOUXIAN_ORDER:
                scannerResultContract = lazyReceiveYouxianOrderImpl.get();
                break;
            default:
                // Cleared so a handler left from an earlier scan is not run for an unknown type.
                scannerResultContract = null;
                ((HemaCaptureActivity)activity).restartPreviewAfterDelay(1000L);
                break;
        }
        if (scannerResultContract != null) {
            // The presenter's intent data is handed to the handler before handleResult is called.
            scannerResultContract.setIntentData(getIntentData());
            scannerResultContract.handleResult(result);
        }
    }
}
