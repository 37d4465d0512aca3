/*
 * Drives the delivery search screen end to end on a 360 by 640 dp window. It waits for the
 * courier's full list from the gateway rule, types a waybill into the finder's field, fires the
 * keyboard's search action and polls the list until the searched order's row shows. The gateway
 * answers by method name and records each request form in a shared list. The later asserts read
 * that list to prove one keyword search and one list load. The final tap on the row must start the
 * detail screen carrying the waybill.
 */
package com.milavan.sdk.deliveryorderlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import com.milavan.sdk.CourierGateway;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliveryorderdetail.DeliveryDetailActivity;
import com.milavan.sdk.router.routes.URLMaps;
import com.milavan.sdk.top.HttpEngine;
import com.weldaro.rider.OnWindow;
import com.weldaro.rider.WebPageOnScreen;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The search screen's field takes its row, one line; the keyboard's Enter asks the courier API for the typed waybill, and the
 * screen lists the order found, and only it, as a row on the window that a finger opens to its detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-mdpi")
public class DeliverySearchOpensDetailTest {

    /**
     * Any method ending in grouporderlist.get gets a one-group list holding order O1 for Wu. Every
     * other method gets the search reply holding only O77, waybill SF3309, for Lin, so a Lin row
     * can only come from the search.
     */
    @Rule
    public final CourierGateway gateway = new CourierGateway(method -> method.endsWith("grouporderlist.get")
            ? "{\"daily_group_list\":{\"doc_daily_dispatch_group_item\":[{\"groupId\":\"G1\",\"groupName\":\"North gate\",\"un_complete_count\":1,"
                    + "\"unCompleteList\":{\"doc_daily_dispatch_item\":[{\"orderId\":\"O1\",\"mailNo\":\"YT1\",\"receiverName\":\"Wu\",\"poiId\":\"G1\",\"status\":0}]},\"completeList\":{}}]}}"
            : "{\"data\":{\"deliveryOrders\":[{\"orderId\":\"O77\",\"mailNo\":\"SF3309\",\"receiverName\":\"Lin\",\"status\":0}]}}");
    private final List<String> forms = gateway.forms;

    @Before
    public void setUp() {
        URLMaps.init(); // as RouterPresenter does at start-up
        Phoenix.apply(URLMaps.targetMap());
        // Copies HttpEngine's base URL property into the CNApis property, so both request paths
        // reach the same gateway address; tearDown clears it again.
        System.setProperty(CNApis.API_URL_PROPERTY, System.getProperty(HttpEngine.BASE_URL_PROPERTY));
    }

    @After
    public void tearDown() {
        System.clearProperty(CNApis.API_URL_PROPERTY);
    }

    /**
     * Sleeps briefly so background request threads can progress, then advances the paused main
     * looper by 50 ms to run posted callbacks. Callers loop it with a cap of 2000 rounds instead
     * of waiting without end.
     */
    private static void idle() throws InterruptedException {
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
    }

    @Test
    public void searchFindsTheOrderAndOpensItsDetail() throws Exception {
        // shown on the window, which has the focus, as the screen that the list's finder opens
        DeliverySearchOrderActivity screen = Robolectric.buildActivity(DeliverySearchOrderActivity.class).setup().windowFocusChanged(true).get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        for (int i = 0; i < 2000 && list.getChildCount() == 0; i++) {
            idle(); // the courier's whole list, that the search filters, is loaded
        }
        EditText input = ((DeliveryOrderFinder) screen.findViewById(R.id.delivery_order_finder)).getEditText();
        // With w360dp at mdpi one dp is one pixel, so the decor view is 360 px wide and the field
        // must be wider than 360*2/3 = 240 px.
        assertTrue("field " + input.getWidth(), input.getWidth() > screen.getWindow().getDecorView().getWidth() * 2 / 3);
        // Kept so that, after the search, the field can be checked not to have grown to a second
        // line.
        int height = input.getHeight();
        WebPageOnScreen.fingerTap(input);
        input.setText("SF3309");
        // the keyboard's Enter key: the action that the field asks the keyboard for
        EditorInfo editor = new EditorInfo();
        InputConnection keyboard = input.onCreateInputConnection(editor);
        // Masking with IME_MASK_ACTION drops the flag bits, so only the Enter action the field
        // requested is compared.
        assertEquals(EditorInfo.IME_ACTION_SEARCH, editor.imeOptions & EditorInfo.IME_MASK_ACTION);
        keyboard.performEditorAction(EditorInfo.IME_ACTION_SEARCH);

        View row = null;
        for (int i = 0; i < 2000 && row == null; i++) {
            idle();
            // The first row reads Wu until the search answer replaces the list; the loop ends only
            // when it reads Lin.
            TextView name = list.getChildCount() > 0 ? list.getChildAt(0).findViewById(R.id.receiver_name) : null;
            row = name != null && "Lin".contentEquals(name.getText()) ? list.getChildAt(0).findViewById(R.id.order_cell) : null;
        }
        assertTrue(forms.toString(), forms.stream().anyMatch(f -> f.contains("keyword=SF3309")));
        assertEquals("SF3309", input.getText().toString());
        assertEquals(height, input.getHeight());
        for (int i = 0; i < 100; i++) {
            idle(); // no more rows follow the match
        }
        assertEquals(1, list.getAdapter().getItemCount());
        // The full list must have been fetched exactly once; a second grouporderlist call would
        // mean the search reloaded it.
        assertEquals(forms.toString(), 1, forms.stream().filter(f -> f.contains("grouporderlist")).count());

        OnWindow.assertShown(row);
        WebPageOnScreen.fingerTap(row);
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Resolving through the package manager works whether the started intent is explicit or a
        // routed link.
        assertEquals(DeliveryDetailActivity.class.getName(), screen.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        assertEquals("SF3309", next.getStringExtra("mail_number"));
    }
}
