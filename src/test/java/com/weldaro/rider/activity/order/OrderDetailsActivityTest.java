package com.weldaro.rider.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;
import com.weldaro.rider.R;
import com.weldaro.rider.dialog.NaviSelectDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * Order details load through the gateway, and the arrive-at-shop button goes through the order flow to the gateway;
 * from the grab list, the grab button shows the order count and grabs, and the cancel view asks whether the order can
 * be cancelled. On a 360x640dp window the action button, the cancel view, the map, the shop name, the customer address
 * and the navigation and map buttons are on screen; navigation offers the route to the shop, and a tap on the aMap option's
 * word opens aMap from the rider's position; the map opens the order's map.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class OrderDetailsActivityTest {

    @After
    public void clearHandler() {
        Mtop.setRequestHandler(null);
    }

    @Test
    public void loadsOrderAndArriveShopReachesGateway() throws Exception {
        ((DwdApplication) RuntimeEnvironment.getApplication()).setUrl("http://localhost:1/");
        final List<MtopContext> calls = Collections.synchronizedList(new ArrayList<MtopContext>());
        Mtop.setRequestHandler(ctx -> {
            calls.add(ctx);
            String data = ctx.mtopRequest.getApiName().endsWith("viewOrderDetail")
                    ? "{\"id\":\"77\",\"shopName\":\"Noodle Shop\",\"shopAddr\":\"1 Shop St\",\"customerAddr\":\"9 Home Rd\",\"btnText\":\"Arrived\",\"btnValue\":5,\"orderType\":2,\"platformId\":2,"
                    + "\"status\":10,\"shopLat\":39914200,\"shopLng\":116407400,\"customerLat\":39924200,\"customerLng\":116417400}"
                    : "{\"successText\":\"ok\"}";
            MtopResponse response = new MtopResponse(ctx.mtopRequest.getApiName(), ctx.mtopRequest.getVersion(), "SUCCESS", "ok");
            response.setBytedata(("{\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8));
            return response;
        });
        DwdApplication.lat = 39904200;
        DwdApplication.lng = 116407400;

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity_.class).putExtra("orderId", "77");
        OrderDetailsActivity screen = Robolectric.buildActivity(OrderDetailsActivity_.class, intent).setup().get();
        TextView button = screen.findViewById(R.id.dwd_take_goods_view);
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && !"Arrived".contentEquals(button.getText()); Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        assertEquals("Arrived", button.getText().toString());
        assertEquals("Noodle Shop", ((TextView) screen.findViewById(R.id.dwd_shop_name_view)).getText().toString());
        assertOnScreen(button);
        assertOnScreen(screen.findViewById(R.id.mapView));
        assertOnScreen(screen.findViewById(R.id.dwd_shop_name_view));
        TextView customerAddress = screen.findViewById(R.id.dwd_customer_address_view);
        assertEquals("9 Home Rd", customerAddress.getText().toString());
        assertOnScreen(customerAddress);
        assertOnScreen(screen.findViewById(R.id.dwd_navi_image));
        PackageInfo aMapApp = new PackageInfo();
        aMapApp.packageName = "com.autonavi.minimap";
        shadowOf(screen.getPackageManager()).installPackage(aMapApp);
        screen.findViewById(R.id.dwd_navi_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NaviSelectDialog navi = (NaviSelectDialog) ShadowDialog.getLatestDialog();
        assertTrue(navi.isShowing());
        assertTrue(((TextView) navi.findViewById(R.id.dwd_navi_adress_view)).getText().toString().endsWith("1 Shop St"));
        TextView aMap = navi.findViewById(R.id.dwd_amap_navi_view);
        assertTrue(aMap.length() > 0);
        assertOnScreen(aMap);
        OrderScreensOnScreenTest.fingerTap(aMap);
        Intent route = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", route.getPackage());
        assertEquals("39.904200", route.getData().getQueryParameter("slat"));
        assertEquals("1 Shop St", route.getData().getQueryParameter("dname"));
        assertTrue(calls.get(0).mtopRequest.getData(), calls.get(0).mtopRequest.getData().contains("77"));

        calls.clear();
        button.performClick();
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && calls.isEmpty(); Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        assertEquals("mtop.dwd.order.operation.gateway.jipei.arriveShop", calls.get(0).mtopRequest.getApiName());
        assertTrue(calls.get(0).mtopRequest.getData(), calls.get(0).mtopRequest.getData().contains("77"));
    }

    @Test
    public void grabAndCancelTapsReachTheGateway() throws Exception {
        ((DwdApplication) RuntimeEnvironment.getApplication()).setUrl("http://localhost:1/");
        final List<MtopContext> calls = Collections.synchronizedList(new ArrayList<MtopContext>());
        Mtop.setRequestHandler(ctx -> {
            calls.add(ctx);
            String data = ctx.mtopRequest.getApiName().endsWith("viewOrderDetail")
                    ? "{\"id\":\"77\",\"shopName\":\"Noodle Shop\",\"orderType\":8,\"platformId\":2,\"status\":5}"
                    : "{}";
            MtopResponse response = new MtopResponse(ctx.mtopRequest.getApiName(), ctx.mtopRequest.getVersion(), "SUCCESS", "ok");
            response.setBytedata(("{\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8));
            return response;
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity_.class).putExtra("orderId", "77")
                .putExtra("IS_FROM_GRAB_ORDER", true).putExtra("GROUP_ID", "g1").putExtra("RIDER_STATUS", 1)
                .putStringArrayListExtra("ROB_ORDER_IDS", new ArrayList<>(Arrays.asList("77", "78")));
        OrderDetailsActivity screen = Robolectric.buildActivity(OrderDetailsActivity_.class, intent).setup().get();
        TextView grab = screen.findViewById(R.id.dwd_rob_order_view);
        String twoOrders = screen.getString(R.string.dwd_grab_group_order_btn_text, 2);
        waitFor(() -> twoOrders.contentEquals(grab.getText()));
        assertTrue(twoOrders, twoOrders.endsWith(" 2"));

        calls.clear();
        grab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> api(calls, "robOrder") != null);
        assertTrue(api(calls, "robOrder").mtopRequest.getData().contains("77,78"));

        assertOnScreen(screen.findViewById(R.id.dwd_send_error_view));
        screen.findViewById(R.id.dwd_send_error_view).performClick();
        waitFor(() -> api(calls, "cancelable") != null);
        assertTrue(api(calls, "cancelable").mtopRequest.getData().contains("77"));
    }

    @Test
    public void typeThreeOrderMapOpensFromGrabList() throws Exception {
        ((DwdApplication) RuntimeEnvironment.getApplication()).setUrl("http://localhost:1/");
        Mtop.setRequestHandler(ctx -> {
            String data = ctx.mtopRequest.getApiName().endsWith("viewOrderDetail")
                    ? "{\"id\":\"77\",\"shopName\":\"Noodle Shop\",\"orderType\":3,\"platformId\":2,\"status\":5,"
                    + "\"shopLat\":39914200,\"shopLng\":116407400,\"customerLat\":39924200,\"customerLng\":116417400}"
                    : "{}";
            MtopResponse response = new MtopResponse(ctx.mtopRequest.getApiName(), ctx.mtopRequest.getVersion(), "SUCCESS", "ok");
            response.setBytedata(("{\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8));
            return response;
        });
        DwdApplication.lat = 39904200;
        DwdApplication.lng = 116407400;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity_.class).putExtra("orderId", "77")
                .putExtra("IS_FROM_GRAB_ORDER", true).putExtra("GROUP_ID", "g1").putExtra("RIDER_STATUS", 1);
        OrderDetailsActivity screen = Robolectric.buildActivity(OrderDetailsActivity_.class, intent).setup().get();
        TextView shopName = screen.findViewById(R.id.dwd_shop_name_view);
        waitFor(() -> "Noodle Shop".contentEquals(shopName.getText()));

        assertOnScreen(screen.findViewById(R.id.dwd_zoom));
        screen.findViewById(R.id.dwd_zoom).performClick();
        Intent map = shadowOf(screen).getNextStartedActivity();
        assertEquals("0", map.getStringExtra("customerLat"));
        OrderMapActivity mapScreen = Robolectric.buildActivity(OrderMapActivity.class, map).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(mapScreen.isFinishing());
    }

    private static void assertOnScreen(View view) {
        Rect shown = new Rect();
        assertTrue(view + " on screen", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && view.getGlobalVisibleRect(shown) && shown.bottom <= view.getRootView().getHeight());
    }

    private static MtopContext api(List<MtopContext> calls, String suffix) {
        synchronized (calls) {
            return calls.stream().filter(c -> c.mtopRequest.getApiName().endsWith(suffix)).findFirst().orElse(null);
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && !done.getAsBoolean(); Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
