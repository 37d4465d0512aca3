/*
 * Registers the "actionSheet" module as CNCActionSheet and calls showActionSheet with a null
 * config and a recording callback, using an activity-backed Weex instance. It then checks the
 * first answer's success flag, error code and message. The test runs under DwdApplication rather
 * than a plain Application.
 */
package com.milavan.sdk.cnhybrid.weex.module;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alibaba.fastjson.JSONArray;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXModuleManager;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** actionSheet.showActionSheet without a config answers the page with the parameter-error code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DwdApplication.class)
public class ActionSheetConfigErrorTest {

    @Test
    public void missingConfigFailsWithParamsErrorCode() throws Exception {
        // The module is registered right here, so the test does not depend on any start-up code.
        WXSDKEngine.registerModule("actionSheet", CNCActionSheet.class);
        WXSDKInstance instance = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
        final List<Object> answers = new ArrayList<>();
        JSONArray args = new JSONArray();
        // The config argument is an explicit null in the first position, not a missing one, so the
        // callback stays second.
        args.add(null);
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
        WXModuleManager.callModuleMethod(instance, "actionSheet", "showActionSheet", args);

        // Only the first answer is read; it must be a map.
        Map<?, ?> answer = (Map<?, ?>) answers.get(0);
        assertEquals(Boolean.FALSE, answer.get("success"));
        // The code is compared as the string "1004", so a numeric 1004 would fail.
        assertEquals("1004", answer.get("code"));
        assertEquals("config is null!", answer.get("message"));
    }
}
