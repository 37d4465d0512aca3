package com.weldaro.rider.activity.map;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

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

import java.util.Collections;

/**
 * On a 360x640dp window the work-area pick, the location correction and the courier track show their map, with their
 * words and buttons still on the window.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MapScreensOnWindowTest {

    @Test
    public void workAreaPickShowsItsMapAndButtons() {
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
        LocationCorrectActivity.start(host, 7, far);
        Activity screen = Robolectric.buildActivity(LocationCorrectActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        OnWindow.assertShown(screen.findViewById(R.id.action_bar), screen.findViewById(R.id.dwd_distance_far_view),
                screen.findViewById(R.id.mapView), screen.findViewById(R.id.dwd_choose_reason_tip), screen.findViewById(R.id.dwd_distance_reason_layout),
                screen.findViewById(R.id.dwd_confirm));
    }

    @Test
    public void trackShowsItsMapAndButtons() {
        Activity screen = Robolectric.buildActivity(TrackMapActivity.class).setup().get();
        OnWindow.assertShown(screen.findViewById(R.id.timeChooser), screen.findViewById(R.id.insertBitmap), screen.findViewById(R.id.map));
    }
}
