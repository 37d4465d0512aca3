/*
 * Installs only the Baidu map package into Robolectric's package manager and builds the navigation
 * dialog on that activity. It then checks that setData leaves just the Baidu row visible, with the
 * AMap row and its divider gone. Clicking the Baidu row must start an activity whose data uri is a
 * baidumap direction request. That request must carry the destination name and the coordinates
 * converted to BD-09.
 */
package com.weldaro.rider.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.weldaro.rider.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The navigation choice offers the installed map app and opens Baidu with BD-09 coordinates. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NaviSelectDialogTest {

    @Test
    public void onlyBaiduInstalledShowsItsRowAndOpensItWithBaiduCoordinates() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        // Registers the package so lookups through this activity's package manager find it; no
        // other map package is installed in this test.
        shadowOf(activity.getPackageManager()).installPackage(baidu);

        NaviSelectDialog dialog = new NaviSelectDialog(activity);
        dialog.setData("Shop", 31.23, 121.47);
        assertEquals(View.GONE, dialog.findViewById(R.id.dwd_amap_navi_layout).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dwd_baidu_navi_layout).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.dwd_amap_navi_line_view).getVisibility());

        // The click goes straight to the dialog's own onClick with the row view, and the started
        // intent is read back from the activity's shadow instead of being launched.
        dialog.onClick(dialog.findViewById(R.id.dwd_baidu_navi_layout));
        Intent started = shadowOf(activity).getNextStartedActivity();
        String uri = started.getData().toString();
        assertTrue(uri, uri.startsWith("baidumap://map/direction?"));
        // 31.23,121.47 (GCJ-02) is 31.236…,121.476… in BD-09.
        assertTrue(uri, uri.contains("destination=name:Shop|latlng:31.236"));
        // Only prefixes are checked because the converted values carry more decimals than the test
        // pins; here both latitude and longitude grow by about 0.006.
        assertTrue(uri, uri.contains(",121.476"));
    }
}
