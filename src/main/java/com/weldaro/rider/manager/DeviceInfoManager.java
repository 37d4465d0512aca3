/*
 * Collects hardware, network and identity details of the device and submits them, with the rider's
 * city id and rider id, through one RpcExcutor call. The constructor builds the executor, and
 * submit starts it. Every value is gathered inside excute, when the request runs, not at
 * construction time.
 */
package com.weldaro.rider.manager;

import android.content.Context;
import android.os.Build;

import com.weldaro.phone.android.mobilesdk.common_util.CameraUtils;
import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.phone.android.mobilesdk.common_util.NetworkUtils;
import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.rpc.RpcExcutor;
import com.ut.device.UTDevice;

import retrofit2.Call;

public class DeviceInfoManager {

    /**
     * Created in the constructor, so it is non-null for any constructed instance.
     */
    private RpcExcutor<SuccessResult> submitDeviceInfoExc;

    public DeviceInfoManager(Context activity) {
        initRpc(activity);
    }

    private void initRpc(final Context activity) {
        submitDeviceInfoExc = new RpcExcutor<SuccessResult>(activity) {
            @Override
            public Call excute(Object... params) {
                // Every helper below receives the application context derived from the
                // constructor's argument.
                Context context = activity.getApplicationContext();
                // Carrier and network type are folded into one labelled string, carrier first and
                // then network type, separated by a comma, and sent as a single parameter.
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("运营商: ")
                        .append(NetworkUtils.getProvider(context))
                        .append(",")
                        .append("网络类型: ")
                        .append(NetworkUtils.getCurrentNetworkType(context));
                // Arguments are positional, so their order must match the submitDevice
                // declaration. Screen size goes as "width,height", for example "1080,1920", beside
                // the separate resolution string.
                return rpcApi.submitDevice(DwdRiderApplication.getInstance().getCityId(),
                        DwdRiderApplication.getInstance().getRiderId(),
                        PhoneUtils.getImei(context),
                        Build.MODEL, Build.HARDWARE,
                        String.valueOf(PhoneUtils.getCPUCoresNum()),
                        PhoneUtils.getTotalRAM(context),
                        PhoneUtils.getTotalROM(),
                        PhoneUtils.getBatteryCapacity(context),
                        DisplayUtil.getDisScreenResolutionStr(context),
                        PhoneUtils.getScreenWidth(context) + "," + PhoneUtils.getScreenHeight(context),
                        CameraUtils.getAllCameraPixels(context),
                        NetworkUtils.getIPAddress(context),
                        PhoneUtils.getPhoneFactory(context),
                        stringBuffer.toString(),
                        UTDevice.getUtdid(context)
                );
            }

            @Override
            public void onRpcFinish(SuccessResult result, Object... params) {

            }
        };
        // The submission runs in the background with no progress dialog.
        submitDeviceInfoExc.setShowProgressDialog(false);
    }


    public void submit() {
        if (submitDeviceInfoExc != null) {
            submitDeviceInfoExc.start();
        }
    }
}
