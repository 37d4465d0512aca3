/*
 * Bridges the "scale" hybrid domain to the singleton HxScaleSdk in the same shape as the ruler
 * bridge, with JSON parameters becoming SDK calls and results or listener events becoming JSON
 * replies. connect registers a connection listener and a weight listener that answer the same
 * context many times. They keep it alive while connected and on each weight, and send a plain
 * success for a failed connect or a disconnect. Unlike the ruler path, it leaves the Device's
 * deviceType untouched. Other methods are single commands or queries, and HeApiException from the
 * SDK goes to handleHeApiException.
 */
package com.milavan.wireless.hybridx.ecology.api.scale;

import android.text.TextUtils;

import com.milavan.wireless.hybridx.ecology.api.ble.bean.Device;
import com.milavan.wireless.hybridx.ecology.api.scale.listener.ScaleConnectListener;
import com.milavan.wireless.hybridx.ecology.api.scale.listener.ScaleWeightListener;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;

@HeDomain(name = "scale")
public class HxScaleApi extends CustomApi {

    @HeMethod
    public void connect(IHybridContext context) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        String address = jsonUtil.getParamString("address", null);
        String name= jsonUtil.getParamString("name",null);
        // type defaults to 1 when omitted; name stays null if not supplied.
        int type= jsonUtil.getParamInt("type",1);
        Device device= new Device(name,address,type);

        // A missing or empty address fails immediately with code "-101" before the SDK is touched.
        if (!TextUtils.isEmpty(address)) {
            try {
                // If checkService("connect") returns false, the SDK skips the service, no listener
                // fires, and this path sends no reply.
                HxScaleSdk.getInstance().connect(device, new ScaleConnectListener() {
                    @Override
                    public void onConnect(boolean isConnected,Device device) {
                        JsonUtil resultJsonUtil = new JsonUtil();
                        resultJsonUtil.addParamBoolean("connected", isConnected);
                        // Device details are added only for a non-null device, so a failed connect
                        // may carry just "connected".
                        if(device != null) {
                            resultJsonUtil.addParamString("model", device.model);
                            resultJsonUtil.addParamInt("type",device.type);
                            resultJsonUtil.addParamString("name",device.name);
                            resultJsonUtil.addParamString("address",device.address);
                        }
                        // Keeping the callback alive after a successful connect lets later weight
                        // readings and the disconnect event reach this context; a failed connect
                        // replies once.
                        if (isConnected) {
                            _successKeepAlive(context, resultJsonUtil.buildParamJSONObject());
                        }else {
                            _success(context, resultJsonUtil.buildParamJSONObject());
                        }
                    }

                    @Override
                    public void onDisConnect() {
                        JsonUtil disUtil= new JsonUtil();
                        disUtil.addParamBoolean("disConnect",true);
                        // A disconnect is sent as a success with disConnect=true rather than as a
                        // failure.
                        _success(context,disUtil.buildParamJSONObject());
                    }
                }, new ScaleWeightListener() {
                    @Override
                    public void onWeighting( String weight) {
                        JsonUtil rulerUtil= new JsonUtil();
                        rulerUtil.addParamString("weight",weight);
                        // Each weight is forwarded as the raw string from the service, and the
                        // callback stays alive for further readings.
                        _successKeepAlive(context,rulerUtil.buildParamJSONObject());
                    }
                });
            } catch (HeApiException e) {
                handleHeApiException(e, context);
            }
        } else {
            _failure(context, "-101", "address is empty!");
        }
    }

    @HeMethod
    public void disConnect(IHybridContext context) {
        try {
            HxScaleSdk.getInstance().disConnect();
            // Reports success with no data once the SDK returns, including when checkService
            // returned false and nothing was disconnected.
            _success(context,null);
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    @HeMethod
    public void getConnectedScale(IHybridContext context) {
        try {
            // Null when checkService returns false or the service returns none; the reply is then
            // an empty object.
            Device device= HxScaleSdk.getInstance().getConnectedScale();
            JsonUtil resultJsonUtil = new JsonUtil();
            if (device != null) {
                resultJsonUtil.addParamString("name",device.name);
                resultJsonUtil.addParamString("address",device.address);
                resultJsonUtil.addParamInt("type",device.type);
                resultJsonUtil.addParamString("model", device.model);
            }
            _success(context, resultJsonUtil.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    @HeMethod
    public void supportDeviceNames(IHybridContext context) {
        try {
            String[] deviceNames= HxScaleSdk.getInstance().supportDeviceNames();
            JsonUtil resultJsonUtil = new JsonUtil();
            // When the service is unavailable this is an empty array, not null.
            resultJsonUtil.addParamObject("supportDeviceNames",deviceNames);
            _success(context, resultJsonUtil.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    @HeMethod
    public void isSupport(IHybridContext context) {
        try {
            JsonUtil jsonUtil = new JsonUtil(_getParams(context));
            // An omitted deviceName is passed on as null; the answer is false whenever
            // checkService returns false.
            String deviceName= jsonUtil.getParamString("deviceName",null);
            boolean isSupport= HxScaleSdk.getInstance().isSupport(deviceName);
            JsonUtil resultJsonUtil = new JsonUtil();
            resultJsonUtil.addParamBoolean("isSupport",isSupport);
            _success(context, resultJsonUtil.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }
}
