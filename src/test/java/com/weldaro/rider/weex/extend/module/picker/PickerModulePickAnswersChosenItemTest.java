/*
 * Registers the picker module with the Weex engine, calls its pick method through the module
 * manager the way a page would, then works the dialog it shows. The options map carries the title,
 * the three items and a starting index, and the callback records whatever the module answers. The
 * test turns the wheel to the third item and clicks the button found by its label. It expects the
 * dialog closed and exactly one answer, with result "success" and data 2. The find helper walks
 * the dialog's view tree to reach both the wheel and the button.
 */
package com.weldaro.rider.weex.extend.module.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXModuleManager;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A Weex page's picker.pick shows the items and answers its JS callback with the index the rider chose. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DwdApplication.class)
public class PickerModulePickAnswersChosenItemTest {

    @Test
    public void pickAnswersTheChosenIndex() throws Exception {
        // Registration has to come before callModuleMethod, which looks the module up by the name
        // "picker".
        WXSDKEngine.registerModule("picker", CNWXPickerModule.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WXSDKInstance instance = new WXSDKInstance(activity);
        Map<String, Object> params = new HashMap<>();
        params.put("title", "Reason");
        params.put("items", Arrays.asList("absent", "wrong address", "refused"));
        // The start index is 0, so setting the wheel to 2 later is a real change of choice.
        params.put("index", new BigDecimal(0));
        final List<Object> answers = new ArrayList<>();
        // Both callback methods record the answer, so the single-answer check holds whichever one
        // the module uses.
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
        // The arguments are given in the order pick takes them: the options map first, then the
        // callback.
        JSONArray args = new JSONArray();
        args.add(params);
        args.add(callback);
        WXModuleManager.callModuleMethod(instance, "picker", "pick", args);

        // The most recently shown dialog is taken to be the picker that pick just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        NumberPicker wheel = find(root, NumberPicker.class, null);
        // Value 2 selects "refused", and the expected answer is this index, 2, not the item's
        // text.
        wheel.setValue(2);
        find(root, TextView.class, "确定").performClick();

        assertFalse(dialog.isShowing());
        assertEquals(1, answers.size());
        Map<?, ?> answer = (Map<?, ?>) answers.get(0);
        assertEquals("success", answer.get("result"));
        assertEquals(2, answer.get("data"));
    }

    private static <T extends View> T find(View view, Class<T> type, String text) {
        // A null text matches any view of the type. When a text is given the view is cast to
        // TextView, so a text search must ask for a TextView type.
        if (type.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText()))) {
            return type.cast(view);
        }
        // The search does not descend into a NumberPicker, so its inner views are never returned.
        // The wheel itself is still matched by the check above.
        if (view instanceof ViewGroup && !(view instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Returns null when nothing matches, and the caller then fails with a
        // NullPointerException.
        return null;
    }
}
