/*
 * Exposes the blescale domain to H5 pages. Each @HeMethod reads its parameters from the hybrid
 * context with JsonUtil, forwards the call to the HxBleScaleSdk singleton and replies through the
 * same context. connect registers two anonymous listeners that keep that context, so the connect
 * result, a later disconnection and every weight reading all answer the one H5 call. Any
 * HeApiException from the SDK goes to handleHeApiException instead of a result.
 */
package com.milavan.wireless.hybridx.ecology.api.blescale;

import android.text.TextUtils;

import com.milavan.wireless.hybridx.ecology.api.blescale.listener.ScaleConnectListener;
import com.milavan.wireless.hybridx.ecology.api.blescale.listener.ScaleWeightListener;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;

/**
 * @Description: opensdk - blescale H5 接口规范定义<br>
 */

@HeDomain(name = "blescale")
public class HxBleScaleApi extends CustomApi {

    @HeMethod
    public void connect(final IHybridContext context) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        // Only address is required here; name may stay null.
        String address = jsonUtil.getParamString("address",null);
        String name = jsonUtil.getParamString("name",null);
        // type falls back to 1 when the caller leaves it out.
        int type = jsonUtil.getParamInt("type",1);
        // TextUtils.isEmpty treats both null and "" as empty, so a missing address never reaches
        // the SDK and is answered with failure code -101.
        if(!TextUtils.isEmpty(address)) {
            try {
                HxBleScaleSdk.getInstance().connect(address,name,type,new ScaleConnectListener(){

                    @Override
                    public void onConnect(boolean isSuccess) {
                        JsonUtil jsonUtil = new JsonUtil();
                        jsonUtil.addParamBoolean("connected",isSuccess);
                        // A successful connect replies with _successKeepAlive, because weight
                        // readings and a later disconnect reply on this same context. A failed
                        // connect still uses plain _success with connected=false rather than
                        // _failure.
                        if(isSuccess){
                            _successKeepAlive(context,jsonUtil.buildParamJSONObject());
                        }else {
                            _success(context,jsonUtil.buildParamJSONObject());
                        }
                    }

                    @Override
                    public void onDisConnect() {
                        JsonUtil jsonUtil = new JsonUtil();
                        jsonUtil.addParamBoolean("disConnect",true);
                        // A disconnection is reported as a success carrying disConnect=true,
                        // through plain _success rather than the keep-alive reply.
                        _success(context,jsonUtil.buildParamJSONObject());
                    }
                }, new ScaleWeightListener(){

                    @Override
                    public void onWeighting(String weight) {
                        JsonUtil jsonUtil = new JsonUtil();
                        jsonUtil.addParamString("weight",weight);
                        // Each reading is sent as its own keep-alive reply, with the string passed
                        // on unchanged; for example a reading of "62.5" arrives as weight "62.5".
                        _successKeepAlive(context,jsonUtil.buildParamJSONObject());
                    }
                });
            } catch (HeApiException e) {
                handleHeApiException(e,context);
            }
        }else {
            _failure(context,"-101","address is empty!");
        }
    }


    @HeMethod
    public void disConnect(IHybridContext context) {
        try {
            HxBleScaleSdk.getInstance().disConnect();
            // Replies with no payload once the SDK call returns without an exception.
            _success(context,null);
        } catch (HeApiException e) {
            handleHeApiException(e,context);
        }
    }



    @HeMethod
    public void supportDeviceNames(IHybridContext context) {
        try {
            String[] result = HxBleScaleSdk.getInstance().supportDeviceNames();
            JsonUtil jsonUtil = new JsonUtil();
            // The array is passed on as it comes back from the SDK. When the service check fails,
            // the SDK returns an empty array rather than null.
            jsonUtil.addParamObject("supportDeviceNames",result);
            _success(context,jsonUtil.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e,context);
        }
    }



    @HeMethod
    public void isSupport(IHybridContext context) {
        try {
            JsonUtil jsonUtil = new JsonUtil(_getParams(context));
            // A missing deviceName is passed to the SDK as null, and the SDK answers false
            // whenever its service check fails.
            String deviceName = jsonUtil.getParamString("deviceName",null);
            boolean result = HxBleScaleSdk.getInstance().isSupport(deviceName);
            JsonUtil jsonUtil2 = new JsonUtil();
            jsonUtil2.addParamBoolean("isSupport",result);
            _success(context,jsonUtil2.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e,context);
        }
    }



}
