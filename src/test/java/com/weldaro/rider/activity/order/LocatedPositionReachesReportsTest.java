/*
 * Shows that the position the location service fixes reaches the abnormal-reason report. locate()
 * sets a fake fix through a system property, grants fine location, enables the GPS provider,
 * starts LocationService and waits until DwdRiderApplication.lat is no longer zero. The test then
 * opens SelectAbnormalReasonActivity_ for order O7 and confirms the one reason the RiderServer
 * rule offers. It waits for a special-handle request that carries that reason and the fix in
 * millionths of a degree. stop() undoes locate() after each test by destroying the service,
 * clearing the property and ending the Locus track.
 */
package com.weldaro.rider.activity.order;

import static com.weldaro.rider.activity.order.OrderEnterAcitivityTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.milavan.wireless.locus.Locus;
import com.weldaro.rider.R;
import com.weldaro.rider.RiderServer;
import com.weldaro.rider.service.LocationService;
import com.weldaro.rider.app.DwdRiderApplication;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/** The position that the location service gets is the one that the abnormal report sends. */
@RunWith(RobolectricTestRunner.class)
public class LocatedPositionReachesReportsTest {

    /**
     * The get-special-reasons path answers with exactly one reason, id 42, so the list can hold
     * one row. Every other path gets a bare success body with handleType 0.
     */
    @Rule
    public final RiderServer server = new RiderServer(path -> path.endsWith("get-special-reasons.json")
            ? "{\"status\":\"1\",\"data\":{\"list\":[{\"id\":\"42\",\"name\":\"No goods\",\"tips\":\"Sure?\",\"useable\":true}]}}"
            : "{\"status\":\"1\",\"data\":{\"handleType\":0}}");

    private ServiceController<LocationService> service;

    @After
    public void tearDown() {
        stop(service);
    }

    static void stop(ServiceController<LocationService> service) {
        service.destroy();
        System.clearProperty("amap.location");
        Locus.endTrack(RuntimeEnvironment.getApplication());
    }

    /** The location service started with a fix at 39.9042,116.4074, once it has located the rider. */
    static ServiceController<LocationService> locate(DwdRiderApplication app) throws Exception {
        // The first two fields are the latitude and longitude the report must carry scaled by a
        // million: 39.9042 becomes 39904200 and 116.4074 becomes 116407400.
        System.setProperty("amap.location", "39.9042,116.4074,10");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Robolectric.buildActivity(Activity.class).setup();
        // Creates the service and delivers one start command with flags 0 and start id 1.
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        // Returns only once the static latitude has been set, so the report below can be built
        // from a fix.
        waitFor(() -> DwdRiderApplication.lat != 0);
        return service;
    }

    @Test
    public void abnormalReportSendsTheLocatedPosition() throws Exception {
        DwdRiderApplication app = (DwdRiderApplication) RuntimeEnvironment.getApplication();
        // The stored ALREADY_LOGIN flag marks the rider as logged in before any screen opens.
        ShareStoreHelper.putBoolean(app, "ALREADY_LOGIN", true);
        service = locate(app);

        Intent start = new Intent(app, SelectAbnormalReasonActivity_.class).putExtra("orderId", "O7");
        SelectAbnormalReasonActivity_ screen = Robolectric.buildActivity(SelectAbnormalReasonActivity_.class, start).setup().get();
        ListView reasons = screen.findViewById(R.id.list_view);
        // Waits for the adapter to hold exactly the single reason served by the rule before
        // confirming.
        waitFor(() -> reasons.getAdapter() != null && reasons.getAdapter().getCount() == 1);
        screen.findViewById(R.id.confirm_view).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Both the reason id and the scaled coordinates must appear in the same special-handle
        // request.
        waitFor(() -> server.requests.stream().anyMatch(r -> r.contains("special-handle.json")
                && r.contains("reason=42&lat=39904200&lng=116407400")));
    }
}
