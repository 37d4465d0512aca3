package com.weldaro.rider.ordermap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.milavan.component.base.ICheckStrategy;
import com.milavan.component.base.IGroupLoadStrategy;
import com.milavan.component.itemview.data.Taking;
import com.milavan.component.offline.CorrectionDataHelper;
import com.milavan.component.offline.OfflineManager;
import com.milavan.component.offline.OrderGroup;
import com.milavan.foundation.base.ICard;
import com.milavan.foundation.bean.OrderCustomVO;
import com.milavan.sdk.base.utils.PrivacyAgreementShareStore;
import com.weldaro.rider.R;
import com.weldaro.rider.WebPageOnScreen;
import com.weldaro.rider.activity.order.OrderMapActivity;
import com.weldaro.rider.ordermap.aoi.AoiHelper;
import com.weldaro.rider.ordermap.aoi.WktParser;
import com.weldaro.rider.ordermap.bean.AoiBean;
import com.weldaro.rider.ordermap.bean.LocalLatLng;
import com.weldaro.rider.ordermap.slader.SlidingUpPanelLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A group's map button opens the rider's order map: each AOI group of orders gets its bubble at the
 * AOI's center, the AOI's outline is drawn on the map, the list opens on that group, and a point
 * picked to correct the group comes back to the map.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderMapShowsOrdersTest {

    /** With the privacy answer given, the Application sets up the hybrid services the map's sort list is kept in. */
    @BeforeClass
    public static void agreed() {
        ReflectionHelpers.setStaticField(PrivacyAgreementShareStore.class, "isAgree", true);
    }

    static class Pickups extends OrderGroup {
        @Override
        protected ICheckStrategy customCheckLoader() {
            return null;
        }

        @Override
        protected IGroupLoadStrategy customDiffLoader() {
            return null;
        }
    }

    private static Taking pickup(String id, String lat, String lng) {
        Taking t = new Taking();
        t.setTaskOrderId(id);
        t.setAoiId("aoi_1");
        t.setAoiName("Park");
        OrderCustomVO sender = new OrderCustomVO();
        sender.setLatitude(lat);
        sender.setLongitude(lng);
        t.setSender(sender);
        return t;
    }

    /** The first view shows and ends, on the window, short of where the second (shown) begins. */
    private static void assertApart(Activity screen, int first, int second) {
        View a = screen.findViewById(first), b = screen.findViewById(second);
        int[] at = new int[2], bt = new int[2];
        a.getLocationInWindow(at);
        b.getLocationInWindow(bt);
        assertTrue(at[0] + a.getWidth() + " >= " + bt[0], a.isShown() && b.isShown() && at[0] + a.getWidth() < bt[0]);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void ordersOfAnAoiGetTheirBubbleAndOutline() {
        System.setProperty("amap.location", "30.0,120.0");
        // The AOI as an earlier fetch left it in the AOI cache.
        AoiBean aoi = new AoiBean();
        aoi.setAoiId("aoi_1");
        aoi.setCenterPoint(new LocalLatLng(30.001, 120.001));
        aoi.setAoiDataList(new WktParser().parseWKT("POLYGON((120.0 30.0, 120.002 30.0, 120.002 30.002, 120.0 30.002, 120.0 30.0))"));
        AoiHelper.getInstance().putCache("aoi_1", aoi);
        AoiBean mallAoi = new AoiBean();
        mallAoi.setAoiId("aoi_2");
        mallAoi.setCenterPoint(new LocalLatLng(30.011, 120.011));
        mallAoi.setAoiDataList(new WktParser().parseWKT("POLYGON((120.01 30.01, 120.012 30.01, 120.012 30.012, 120.01 30.012, 120.01 30.01))"));
        AoiHelper.getInstance().putCache("aoi_2", mallAoi);
        Pickups pickups = new Pickups();
        List<ICard> orders = new ArrayList<>();
        orders.add(pickup("T1", "30.0005", "120.0005"));
        orders.add(pickup("T2", "30.0015", "120.0015"));
        Taking mall = pickup("T3", "30.0105", "120.0105"); // a second group
        mall.setAoiId("aoi_2");
        mall.setAoiName("Mall");
        orders.add(mall);
        pickups.setSubItems(orders);
        OrderGroup before = OfflineManager.getInstance().getGroup(OfflineManager.SCENCE_TAKING);
        OfflineManager.getInstance().addScence(OfflineManager.SCENCE_TAKING, pickups);
        try {
            // As a group's map button opens it.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderMapActivity.class).putExtra("groupId", "aoi_1");
            OrderMapActivity screen = Robolectric.buildActivity(OrderMapActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            AMap map = ((MapView) screen.findViewById(R.id.map_view)).getMap();
            List<String> points = new ArrayList<>();
            for (Marker m : map.getMapScreenMarkers()) {
                points.add(m.getPosition().latitude + "," + m.getPosition().longitude);
            }
            assertTrue(points.toString(), points.contains("30.001,120.001"));
            assertTrue(points.toString(), points.contains("30.0,120.0"));
            List<Polygon> outlines = ReflectionHelpers.getField(map, "polygons");
            assertEquals(2, outlines.size());
            assertTrue(outlines.get(0).contains(new LatLng(30.001, 120.001)) || outlines.get(1).contains(new LatLng(30.001, 120.001)));

            // Then the sliding list opens that group: its name and its two pickups.
            shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
            assertEquals("Park", ((TextView) screen.findViewById(R.id.tv_header_title)).getText().toString());
            assertEquals("2", ((TextView) screen.findViewById(R.id.tv_lan_num)).getText().toString());
            screen.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
            assertApart(screen, R.id.tv_header_title, R.id.tv_header_des);
            assertApart(screen, R.id.tv_header_correction, R.id.tv_header_guide);
            // Its counts read apart from their words and each other, under the back arrow's row.
            View lanNum = screen.findViewById(R.id.tv_lan_num), paiNum = screen.findViewById(R.id.tv_pai_num), arrow = screen.findViewById(R.id.iv_arrow);
            assertTrue("待揽 touches its count", lanNum.getLeft() > ((ViewGroup) lanNum.getParent()).getChildAt(0).getRight()
                    && paiNum.getLeft() > ((ViewGroup) paiNum.getParent()).getChildAt(0).getRight());
            assertApart(screen, R.id.tv_lan_num, R.id.pai_layout);
            assertTrue("the arrow reaches " + arrow.getBottom() + " over the count line", arrow.getBottom() <= screen.findViewById(R.id.lan_pai_layout).getTop());

            // Correcting the group's point: the picker's answer comes back to the map.
            screen.findViewById(R.id.tv_header_correction).performClick();
            ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
            assertEquals(SelectMapPointActivity.class.getName(), picker.intent.getComponent().getClassName());
            shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
                    new Intent().putExtra("groupId", "aoi_1").putExtra("latitude", 30.0018).putExtra("longitude", 120.0018));
            assertEquals(30.0018, CorrectionDataHelper.getInstance().get("aoi_1").getLatitude(), 1e-9);

            // The time list opens under a finger with its ranges one under another.
            WebPageOnScreen.fingerTap(screen.findViewById(R.id.tv_time_range));
            ViewGroup ranges = screen.findViewById(R.id.recycler_time);
            screen.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
            assertTrue(ranges.getChildCount() > 1 && ranges.getChildAt(0).getHeight() < ranges.getHeight()
                    && ranges.getChildAt(1).getTop() >= ranges.getChildAt(0).getBottom());
            WebPageOnScreen.fingerTap(screen.findViewById(R.id.tv_time_range));

            // Opened fully, the list's header takes a finger on its back-to-groups arrow (not the chips above the map).
            ((SlidingUpPanelLayout) screen.findViewById(R.id.sliding_layout)).setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            Canvas frame = new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888));
            for (int i = 0; i < 60; i++) { // the list settles as frames are drawn
                screen.getWindow().getDecorView().draw(frame);
                shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
            }
            WebPageOnScreen.fingerTap(screen.findViewById(R.id.iv_arrow));
            assertEquals(View.GONE, screen.findViewById(R.id.iv_arrow).getVisibility());

            // Back on the groups: they stand one under another, each its own height, below the header's count line.
            for (int i = 0; i < 10; i++) {
                screen.getWindow().getDecorView().draw(frame);
                shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
            }
            ViewGroup groups = screen.findViewById(R.id.recyclerView);
            assertEquals(2, groups.getChildCount());
            View first = groups.getChildAt(0), second = groups.getChildAt(1);
            assertTrue(first.getHeight() < groups.getHeight() && second.getTop() >= first.getBottom() && second.getBottom() <= groups.getHeight());
            int[] countLine = new int[2], firstRow = new int[2];
            TextView count = screen.findViewById(R.id.tv_lan_pai_msg);
            count.getLocationInWindow(countLine);
            first.getLocationInWindow(firstRow);
            assertTrue("the first group lies over the count line", count.isShown() && countLine[1] + count.getHeight() <= firstRow[1]);

            // The header's sort words, and the done and cancel words that a finger on sort brings, stand apart.
            assertApart(screen, R.id.tv_re_independent, R.id.tv_road_sort);
            WebPageOnScreen.fingerTap(screen.findViewById(R.id.tv_road_sort));
            screen.getWindow().getDecorView().draw(frame);
            assertApart(screen, R.id.tv_edit_cancel, R.id.tv_edit_complete);
        } finally {
            OfflineManager.getInstance().addScence(OfflineManager.SCENCE_TAKING, before);
            System.clearProperty("amap.location");
        }
    }
}
