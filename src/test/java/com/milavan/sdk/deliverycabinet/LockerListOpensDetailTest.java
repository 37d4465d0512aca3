package com.milavan.sdk.deliverycabinet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.milavan.sdk.CourierGateway;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.locker.detail.LockerDetailActivity;
import com.milavan.sdk.router.routes.URLMaps;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The locker list loads its group's lockers from the courier API, several on one screen, and a row opens that locker's detail, whose call entry dials the locker's phone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-mdpi")
public class LockerListOpensDetailTest {

    @Rule
    public final CourierGateway gateway = new CourierGateway(method -> "{\"result\":{\"data\":{\"totalCount\":9,\"freeCount\":4,\"wrap\":{\"lockList\":[{\"lockerName\":\"Box-7\",\"address\":\"North Gate\",\"phone\":\"95000\",\"largeCount\":1,\"largeTotal\":3},{\"lockerName\":\"Box-8\"},{\"lockerName\":\"Box-9\"}]}}}}");
    private final List<String> forms = gateway.forms;

    @Before
    public void setUp() {
        URLMaps.init(); // as RouterPresenter does at start-up
        Phoenix.apply(URLMaps.targetMap());
    }

    @Test
    public void lockerRowOpensItsDetail() throws Exception {
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("cp://deliverycabinet?group_id=G1&group_name=Park"));
        DeliveryLockerActivity screen = Robolectric.buildActivity(DeliveryLockerActivity.class, open).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        for (int i = 0; i < 2000 && list.getChildCount() < 4; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the header and the three lockers are on one screen
        View last = list.getLayoutManager().findViewByPosition(3);
        assertTrue(last + " of " + list.getHeight(), last != null && last.getBottom() <= list.getHeight());
        assertTrue(forms.toString(), forms.size() == 1 && forms.get(0).contains("group_id=G1"));

        list.getLayoutManager().findViewByPosition(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LockerDetailActivity.class.getName(), screen.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        LockerDetailActivity detail = Robolectric.buildActivity(LockerDetailActivity.class, next).setup().get();
        RecyclerView items = detail.findViewById(R.id.list);
        items.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        items.layout(0, 0, 1080, 1920);
        assertEquals(3, items.getAdapter().getItemCount());
        assertEquals("Box-7", ((TextView) items.getChildAt(0).findViewById(R.id.title)).getText().toString());
        TextView call = items.getChildAt(0).findViewById(R.id.phone);
        assertTrue(call.getText() + " " + call.getWidth() + "x" + call.getHeight(), call.length() > 0 && call.getWidth() > 0 && call.getHeight() > 0);
        call.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tel:95000", shadowOf(detail).getNextStartedActivity().getDataString());
    }
}
