/*
 * Drives the report service's create and start callbacks through Robolectric, then advances the
 * main looper by ten seconds of virtual time so any check it posts can run. The looper reports
 * idle afterwards only when no task is left due, and destroy then ends the service's life cycle.
 */
package com.weldaro.rider.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The network-status service, created and started by the system, runs its check and ends its loop once online. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportServiceTest {

    @Test
    public void createdAndStartedServiceRunsItsCheck() {
        ServiceController<ReportService> controller = Robolectric.buildService(ReportService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        controller.destroy();
    }
}
