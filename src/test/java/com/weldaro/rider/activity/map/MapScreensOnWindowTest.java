/*
 * Builds three map screens on a 360x640dp window and checks through OnWindow that their map, words
 * and buttons are shown. The location correction is opened two ways: through its static start from
 * a host activity with a far-distance reason, where confirm must stay inert until a reason is
 * tapped, and straight from an intent for a customer destination with no reasons. The track screen
 * reads fixes put in the location store by store and must draw one line from the two inside the
 * last day; its date pickers must toast the picked day. tap sends real touch events at a view's
 * centre.
 */
package com.weldaro.rider.activity.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.locus.LocationManager;
import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.SimpleLocation;
import com.milavan.wireless.locus.location.LocationRecord;

import com.milavan.wireless.track.TrackMapActivity;
import com.weldaro.rider.OnWindow;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.order.LocationCorrectActivity;
import com.weldaro.rider.activity.personal.SelectWorkAreaActivity;
import com.weldaro.rider.model.DistanceReason;
import com.weldaro.rider.model.DistanceReasonItem;
import com.weldaro.rider.model.FarDistanceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * On a 360x640dp window the work-area pick, the location correction and the courier track show their map, with their
 * words and buttons still on the window; the correction's confirm waits for a reason, and the track draws the fixes stored
 * in its last 24 hours.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MapScreensOnWindowTest {

    @Test
    public void workAreaPickShowsItsMapAndButtons() {
        // Radius bounds 1 to 5 with default 3 and step 1, all passed as doubles.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SelectWorkAreaActivity.class).putExtra("has_work_area", 1)
                .putExtra("DEFAULT_RADIUS", 3.0).putExtra("MIN_RADIUS", 1.0).putExtra("MAX_RADIUS", 5.0).putExtra("RADIUS_STEP", 1.0);
        Activity screen = Robolectric.buildActivity(SelectWorkAreaActivity.class, start).setup().get();
        OnWindow.assertShown(screen.findViewById(R.id.dwd_select_map), screen.findViewById(R.id.dwd_working_area_tip),
                screen.findViewById(R.id.zoom_in), screen.findViewById(R.id.zoom_out), screen.findViewById(R.id.location_image),
                screen.findViewById(R.id.dwd_reduce_readius_layout), screen.findViewById(R.id.dwd_radius_view),
                screen.findViewById(R.id.dwd_add_readius_layout), screen.findViewById(R.id.dwd_select_work_area_back_view),
                screen.findViewById(R.id.block_shop), screen.findViewById(R.id.dwd_submit_select_view));
    }

    @Test
    public void locationCorrectionShowsItsMapReasonsAndConfirm() {
        FarDistanceInfo far = new FarDistanceInfo();
        far.distanceReason = new DistanceReason();
        DistanceReasonItem reason = new DistanceReasonItem();
        reason.reasonText = "Shop moved";
        far.distanceReason.distanceReason = Collections.singletonList(reason);
        far.destinationType = 5;
        far.destinationLat = 39914200;
        far.destinationLng = 116407400;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The screen is started for a result, so its intent is taken from the host's
        // started-for-result record and replayed into the build below.
        LocationCorrectActivity.start(host, 7, far);
        Activity screen = Robolectric.buildActivity(LocationCorrectActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        OnWindow.assertShown(screen.findViewById(R.id.action_bar), screen.findViewById(R.id.dwd_distance_far_view),
                screen.findViewById(R.id.mapView), screen.findViewById(R.id.dwd_choose_reason_tip), screen.findViewById(R.id.dwd_distance_reason_layout),
                screen.findViewById(R.id.dwd_confirm));
        View confirm = screen.findViewById(R.id.dwd_confirm);
        // Touch events instead of performClick, so a disabled view receives the tap and ignores it
        // the way the framework does for a real finger.
        tap(confirm);
        assertFalse(confirm.isEnabled());
        assertNull("confirm asked before a reason was chosen", ShadowDialog.getLatestDialog());
        // The first child of the reason group is the only reason given, Shop moved; after it,
        // confirm must raise a dialog.
        tap(((RadioGroup) screen.findViewById(R.id.dwd_distance_reason_layout)).getChildAt(0));
        tap(confirm);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void locationCorrectionOpensForACustomerWithoutReasons() {
        Bundle params = new Bundle();
        // Type 10 with no far-distance info must still open and show the customer wording in the
        // far-distance view.
        params.putInt("DESTINATION_TYPE", 10);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LocationCorrectActivity.class).putExtra("LOCAITON_PARAMS_BUNDLE", params);
        Activity screen = Robolectric.buildActivity(LocationCorrectActivity.class, start).setup().get();
        assertEquals(screen.getString(R.string.dwd_customer_distance_far),
                ((TextView) screen.findViewById(R.id.dwd_distance_far_view)).getText().toString());
    }

    /** A finger put down and lifted at the view's centre. */
    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre in window coordinates, matching the root view that receives the events.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Both events share down time t, the up coming 50 ms later, so the pair reads as a single
        // tap; the idle then runs any work the tap posted.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void trackShowsItsMapAndButtonsAndDrawsTheDaysFixes() throws InterruptedException {
        Locus.localTestOpen = true;
        CDSSContext.userId = "courier1";
        // Fixes 3 days, 2 hours and 1 hour old; only the last two fall inside 24 hours, so the
        // line should hold two points, oldest first.
        long now = System.currentTimeMillis();
        store(now - 3 * 86400000L, 30.0, 120.0); // before the track's 24 hours
        store(now - 7200000L, 30.001, 120.001);
        store(now - 3600000L, 30.002, 120.002);
        Activity screen = Robolectric.buildActivity(TrackMapActivity.class).setup().get();
        OnWindow.assertShown(screen.findViewById(R.id.timeChooser), screen.findViewById(R.id.insertBitmap), screen.findViewById(R.id.map));
        // Polylines are read from the map's private field and polled up to 200 times of 10 ms,
        // because the stored fixes are not loaded on the looper.
        List<Polyline> lines = ReflectionHelpers.getField(((MapView) screen.findViewById(R.id.map)).getMap(), "polylines");
        for (int i = 0; i < 200 && lines.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, lines.size());
        List<LatLng> track = lines.get(0).getPoints();
        assertEquals(2, track.size());
        assertEquals(30.001, track.get(0).latitude, 1e-9);
        assertEquals(30.002, track.get(1).latitude, 1e-9);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void trackDateToastsNameThePickedMonth() {
        Activity screen = Robolectric.buildActivity(TrackMapActivity.class).setup().get();
        tap(screen.findViewById(R.id.timeChooser));
        AlertDialog start = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) shadowOf(start).getView()).updateDate(2020, Calendar.DECEMBER, 12);
        assertEquals("开始时间：2020-12-12", ShadowToast.getTextOfLatestToast());
        // The start dialog's positive button opens the end dialog, which then is the latest dialog
        // for the next date.
        tap(start.getButton(DialogInterface.BUTTON_POSITIVE));
        ((DatePicker) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView()).updateDate(2020, Calendar.DECEMBER, 13);
        assertEquals("结束时间：2020-12-13", ShadowToast.getTextOfLatestToast());
    }

    /** A good fix at that time and place, as the location store hands it over. */
    private static void store(long time, double lat, double lng) {
        // The fix and the record are both marked successful and carry the same time, so the store
        // sees one consistent entry.
        SimpleLocation fix = new SimpleLocation();
        fix.setSuccess(true);
        fix.setTime(time);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        LocationRecord record = new LocationRecord();
        record.setSuc(true);
        record.setT(new Date(time));
        LocationManager.getInstance(RuntimeEnvironment.getApplication()).insertLocationRecord(fix, record);
    }
}
