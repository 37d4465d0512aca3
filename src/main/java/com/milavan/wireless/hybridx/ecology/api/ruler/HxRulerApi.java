/*
 * Bridges the "ruler" hybrid domain to the singleton HxRulerSdk, turning each call's JSON
 * parameters into SDK calls and each result or listener event into a JSON reply. connect is
 * long-lived: it builds a Device marked as a ruler and registers two listeners that answer the
 * same context repeatedly. They use _successKeepAlive while connected and on each size reading,
 * and plain _success for a failed connect or a disconnect. The other methods are one-shot commands
 * or queries. Any HeApiException thrown by the SDK is passed to handleHeApiException.
 */
package com.milavan.wireless.hybridx.ecology.api.ruler;

import android.text.TextUtils;

import com.milavan.wireless.hybridx.ecology.api.ble.bean.Device;
import com.milavan.wireless.hybridx.ecology.api.ruler.listener.RulerConnectListener;
import com.milavan.wireless.hybridx.ecology.api.ruler.listener.RulerListener;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;

@HeDomain(name = "ruler")
public class HxRulerApi extends CustomApi {

    @HeMethod
    public void connect(IHybridContext context) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        String address = jsonUtil.getParamString("address", null);
        String name= jsonUtil.getParamString("name",null);
        // type defaults to 1 when omitted, while name stays null if the caller gives none.
        int type= jsonUtil.getParamInt("type",1);
        Device device= new Device(name,address,type);
        // The ruler path marks the device with deviceType "RULER" after construction;
        // HxScaleApi.connect leaves this field as the constructor set it.
        device.deviceType = "RULER";
        // An empty or missing address fails at once with code "-101", and the SDK is never
        // reached.
        if (!TextUtils.isEmpty(address)) {
            try {
                // If checkService("connect") returns false, the SDK returns without calling the
                // service, so neither listener fires and this path sends no reply.
                HxRulerSdk.getInstance().connect(device, new RulerConnectListener() {
                    @Override
                    public void onConnect(boolean isConnected,Device device) {
                        // Device fields are added only when the listener passes a non-null device,
                        // so a failed connect may reply with "connected" alone.
                        JsonUtil resultJsonUtil = new JsonUtil();
                        resultJsonUtil.addParamBoolean("connected", isConnected);
                        if(device != null) {
                            resultJsonUtil.addParamString("model", device.model);
                            resultJsonUtil.addParamInt("type",device.type);
                            resultJsonUtil.addParamString("name",device.name);
                            resultJsonUtil.addParamString("address",device.address);
                        }
                        // A successful connect keeps the callback open so later size readings and
                        // the disconnect event reach the same context; a failed one answers once
                        // with connected=false.
                        if (isConnected) {
                            _successKeepAlive(context, resultJsonUtil.buildParamJSONObject());
                        }else {
                            _success(context, resultJsonUtil.buildParamJSONObject());
                        }
                    }

                    @Override
                    public void onDisConnect() {
                        // A disconnect is reported as a success carrying disConnect=true, not as a
                        // failure, so the page must read the flag to tell it apart from a connect
                        // reply.
                        JsonUtil disUtil= new JsonUtil();
                        disUtil.addParamBoolean("disConnect",true);
                        _success(context,disUtil.buildParamJSONObject());
                    }
                }, new RulerListener() {
                    @Override
                    public void onSize(String length, String width, String height) {
                        // Each measurement is forwarded as the three strings the service supplies,
                        // unparsed and without units, keeping the callback alive for the next
                        // reading.
                        JsonUtil sizeUtil= new JsonUtil();
                        sizeUtil.addParamString("length",length);
                        sizeUtil.addParamString("width",width);
                        sizeUtil.addParamString("height",height);
                        _successKeepAlive(context,sizeUtil.buildParamJSONObject());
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
            HxRulerSdk.getInstance().disConnect();
            // Succeeds with no data once the SDK returns, which also happens when checkService
            // returns false and no disconnect was made.
            _success(context,null);
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    @HeMethod
    public void getConnectedRuler(IHybridContext context) {
        try {
            // Null both when checkService returns false and when the service itself returns null;
            // either way the reply is an empty object.
            Device device= HxRulerSdk.getInstance().getConnectedRuler();
            JsonUtil resultJsonUtil = new JsonUtil();
            // Reports name, address, type and model of the device the service returns, if any.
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
            String[] deviceNames= HxRulerSdk.getInstance().supportDeviceNames();
            JsonUtil resultJsonUtil = new JsonUtil();
            // The array is added as an object value; when the service is unavailable it is an
            // empty array rather than null.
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
            // deviceName is null when omitted and is passed on unchanged; the answer is false
            // whenever checkService returns false.
            String deviceName= jsonUtil.getParamString("deviceName",null);
            boolean isSupport= HxRulerSdk.getInstance().isSupport(deviceName);
            JsonUtil resultJsonUtil = new JsonUtil();
            resultJsonUtil.addParamBoolean("isSupport",isSupport);
            _success(context, resultJsonUtil.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }
}
