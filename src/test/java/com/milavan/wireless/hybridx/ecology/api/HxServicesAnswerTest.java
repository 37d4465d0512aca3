/*
 * Exercises five facades against the default services, after a shared setup that sets the context
 * and registers the services before each test. Base answers the app's package name. Panorama and
 * monitor calls are checked by reading the newest record HunterTrack holds. Location answers reach
 * listener callbacks once the main looper is idled, with the fix and the places read from system
 * properties. Container sets a page's title and, while back interception is on, turns a back key
 * press into a "back" event for listeners scoped to the page's hash code instead of finishing the
 * page.
 */
package com.milavan.wireless.hybridx.ecology.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.hunter.model.EventRecord;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.wireless.hybridx.ecology.api.base.HxBaseSdk;
import com.milavan.wireless.hybridx.ecology.api.container.HxContainerSdk;
import com.milavan.wireless.hybridx.ecology.api.event.HxEventSdk;
import com.milavan.wireless.hybridx.ecology.api.event.callback.EventListener;
import com.milavan.wireless.hybridx.ecology.api.location.HxLocationSdk;
import com.milavan.wireless.hybridx.ecology.api.location.bean.GetLocation;
import com.milavan.wireless.hybridx.ecology.api.location.bean.QueryGetAddressByLocation;
import com.milavan.wireless.hybridx.ecology.api.location.listener.GetAddressByLocationListener;
import com.milavan.wireless.hybridx.ecology.api.location.listener.GetLocationListener;
import com.milavan.wireless.hybridx.ecology.api.monitor.HxMonitorSdk;
import com.milavan.wireless.hybridx.ecology.api.panorama.HxPanoramaSdk;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;
import com.milavan.wireless.panoramaservice.PanoramaManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The base, panorama, monitor, location and container facades reach their registered services. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HxServicesAnswerTest {

    /**
     * This is set anew before each test, and only the base test reads it.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ContextUtil.setContext(app);
        // This runs before every test, so each facade call below finds its service without
        // registering it itself.
        HxServiceRegistry.registerDefaultServices(app);
    }

    @Test
    public void baseAnswersAppInfo() throws Exception {
        assertEquals(app.getPackageName(), HxBaseSdk.getInstance().getAppInfo().appPackageName);
    }

    @Test
    public void panoramaDottingIsTrackedOnTheCurrentPage() throws Exception {
        // A fully set-up activity gives the panorama manager a current page. The record's "page"
        // property is expected to hold the activity's simple class name, "Activity".
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        PanoramaManager.getInstance().dottingPage(page);
        HxPanoramaSdk.getInstance().dotting("顶部title");

        List<EventRecord> records = HunterTrack.getInstance().getRecords();
        // Only the newest record is checked, since records from earlier calls may still be in the
        // list.
        EventRecord last = records.get(records.size() - 1);
        assertEquals("panorama_action", last.key);
        assertEquals("顶部title", last.name);
        assertEquals("Activity", last.properties.get("page"));
    }

    @Test
    public void monitorFailureIsTrackedAsAnError() throws Exception {
        // A false third argument marks the check as failed. It is expected to yield an error-level
        // record keyed by the first argument, with the fourth argument as its errorCode property.
        HxMonitorSdk.getInstance().alarm("print", "connect", false, "E01", "no printer");

        List<EventRecord> records = HunterTrack.getInstance().getRecords();
        EventRecord last = records.get(records.size() - 1);
        assertEquals("print", last.key);
        assertEquals(EventRecord.LEVEL_ERROR, last.level);
        assertEquals("E01", last.properties.get("errorCode"));
    }

    @Test
    public void locationAnswersTheFixAndFailsWithoutOne() throws Exception {
        final List<String> answers = new ArrayList<>();
        GetLocationListener listener = new GetLocationListener() {
            @Override
            public void onSuccess(String jsonString) {
                answers.add(jsonString);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                answers.add("fail " + errorCode);
            }
        };
        // With the property set, the first request should answer this latitude,longitude pair.
        // Clearing it in finally keeps the second request and later tests from seeing it.
        System.setProperty("amap.location", "30.25,120.15");
        try {
            HxLocationSdk.getInstance().getLocation(new GetLocation(), listener);
            // The main looper is idled before asserting, so answers posted there reach the
            // listener.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.clearProperty("amap.location");
        }
        // The second request runs with the property cleared and is expected to fail, so the second
        // answer starts with "fail ".
        HxLocationSdk.getInstance().getLocation(new GetLocation(), listener);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, answers.size());
        JSONObject fix = JSON.parseObject(answers.get(0));
        assertEquals(30.25, fix.getDoubleValue("latitude"), 1e-6);
        assertEquals(120.15, fix.getDoubleValue("longitude"), 1e-6);
        assertTrue(answers.get(1).startsWith("fail "));
    }

    @Test
    public void locationAnswersTheAddressNearAPlaceAndNoneFarFromAll() throws Exception {
        final List<String> answers = new ArrayList<>();
        GetAddressByLocationListener listener = new GetAddressByLocationListener() {
            @Override
            public void onSuccess(String jsonString) {
                answers.add(JSON.parseObject(jsonString).getString("address"));
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                answers.add(errorMsg);
            }
        };
        QueryGetAddressByLocation query = new QueryGetAddressByLocation();
        query.latitude = 30.25;
        query.longitude = 120.15;
        query.radius = 100;
        // Places are separated by semicolons, each as name,latitude,longitude,address. With a 100
        // m radius around 30.25,120.15, West Gate at 30.2505 lies about 56 m north and is found.
        // From 30.27, the nearest place is about 2.2 km away, so no address is found.
        System.setProperty("amap.pois", "West Gate,30.2505,120.1500,Lake Road 1;Hill Inn,30.3000,120.1500,Hill Road 2");
        try {
            HxLocationSdk.getInstance().searchAddressByLocation(query, listener);
            // The query is changed after the first search is issued. The expected first answer,
            // Lake Road 1, shows that search had already used 30.25.
            query.latitude = 30.27;
            HxLocationSdk.getInstance().searchAddressByLocation(query, listener);
            // A single idle follows both searches, and the answers are expected in the order the
            // searches were made.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.clearProperty("amap.pois");
        }
        // On failure the listener records the message, not the code.
        assertEquals(Arrays.asList("Lake Road 1", "address not found"), answers);
    }

    @Test
    public void containerSetsTitleAndHandsInterceptedBackToThePage() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // setTitle answers true, and the activity's own title becomes the given text.
        assertTrue(HxContainerSdk.getInstance().setTitle("运单详情", page));
        assertEquals("运单详情", page.getTitle().toString());

        final List<String> events = new ArrayList<>();
        // The scope is the page's hash code as a string. This is where the container is expected
        // to post this page's back press.
        HxEventSdk.getInstance().onEvent(String.valueOf(page.hashCode()), "back", new EventListener() {
            @Override
            public void onEvent(Object data) {
                events.add("back");
            }

            @Override
            public String getId() {
                return "page-back";
            }
        });
        assertTrue(HxContainerSdk.getInstance().setInterceptOnBack(true, page));
        // A down and then an up key event go through the window callback, as a real back press
        // would.
        page.getWindow().getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.getWindow().getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one back event reaches the listener, and the page stays open because the press
        // was intercepted.
        assertEquals(1, events.size());
        assertFalse(page.isFinishing());

        // With interception off, the same press falls through to the activity's default back
        // handling, which finishes it.
        HxContainerSdk.getInstance().setInterceptOnBack(false, page);
        page.getWindow().getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.getWindow().getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }
}
