package com.weldaro.rider.weex;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alibaba.fastjson.JSONArray;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXModuleManager;
import com.weldaro.rider.app.DwdRiderApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** After the app's start-up, the Weex modules FlashWeexManager registers by name answer their JS callbacks ("DRiderInfo" with the rider's data, "BleLock" with the adapter state). */
@RunWith(RobolectricTestRunner.class)
public class FlashWeexModuleAnswersTest {

    @Test
    public void riderInfoModuleAnswersCallback() {
        DwdRiderApplication app = (DwdRiderApplication) RuntimeEnvironment.getApplication();
        app.delayInit();
        app.setRiderId("815");
        final List<Object> answers = new ArrayList<>();
        JSONArray args = new JSONArray();
        args.add(new JSCallback() {
            @Override
            public void invoke(Object data) {
                answers.add(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                answers.add(data);
            }
        });
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WXModuleManager.callModuleMethod(new WXSDKInstance(page), "DRiderInfo", "riderInfo", args);

        assertEquals(1, answers.size());
        Map<?, ?> answer = (Map<?, ?>) answers.get(0);
        assertEquals("success", answer.get("result"));
        assertEquals("815", ((Map<?, ?>) answer.get("data")).get("riderId"));

        // The BLE lock module is registered under its WeexConstants name and reports the adapter state.
        WXModuleManager.callModuleMethod(new WXSDKInstance(page), "BleLock", "checkEnable", args);
        assertEquals(2, answers.size());
        assertEquals(Boolean.FALSE, ((Map<?, ?>) ((Map<?, ?>) answers.get(1)).get("data")).get("isEnable"));
    }
}
