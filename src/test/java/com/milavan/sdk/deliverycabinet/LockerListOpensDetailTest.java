/*
 * Drives the delivery locker list and detail screens on a 360 by 640 pixel screen. A gateway
 * answers every courier API method with the same group of three lockers, and setUp registers the
 * app's URL routes so that started intents resolve to their screens. The first test opens the list
 * from a deep link, waits for its rows, taps the first locker and checks the detail, its call
 * entry and its title bar. The second hands a locker to the detail through a static field and
 * recreates it.
 */
package com.milavan.sdk.deliverycabinet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.milavan.sdk.CourierGateway;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.locker.detail.LockerDetailActivity;
import com.milavan.sdk.module.DeliveryLocker;
import com.milavan.sdk.router.routes.URLMaps;
import com.weldaro.rider.OnWindow;
import com.weldaro.rider.WebPageOnScreen;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The locker list loads its group's lockers from the courier API, several on one screen, and a finger on a row opens that locker's detail, which shows its free boxes on the first screen and whose call entry dials the locker's phone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-mdpi")
public class LockerListOpensDetailTest {

    @Rule
    public final CourierGateway gateway = new CourierGateway(method -> "{\"result\":{\"data\":{\"totalCount\":9,\"freeCount\":4,\"wrap\":{\"lockList\":[{\"lockerName\":\"Box-7\",\"address\":\"North Gate\",\"phone\":\"95000\",\"largeCount\":1,\"largeTotal\":3},{\"lockerName\":\"Box-8\"},{\"lockerName\":\"Box-9\"}]}}}}");
    /**
     * The request forms the gateway recorded; the list test expects exactly one, and it must carry
     * the group id.
     */
    private final List<String> forms = gateway.forms;

    @Before
    public void setUp() {
        URLMaps.init(); // as RouterPresenter does at start-up
        // Applying the route table lets the package manager resolve the intents the screens start,
        // and the assertions below rely on that.
        Phoenix.apply(URLMaps.targetMap());
    }

    @Test
    public void lockerRowOpensItsDetail() throws Exception {
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("cp://deliverycabinet?group_id=G1&group_name=Park"));
        DeliveryLockerActivity screen = Robolectric.buildActivity(DeliveryLockerActivity.class, open).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Waits up to about 20 seconds for four rows: the header plus the three lockers in the
        // answer.
        for (int i = 0; i < 2000 && list.getChildCount() < 4; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the header and the three lockers are on one screen
        View last = list.getLayoutManager().findViewByPosition(3);
        // A bottom within the list's height for position 3 means the header and all three lockers
        // fit on one screen.
        assertTrue(last + " of " + list.getHeight(), last != null && last.getBottom() <= list.getHeight());
        // Only one request, and it names the group from the deep link.
        assertTrue(forms.toString(), forms.size() == 1 && forms.get(0).contains("group_id=G1"));

        // Position 1 is the first locker, Box-7, because position 0 is the header.
        WebPageOnScreen.fingerTap(list.getLayoutManager().findViewByPosition(1));
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The intent is checked by what the package manager resolves it to, so the check passes
        // whether the intent names its class or goes through a route.
        assertEquals(LockerDetailActivity.class.getName(), screen.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        LockerDetailActivity detail = Robolectric.buildActivity(LockerDetailActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView items = detail.findViewById(R.id.list);
        // Three detail rows: the header, the free count and the free boxes by size.
        assertEquals(3, items.getAdapter().getItemCount());
        // the header, the free count and the free boxes by size are on the first screen
        View header = items.getLayoutManager().findViewByPosition(0);
        View remainder = items.getLayoutManager().findViewByPosition(2);
        assertTrue("the counts by size are below the first screen", remainder != null);
        OnWindow.assertShown(header.findViewById(R.id.title), items.getLayoutManager().findViewByPosition(1).findViewById(R.id.activated),
                remainder.findViewById(R.id.big), remainder.findViewById(R.id.small));
        assertEquals("Box-7", ((TextView) header.findViewById(R.id.title)).getText().toString());
        // The first child of the big-box view shows 1, which is Box-7's largeCount.
        assertEquals("1", ((TextView) ((ViewGroup) remainder.findViewById(R.id.big)).getChildAt(0)).getText().toString());
        TextView call = header.findViewById(R.id.phone);
        OnWindow.assertShown(call);
        WebPageOnScreen.fingerTap(call);
        // Tapping the call entry starts a dial intent built from the locker's phone, 95000.
        assertEquals("tel:95000", shadowOf(detail).getNextStartedActivity().getDataString());
        // its title bar names it and its back closes it
        TextView title = detail.findViewById(R.id.toolbar_title);
        OnWindow.assertShown(title);
        assertEquals(detail.getString(R.string.cn_locker_detail_title), title.getText().toString());
        Toolbar bar = detail.findViewById(R.id.toolbar);
        // The toolbar's navigation button is found as its ImageButton child, and tapping it must
        // finish the detail.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                WebPageOnScreen.fingerTap(bar.getChildAt(i));
            }
        }
        assertTrue(detail.isFinishing());
    }

    @Test
    public void detailKeepsItsLockerWhenRecreated() {
        DeliveryLocker locker = new DeliveryLocker();
        locker.setLockerName("Box-7");
        locker.setAddress("North Gate");
        locker.setPhone("95000");
        // The locker is handed over through the static field and the detail is built with no
        // intent; after recreation it must still show its three rows.
        DeliveryLockerActivity.extraLocker = locker;
        ActivityController<LockerDetailActivity> detail = Robolectric.buildActivity(LockerDetailActivity.class).setup();
        detail.recreate(); // as a rotation does
        RecyclerView items = detail.get().findViewById(R.id.list);
        assertEquals(3, items.getAdapter().getItemCount());
    }
}
