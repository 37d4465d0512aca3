/*
 * Registers CNCActionSheet with the Weex engine, calls showActionSheet from a page with one button
 * and a cancel button, and checks the callback. The callback records both invoke paths, so any
 * answer counts. Before a pick the list of answers must be empty. After clicking list item 0 in
 * the latest dialog it must hold one response carrying that button's id.
 */
package com.milavan.weex.sdk.module;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.weex.sdk.R;
import com.milavan.weex.sdk.model.CNWXResponse;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXModuleManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** CNCActionSheet.showActionSheet answers the page once, with the button the user picks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActionSheetAnswersPickTest {

    @Test
    public void answersOnlyWhenAButtonIsPicked() throws Exception {
        // Registering the module by name is what lets callModuleMethod find "CNCActionSheet" on
        // the page.
        WXSDKEngine.registerModule("CNCActionSheet", CNCActionSheet.class);
        WXSDKInstance page = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
        final List<Object> answers = new ArrayList<>();
        JSONArray args = new JSONArray();
        // The first argument is the sheet spec as a JSON string and the second is the callback.
        args.add("{\"buttons\":[{\"id\":\"call\",\"title\":\"Call\"}],\"cancelButton\":{\"id\":\"no\",\"title\":\"Cancel\"}}");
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
        WXModuleManager.callModuleMethod(page, "CNCActionSheet", "showActionSheet", args);
        // Showing the sheet alone must not answer the page.
        assertEquals(0, answers.size());

        ListView buttons = ShadowDialog.getLatestDialog().findViewById(R.id.cn_wx_list);
        // Position 0 is the "call" button, the only entry in the buttons array.
        buttons.performItemClick(null, 0, 0);
        assertEquals(1, answers.size());
        // The answer is a CNWXResponse whose data is the picked button's JSON object, so its id is
        // "call".
        assertEquals("call", ((JSONObject) ((CNWXResponse<?>) answers.get(0)).data).get("id"));
    }
}
