/*
 * Checks that starting location tracking also starts the activity service, then feeds the service
 * barometer readings and counts upload requests among the gateway's recorded forms. The test
 * builds the service itself from the start intent that tracking issued and runs its first command.
 * It then waits for the immediate climb report, advances the main looper by the report interval
 * and feeds the service the report intent it started for itself. tearDown stops tracking and
 * resets the shared activity data so that state does not carry into other tests.
 */
package com.milavan.sdk.humanactivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Looper;

import com.milavan.sdk.CourierGateway;
import com.milavan.sdk.humanactivities.services.HumanActivitiesService;
import com.weldaro.rider.service.LocationUtils;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

/**
 * Starting the app's location work starts the activity collection: a climb the barometer sees is
 * reported at once, and the periodic report follows after the report interval.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HumanActivitiesStartTest {

    /**
     * Every method gets the same success reply, so only the recorded forms tell uploads apart from
     * other calls.
     */
    @Rule
    public final CourierGateway gateway = new CourierGateway(method -> "{\"result\":{\"data\":true}}");
    private final List<String> forms = gateway.forms;

    @After
    public void tearDown() {
        LocationUtils.endTrack(RuntimeEnvironment.getApplication());
        HumanActivitiesData.getInstance().reset();
    }

    /**
     * Polls with real sleeps and main-looper idles, up to 2000 rounds, until at least count
     * uploads are recorded. On timeout it returns without failing and leaves the exact count
     * assert to fail.
     */
    private void awaitUploads(int count) throws InterruptedException {
        for (int i = 0; i < 2000 && uploads() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Counts only forms whose method is the activity upload, ignoring any other call made while
     * tracking runs.
     */
    private int uploads() {
        int n = 0;
        for (String form : forms) {
            if (form.contains("method=milavan.yima.courier.humanactivities.upload")) {
                n++;
            }
        }
        return n;
    }

    private static SensorEvent pressure(SensorManager sensors, float hPa) {
        // getDefaultSensor finds a pressure sensor only because the test added one to the shadow
        // sensor manager before any event is built.
        return SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_PRESSURE), new float[] {hPa}).build();
    }

    @Test
    public void locationStartRunsTheCollectionThroughToItsReports() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PRESSURE));

        LocationUtils.startTrack(app);
        // Under Robolectric, startService only records the intent, and the next line checks that
        // it names the activity service.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(HumanActivitiesService.class.getName(), start.getComponent().getClassName());
        // Uses startId 1 for the first command; the report command later uses 2.
        ServiceController<HumanActivitiesService> service = Robolectric.buildService(HumanActivitiesService.class, start).create().startCommand(0, 1);

        // about 3.8 m up: one floor climbed
        shadowOf(sensors).sendSensorEventToListeners(pressure(sensors, 1013.25f));
        shadowOf(sensors).sendSensorEventToListeners(pressure(sensors, 1012.80f));
        awaitUploads(1);
        assertEquals(forms.toString(), 1, uploads());
        assertTrue(forms.toString(), forms.get(forms.size() - 1).contains("\"behavior\":\"Upstairs\""));

        // Moves the main looper's clock by exactly the configured interval so the periodic timer
        // falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(HumanActivitiesConfig.getReportInterval()));
        // the service asks itself for the report
        Intent report = shadowOf(service.get()).getNextStartedService();
        assertTrue(report != null && report.hasExtra(HumanActivitiesService.ACTION_REPORT));
        service.withIntent(report).startCommand(0, 2);
        awaitUploads(2);
        assertEquals(forms.toString(), 2, uploads());
        // The periodic report must carry the latest pressure reading.
        assertTrue(forms.get(forms.size() - 1), forms.get(forms.size() - 1).contains("\"airPressure\":1012.79"));
    }
}
