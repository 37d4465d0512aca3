/*
 * Binds order cards into rows made by OrderVHolder through BaseRecyclerAdapter and checks the text
 * and visibility each row ends up with. The first test creates one row and binds it to two orders
 * in turn. It shows that a masked phone number left over from the first bind hides the phone block
 * on rebind. The second test first runs the AMap locator with a fixed position from a system
 * property. It then lays the list out in an Activity and clicks the top-right view of a card whose
 * sender has no coordinates; the test passes if no exception is thrown.
 */
package com.milavan.component.itemview.viewholder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.amap.api.location.AMapLocationClient;
import com.milavan.component.R;
import com.milavan.component.adapter.BaseRecyclerAdapter;
import com.milavan.component.adapter.SmartViewHolder;
import com.milavan.component.base.IVHFactory;
import com.milavan.component.base.IViewHolder;
import com.milavan.component.itemview.data.Taking;
import com.milavan.component.util.Toolkit;
import com.milavan.foundation.base.IOrder;
import com.milavan.foundation.bean.OrderCustomVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The pickup list's row holder shows an order card's status, address and sender; a recycled row shows the next card's state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderCardBindTest {

    /**
     * Both orders share status, sender name, district, address and call status 1, and differ only
     * in id and phone.
     */
    private static Taking order(String id, String phone) {
        Taking t = new Taking();
        t.setTaskOrderId(id);
        t.setNewStatusDesc("待揽收");
        OrderCustomVO sender = new OrderCustomVO();
        sender.setName("张三");
        sender.setPhone(phone);
        sender.setDistrictName("西湖区");
        sender.setAddress("文三路1号");
        sender.setValidCallStatus(1);
        t.setSender(sender);
        return t;
    }

    @Test
    public void rowShowsTheCardAndRecyclesCleanly() {
        // Toolkit is initialised with the application before any holder is built.
        Toolkit.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        List<IOrder> orders = new ArrayList<>();
        orders.add(order("T1", "13800001234"));
        orders.add(order("T2", "138****1234"));
        // A single factory under view type 0, so every row gets an OrderVHolder.
        BaseRecyclerAdapter<IOrder> adapter = new BaseRecyclerAdapter<>(orders,
                Collections.<Integer, IVHFactory>singletonMap(0, new IVHFactory() {
                    @Override
                    public IViewHolder onCreate() {
                        return new OrderVHolder();
                    }
                }));

        // The row is created and bound directly on the adapter, with no layout pass.
        SmartViewHolder row = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        assertEquals("待揽收", row.textView(R.id.time_status).getText().toString());
        // District and street address are joined with no separator.
        assertEquals("西湖区文三路1号", row.textView(R.id.address_view).getText().toString());
        // The full number 13800001234 is shown masked as 138****1234 after the name and four
        // spaces.
        assertEquals("张三    138****1234", row.textView(R.id.name_view).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.phone_layout).getVisibility());
        assertEquals("有效电联", row.tagView(R.id.phone_tag).getText().toString());

        // The same row is rebound to the order whose phone is already masked, and the phone block
        // must then be hidden.
        adapter.onBindViewHolder(row, 1);
        assertEquals(View.GONE, row.findViewById(R.id.phone_layout).getVisibility());
    }

    @Test
    public void tappingACardWhoseContactHasNoCoordinatesWhileLocatedDoesNotCrash() {
        Toolkit.init(RuntimeEnvironment.getApplication());
        // The property supplies the position the locator reports; it is cleared once location has
        // been taken.
        System.setProperty(AMapLocationClient.POSITION_PROPERTY, "30.0,120.0");
        AMapLocationClient locator = new AMapLocationClient(RuntimeEnvironment.getApplication());
        locator.startLocation();
        // Idling lets the locator deliver its result before it is stopped.
        shadowOf(Looper.getMainLooper()).idle();
        locator.stopLocation();
        System.clearProperty(AMapLocationClient.POSITION_PROPERTY);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        List<IOrder> orders = new ArrayList<>();
        orders.add(order("T1", "13800001234"));
        list.setAdapter(new BaseRecyclerAdapter<>(orders,
                Collections.<Integer, IVHFactory>singletonMap(0, new IVHFactory() {
                    @Override
                    public IViewHolder onCreate() {
                        return new OrderVHolder();
                    }
                })));
        // Setting the list as content and idling lays it out, so the holder for position 0 exists.
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        SmartViewHolder row = (SmartViewHolder) list.findViewHolderForAdapterPosition(0);
        // The sender set up by order() has no latitude or longitude, which is the case this click
        // covers.
        row.findViewById(R.id.topRight).performClick();
    }
}
