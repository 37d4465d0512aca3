/*
 * Bridges the page's ble domain to HxBleSdk: each method calls the singleton SDK and turns its
 * answer into a JSON success or failure for the page. scanOnly keeps one page call open across
 * many answers, with a keep-alive success per device and a plain success to close it. Any
 * HeApiException the SDK throws goes to handleHeApiException, so the page still gets an answer.
 */
package com.milavan.wireless.hybridx.ecology.api.ble;

import com.milavan.wireless.hybridx.ecology.api.ble.bean.Device;
import com.milavan.wireless.hybridx.ecology.api.ble.listener.OnBleScanOnlyListener;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;

/**
 * ble.scanOnly answers each device found {name, address, type} (keep-alive) and {stop: true} at
 * the end; ble.stopScan; ble.isBleEnabled {enabled}.
 */
@HeDomain(name = "ble")
public class HxBleApi extends CustomApi {

    @HeMethod
    public void scanOnly(final IHybridContext context) {
        try {
            // The listener captures the context, so its answers for this page call can arrive
            // after scanOnly has returned.
            HxBleSdk.getInstance().scanOnly(context.getActivity(), new OnBleScanOnlyListener() {
                @Override
                public void onFind(Device device) {
                    JsonUtil jsonUtil = new JsonUtil();
                    jsonUtil.addParamString("name", device.name);
                    jsonUtil.addParamString("address", device.address);
                    jsonUtil.addParamInt("type", device.type);
                    // Keep-alive keeps the page's callback registered for further devices and the
                    // final stop answer.
                    _successKeepAlive(context, jsonUtil.buildParamJSONObject());
                }

                @Override
                public void onStop() {
                    JsonUtil jsonUtil = new JsonUtil();
                    jsonUtil.addParamBoolean("stop", true);
                    // A plain success, sent once the scan ends, closes the page call.
                    _success(context, jsonUtil.buildParamJSONObject());
                }

                @Override
                public void onFailed(String errorCode, String errorMsg) {
                    _failure(context, errorCode, errorMsg);
                }
            });
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    @HeMethod
    public void stopScan(IHybridContext context) {
        try {
            HxBleSdk.getInstance().stopScan();
            // Answers success with no data, even when HxBleSdk skipped the call because
            // checkService returned false.
            _success(context, null);
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    @HeMethod
    public void isBleEnabled(IHybridContext context) {
        try {
            JsonUtil jsonUtil = new JsonUtil();
            // HxBleSdk gives false when checkService returns false without throwing, so the page
            // then sees enabled false.
            jsonUtil.addParamBoolean("enabled", HxBleSdk.getInstance().isBleEnabled());
            _success(context, jsonUtil.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }
}
