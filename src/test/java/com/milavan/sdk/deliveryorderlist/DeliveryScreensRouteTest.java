package com.milavan.sdk.deliveryorderlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.config.MilavanEnv;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliverymap.DeliveryMapActivity;
import com.milavan.sdk.guide.GuideActivity;
import com.milavan.sdk.router.routes.URLMaps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The delivery route keys' native pages (cp://deliveryorderlist, cp://deliverymap) open the SDK's screens; on a
 * 360x640dp window the guide's last page has a worded button that opens the map, and the map shows its filter and
 * refresh images and a "More" menu whose entries carry words.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp")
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

    private static void assertOnScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        boolean shows = view instanceof TextView ? ((TextView) view).length() > 0 : ((ImageView) view).getDrawable() != null;
        assertTrue(view + " " + view.getWidth() + "x" + view.getHeight() + " at " + at[0] + "," + at[1], shows
                && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && at[0] >= 0 && at[0] + view.getWidth() <= 360
                && at[1] >= 0 && at[1] + view.getHeight() <= 640);
    }

    @Test
    public void guideEndsInAButtonThatOpensTheMapWithItsControls() {
        MilavanConfig.init(new MilavanConfig.Builder(RuntimeEnvironment.getApplication()).env(MilavanEnv.DAILY).build());
        URLMaps.init(); // as RouterPresenter does at start-up
        Phoenix.apply(URLMaps.targetMap());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        RecyclerView pages = guide.findViewById(R.id.recyclerView);
        pages.scrollToPosition(pages.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        View done = pages.getChildAt(pages.getChildCount() - 1).findViewById(R.id.btn);
        assertOnScreen(done);
        done.performClick();
        assertTrue(guide.isFinishing());
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(DeliveryMapActivity.class.getName(), guide.getPackageManager().resolveActivity(next, 0).activityInfo.name);

        DeliveryMapActivity map = Robolectric.buildActivity(DeliveryMapActivity.class, next).setup().get();
        for (int id : new int[] {R.id.only_message, R.id.only_uncomplete, R.id.refresh, R.id.more_btn}) {
            assertOnScreen(map.findViewById(id));
        }
        map.findViewById(R.id.more_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        for (int id : new int[] {R.id.menu_recentActivity, R.id.menu_scan, R.id.menu_feedback}) {
            assertOnScreen(menu.getContentView().findViewById(id));
        }
        menu.getContentView().findViewById(R.id.menu_scan).performClick();
        assertEquals("cp://scanmode", shadowOf(map).getNextStartedActivity().getDataString());
        PreferencesUtils.putBoolean("map_guide", false); // the SDK's preferences outlive a test
    }
}
