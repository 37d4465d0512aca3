/*
 * Drives the Weex module "DUIPickView" the way a page script would. The helper call() passes a
 * parameter map and a JS callback to pick or pickTime, and the module opens a dialog. The test
 * then presses the confirm label found in the dialog's view tree and reads what the callback
 * received. pick answers the chosen index of each column, and pickTime answers a time in
 * milliseconds.
 */
package com.selraro.lib.dui.widget.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selraro.lib.dui.widget.DuiManager;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXModuleManager;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A Weex page's DUIPickView.pick opens the option picker and answers its JS callback with the picked index. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DwdApplication.class)
public class DuiPickViewPickTest {

    @Test
    public void pickAnswersTheOptionChosenInThePicker() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("title", "Vehicle");
        params.put("confirmTitle", "OK");
        params.put("cancelTitle", "Cancel");
        // items is a list of columns; this one column holds three options.
        params.put("items", Arrays.asList(Arrays.asList("bike", "car", "van")));
        // The preselected index 2 is left untouched, so confirming must answer "2".
        params.put("indexs", Arrays.asList(2));
        List<Object> answers = call("pick", params);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        findText(dialog.getWindow().getDecorView(), "OK").performClick();

        assertFalse(dialog.isShowing());
        // Confirming calls back exactly once.
        assertEquals(1, answers.size());
        JSONObject answer = (JSONObject) JSON.toJSON(answers.get(0));
        assertEquals("success", answer.getString("result"));
        assertEquals("2", answer.getString("data"));
    }

    @Test
    public void pickAnswersTheIndexOfEveryColumn() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("confirmTitle", "OK");
        // Two columns with a preselected index each.
        params.put("items", Arrays.asList(Arrays.asList("bike", "car", "van"), Arrays.asList("day", "night")));
        params.put("indexs", Arrays.asList(2, 1));
        List<Object> answers = call("pick", params);

        Dialog dialog = ShadowDialog.getLatestDialog();
        findText(dialog.getWindow().getDecorView(), "OK").performClick();

        // Column indexes are joined in column order with "|", so 2 and 1 give "2|1".
        assertEquals("2|1", ((JSONObject) JSON.toJSON(answers.get(0))).getString("data"));
    }

    @Test
    public void pickTimeKeepsTheDayInsideTheShorterMonthPicked() throws Exception {
        Calendar date = Calendar.getInstance();
        // clear() zeroes seconds and milliseconds, so the expected value below can be compared to
        // the millisecond.
        date.clear();
        // The start date is January 31, a day that February lacks.
        date.set(2024, Calendar.JANUARY, 31, 12, 0);
        Map<String, Object> params = new HashMap<>();
        params.put("confirmTitle", "OK");
        params.put("type", 4); // year and month wheels only
        params.put("date", date.getTimeInMillis());
        List<Object> answers = call("pickTime", params);

        Dialog dialog = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        // Depends on findWheels collecting the pickers in layout order, so that index 1 is the
        // month wheel.
        findWheels(dialog.getWindow().getDecorView(), wheels);
        wheels.get(1).setValue(2); // February
        findText(dialog.getWindow().getDecorView(), "OK").performClick();

        // 2024 is a leap year, so day 31 must come back clamped to February 29. The hour 12:00 set
        // above is kept, and that gives the expected millisecond value.
        date.set(2024, Calendar.FEBRUARY, 29);
        assertEquals(String.valueOf(date.getTimeInMillis()), ((JSONObject) JSON.toJSON(answers.get(0))).getString("data"));
    }

    /**
     * Registers the DUI modules and builds a real activity for the Weex instance. It returns the
     * live list that the callback fills, so callers read answers after they click.
     */
    private static List<Object> call(String method, Map<String, Object> params) throws Exception {
        DuiManager.register();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Object> answers = new ArrayList<>();
        JSCallback callback = new JSCallback() {
            // Both callback forms record the answer, so the test passes whether the module keeps
            // the callback alive or not.
            @Override
            public void invoke(Object data) {
                answers.add(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                answers.add(data);
            }
        };
        // The argument order, parameter map first and callback second, matches the module method's
        // parameters.
        JSONArray args = new JSONArray();
        args.add(params);
        args.add(callback);
        WXModuleManager.callModuleMethod(new WXSDKInstance(activity), "DUIPickView", method, args);
        return answers;
    }

    /**
     * Walks the tree depth first, adding every NumberPicker it meets. It does not descend into a
     * picker's own children.
     */
    private static void findWheels(View view, List<NumberPicker> wheels) {
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findWheels(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }

    /**
     * Returns the first TextView, depth first, whose text equals the given string, or null if
     * there is none. contentEquals compares the characters of any CharSequence, including styled
     * text.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
