/*
 * Opens a Weex page through WeexNav with flag 2 and the nav bar activity. It checks two things:
 * the loading title is shown while the bundle renders, and the page sends one event when it
 * becomes active and another when it pauses.
 */
package com.weldaro.phone.android.mobilesdk.common_weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.wireless.eventservice.EventManager;
import com.milavan.wireless.hybridx.ecology.api.event.callback.EventListener;
import com.weldaro.phone.android.mobilesdk.common_weex.activity.WeexNavBarActivity;
import com.weldaro.phone.android.mobilesdk.common_weex.jump.WeexNav;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A Weex page opened through WeexNav (flag 2) shows its nav bar with the loading title while the bundle renders. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DwdApplication.class)
public class WeexNavBarPageOpensTest {

    @Test
    public void navBarPageOpensWithLoadingTitle() {
        // Flag 2 picks the nav bar variant of the Weex page, as the class comment says.
        Intent intent = WeexNav.navigat(RuntimeEnvironment.getApplication(), 2);
        intent.putExtra("bundle_url", "https://weex.example/order/OrderSettingView.js");
        WeexNavBarActivity page = Robolectric.buildActivity(WeexNavBarActivity.class, intent).setup().get();

        // Searches the whole window for the loading title's exact text.
        TextView title = find(page.getWindow().getDecorView(), "加载中");
        assertNotNull(title);
        assertEquals(View.VISIBLE, title.getVisibility());
    }

    @Test
    public void pageTellsActiveOnResumeAndResignOnPause() {
        List<String> events = new ArrayList<>();
        for (String name : new String[]{"WXApplicationDidBecomeActiveEvent", "WXApplicationWillResignActiveEvent"}) {
            // One listener for each event. Each adds "name:data" to the list, so both the order
            // and the payload can be checked.
            EventManager.getInstance().addListener("", name, new EventListener() {
                @Override
                public void onEvent(Object data) {
                    events.add(name + ":" + data);
                }

                @Override
                public String getId() {
                    // Returning the event name gives the two listeners different ids.
                    return name;
                }
            });
        }
        Intent intent = WeexNav.navigat(RuntimeEnvironment.getApplication(), 2);
        intent.putExtra("bundle_url", "https://weex.example/order/OrderSettingView.js");
        // setup() runs the activity through create, start and resume, and pause() then runs
        // onPause.
        Robolectric.buildActivity(WeexNavBarActivity.class, intent).setup().pause();

        // Resuming must send the active event with data 1, and pausing must then send the resign
        // event with data 0, in that order.
        assertEquals(Arrays.asList("WXApplicationDidBecomeActiveEvent:1", "WXApplicationWillResignActiveEvent:0"), events);
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string; null if none
     * matches.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
