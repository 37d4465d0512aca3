package com.milavan.sdk.deliveryorderlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.config.MilavanEnv;
import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliverymap.DeliveryMapActivity;
import com.milavan.sdk.guide.GuideActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The delivery route keys' native pages (cp://deliveryorderlist, cp://deliverymap) open the SDK's screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeliveryScreensRouteTest {

    /** The screens' gateway calls go to a closed loopback port, not out of the machine. */
    @Before
    public void localGateway() {
        System.setProperty(CNApis.API_URL_PROPERTY, "http://127.0.0.1:9/router/rest");
    }

    @After
    public void clearGateway() {
        System.clearProperty(CNApis.API_URL_PROPERTY);
    }

    private String screenFor(String uri) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        return info == null ? null : info.activityInfo.name;
    }

    @Test
    public void deliveryPagesResolveToTheirScreens() {
        assertEquals(DeliveryOrderListActivity.class.getName(), screenFor("cp://deliveryorderlist"));
        assertEquals(DeliveryMapActivity.class.getName(), screenFor("cp://deliverymap"));
    }

    @Test
    public void firstMapVisitShowsTheGuideInstead() {
        MilavanConfig.init(new MilavanConfig.Builder(RuntimeEnvironment.getApplication()).env(MilavanEnv.DAILY).build());
        DeliveryMapActivity map = Robolectric.buildActivity(DeliveryMapActivity.class).create().get();

        assertTrue(map.isFinishing());
        assertEquals(GuideActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listScreenOpensOnTheAllTab() {
        MilavanConfig.init(new MilavanConfig.Builder(RuntimeEnvironment.getApplication()).env(MilavanEnv.DAILY).build());
        DeliveryOrderListActivity list = Robolectric.buildActivity(DeliveryOrderListActivity.class).setup().get();

        View tabs = list.findViewById(R.id.proxy);
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.subscript_0).getVisibility());
        assertTrue(tabs.findViewById(R.id.subscript_1).getVisibility() != View.VISIBLE);
    }
}
