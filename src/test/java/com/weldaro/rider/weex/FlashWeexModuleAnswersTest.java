package com.weldaro.rider.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXModuleManager;
import com.weldaro.rider.app.DwdRiderApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** After the app's start-up, the Weex modules FlashWeexManager registers by name answer their JS callbacks ("DRiderInfo" with the rider's data, "BleLock" with the adapter state). */
@RunWith(RobolectricTestRunner.class)
public class FlashWeexModuleAnswersTest {

    @Test
    public void riderInfoModuleAnswersCallback() {
        DwdRiderApplication app = (DwdRiderApplication) RuntimeEnvironment.getApplication();
        app.delayInit();
        app.setRiderId("815");
        final List<Object> answers = new ArrayList<>();
        JSONArray args = answeringInto(answers);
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

    /**
     * "DRiderInfo".getNoJumpPoints answers with the rider's position: asked while the location
     * is off it answers without a fix, and asked again once the location is on it answers with
     * that fix (31.25, 121.5 as millionths of a degree).
     */
    @Test
    public void noJumpPointsTakeTheFixOnceTheLocationIsOn() throws Exception {
        DwdRiderApplication app = (DwdRiderApplication) RuntimeEnvironment.getApplication();
        app.delayInit();
        final List<Object> answers = new ArrayList<>();
        JSONArray args = answeringInto(answers);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            System.clearProperty("amap.location");
            WXModuleManager.callModuleMethod(new WXSDKInstance(page), "DRiderInfo", "getNoJumpPoints", args);
            for (int i = 0; i < 300 && answers.size() < 1; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1, answers.size());

            System.setProperty("amap.location", "31.25,121.5");
            WXModuleManager.callModuleMethod(new WXSDKInstance(page), "DRiderInfo", "getNoJumpPoints", args);
            for (int i = 0; i < 300 && answers.size() < 2; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(2, answers.size());
            String points = (String) ((Map<?, ?>) ((Map<?, ?>) answers.get(1)).get("data")).get("points");
            assertTrue(points, points.contains("31250000") && points.contains("121500000"));
        } finally {
            System.clearProperty("amap.location");
        }
    }

    /** "DPicker".pickDate shows the date picker when the page gives the years as numbers. */
    @Test
    public void pickDateShowsThePickerForNumericYears() {
        DwdRiderApplication app = (DwdRiderApplication) RuntimeEnvironment.getApplication();
        app.delayInit();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> years = new HashMap<>();
        years.put("startYear", 2020);
        years.put("endYear", 2024);
        JSONArray args = answeringInto(new ArrayList<Object>());
        args.add(0, years);
        WXModuleManager.callModuleMethod(new WXSDKInstance(page), "DPicker", "pickDate", args);

        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker != null && picker.isShowing());
    }

    /** "DMapViewModule".getUserLocation answers "fail" when no fix can be had, so the page does not wait for a position. */
    @Test
    public void userLocationAnswersFailWithoutAFix() {
        DwdRiderApplication app = (DwdRiderApplication) RuntimeEnvironment.getApplication();
        app.delayInit();
        System.clearProperty("amap.location");
        final List<Object> answers = new ArrayList<>();
        JSONArray args = answeringInto(answers);
        args.add(0, "{}");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WXModuleManager.callModuleMethod(new WXSDKInstance(page), "DMapViewModule", "getUserLocation", args);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, answers.size());
        assertEquals("fail", ((Map<?, ?>) answers.get(0)).get("result"));
    }

    /** Call arguments of one JS callback that adds each answer to the list. */
    private static JSONArray answeringInto(final List<Object> answers) {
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
        return args;
    }
}
