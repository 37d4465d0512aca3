package com.milavan.sdk.deliveryorderlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.milavan.sdk.CourierGateway;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliveryorderdetail.DeliveryDetailActivity;
import com.milavan.sdk.router.routes.URLMaps;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The search screen's field takes its row; it asks the courier API for the typed text, lists the order found and opens its detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-mdpi")
public class DeliverySearchOpensDetailTest {

    @Rule
    public final CourierGateway gateway = new CourierGateway(method -> "{\"data\":{\"deliveryOrders\":[{\"orderId\":\"O77\",\"mailNo\":\"YT900123\",\"receiverName\":\"Lin\",\"status\":0}]}}");
    private final List<String> forms = gateway.forms;

    @Before
    public void setUp() {
        URLMaps.init(); // as RouterPresenter does at start-up
        Phoenix.apply(URLMaps.targetMap());
    }

    @Test
    public void searchFindsTheOrderAndOpensItsDetail() throws Exception {
        DeliverySearchOrderActivity screen = Robolectric.buildActivity(DeliverySearchOrderActivity.class).setup().get();
        EditText input = ((DeliveryOrderFinder) screen.findViewById(R.id.delivery_order_finder)).getEditText();
        assertTrue("field " + input.getWidth(), input.getWidth() > screen.getWindow().getDecorView().getWidth() * 2 / 3);
        input.setText("YT900");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));

        RecyclerView list = screen.findViewById(R.id.recyclerView);
        View row = null;
        for (int i = 0; i < 2000 && row == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            row = list.getChildCount() > 0 ? list.getChildAt(0).findViewById(R.id.order_cell) : null;
        }
        assertTrue(forms.toString(), forms.size() == 1 && forms.get(0).contains("keyword=YT900"));

        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DeliveryDetailActivity.class.getName(), screen.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        assertEquals("YT900123", next.getStringExtra("mail_number"));
    }
}
