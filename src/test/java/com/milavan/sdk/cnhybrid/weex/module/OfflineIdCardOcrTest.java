/*
 * Checks the offline ID card path of the CNCOCR Weex module, from the page call to the JS answer.
 * The recognised text is supplied through a system property. The module call starts the OCR
 * activity, and creating that activity from the started intent produces the callback's single
 * answer.
 */
package com.milavan.sdk.cnhybrid.weex.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.milavan.wireless.sdk.ai.local.LocalOcrActivity;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXModuleManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A Weex page's CNCOCR.offlineRecognize opens the on-device OCR screen and answers its JS callback
 * with the ID card's fields in the page's order (name, sex, ethnicity, birth, address, number).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OfflineIdCardOcrTest {

    @After
    public void tearDown() {
        // Cleared so the supplied card text does not stay set for other tests.
        System.clearProperty("device.ocr.text");
    }

    @Test
    public void cardSeenByTheCameraAnswersThePageWithItsFields() throws Exception {
        // Each field asserted at the end is the value that follows its label in this text; sex and
        // ethnicity share the second line.
        System.setProperty("device.ocr.text", "姓名 张三\n性别 男 民族 汉\n出生 1990年1月2日\n"
                + "住址 北京市东城区景山前街4号\n公民身份号码 110101199001020011");
        WXSDKEngine.registerModule("CNCOCR", CNWXOCRModule.class);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WXSDKInstance instance = new WXSDKInstance(page);
        final List<Object> answers = new ArrayList<>();
        JSCallback callback = new JSCallback() {
            @Override
            public void invoke(Object data) {
                answers.add(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                answers.add(data);
            }
        };
        JSONArray args = new JSONArray();
        args.add("");
        args.add(callback);
        WXModuleManager.callModuleMethod(instance, "CNCOCR", "offlineRecognize", args);

        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(LocalOcrActivity.class.getName(), started.getComponent().getClassName());
        // Only create() is run on the OCR screen and the answer is checked right after, so the
        // callback has fired by the end of onCreate.
        Robolectric.buildActivity(LocalOcrActivity.class, started).create();

        assertEquals(1, answers.size());
        String answer = JSON.toJSONString(answers.get(0));
        assertTrue(answer, answer.contains("[\"张三\",\"男\",\"汉\",\"1990年1月2日\",\"北京市东城区景山前街4号\",\"110101199001020011\"]"));
    }
}
