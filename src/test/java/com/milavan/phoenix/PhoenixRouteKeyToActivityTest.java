/*
 * Feeds the router a one-route table as JSON, then resolves route keys to intents. A known key
 * gives an intent whose component is the class named after "://" in the handle. An unknown key
 * gives no intent. Query parameters added through the navigation builder end up in the intent's
 * data URI, and a route whose time window spans every possible time resolves like a route with no
 * window.
 */
package com.milavan.phoenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Phoenix router turns a route key from the served route table into the intent of its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoenixRouteKeyToActivityTest {

    @Test
    public void routeKeyResolvesToItsActivity() throws Exception {
        // Each test applies the table itself, so none depends on another test having run first.
        Phoenix.apply(new TargetMapParser().fromJson(
                "{\"pic_select\":{\"handle_name\":\"activity_autoscan://com.milavan.wireless.imgservice.SelectActivity\"}}"));

        Intent intent = Phoenix.navigation(RuntimeEnvironment.getApplication(), "pic_select").getIntent();
        assertEquals("com.milavan.wireless.imgservice.SelectActivity", intent.getComponent().getClassName());
        // An unknown key gives a navigation whose intent is null rather than an exception.
        assertNull(Phoenix.navigation(RuntimeEnvironment.getApplication(), "no_such_route").getIntent());
    }

    @Test
    public void routeKeyWithParametersResolvesToItsActivity() throws Exception {
        Phoenix.apply(new TargetMapParser().fromJson(
                "{\"pic_select\":{\"handle_name\":\"activity_autoscan://com.milavan.wireless.imgservice.SelectActivity\"}}"));

        Intent intent = Phoenix.navigation(RuntimeEnvironment.getApplication(), "pic_select")
                .appendQueryParameter("count", "3").getIntent();
        assertEquals("com.milavan.wireless.imgservice.SelectActivity", intent.getComponent().getClassName());
        assertEquals("3", intent.getData().getQueryParameter("count"));
    }

    @Test
    public void timedRouteWithoutLimitedHandleResolvesToItsActivity() throws Exception {
        Phoenix.apply(new TargetMapParser().fromJson(
                "{\"pic_select\":{\"handle_name\":\"activity_autoscan://com.milavan.wireless.imgservice.SelectActivity\","
                        + "\"start_time\":0,\"end_time\":" + Long.MAX_VALUE + "}}"));

        Intent intent = Phoenix.navigation(RuntimeEnvironment.getApplication(), "pic_select").getIntent();
        assertEquals("com.milavan.wireless.imgservice.SelectActivity", intent.getComponent().getClassName());
    }
}
