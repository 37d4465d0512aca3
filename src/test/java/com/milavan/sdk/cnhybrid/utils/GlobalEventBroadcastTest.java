/*
 * Sets up three receivers: a Weex 2 container fragment attached to a live activity, a live
 * WXSDKInstance, and one that is destroyed before sending. It sends one event through
 * WXGlobalEventHelper.sendEvent, then reads what each receiver recorded.
 */
package com.milavan.sdk.cnhybrid.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.android.hxcontainer.container.weexv2.HxWeexV2ContainerFragment;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Map;

/** A global event reaches every live Weex 2 container and every live Weex page, and no destroyed page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GlobalEventBroadcastTest {

    @Test
    public void globalEventReachesLiveContainersAndPages() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HxWeexV2ContainerFragment container = new HxWeexV2ContainerFragment();
        Bundle args = new Bundle();
        args.putString("pageName", "orderDetail");
        container.setArguments(args);
        // commitNow attaches the fragment at once, so it is live when the event is sent.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, container).commitNow();

        Application app = RuntimeEnvironment.getApplication();
        WXSDKInstance livePage = new WXSDKInstance(app);
        WXSDKInstance closedPage = new WXSDKInstance(app);
        // Destroying the page before the send is what the empty check at the end depends on.
        closedPage.destroy();

        // The same map object is later compared with what the live page received.
        Map<String, Object> params = Collections.<String, Object>singletonMap("orderId", "42");
        WXGlobalEventHelper.sendEvent("orderChanged", params);

        // The container got exactly one event, with the event name at index 0 of its record.
        assertEquals(1, container.getSentEvents().size());
        assertEquals("orderChanged", container.getSentEvents().get(0)[0]);
        assertEquals(1, livePage.getFiredEvents().size());
        // For pages, index 1 of the record holds the params, which must equal the map that was
        // sent.
        assertEquals(params, livePage.getFiredEvents().get(0)[1]);
        assertTrue(closedPage.getFiredEvents().isEmpty());
    }
}
