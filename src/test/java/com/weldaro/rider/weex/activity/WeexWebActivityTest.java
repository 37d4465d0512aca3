package com.weldaro.rider.weex.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.weldaro.phone.android.mobilesdk.common_weex.R;
import com.weldaro.rider.WebPageOnScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The H5 pages open under the native nav bar with the app's script bridge; on a 360x640dp window the page
 * has the room below the bar, and a finger's tap on the bar's back closes them.
 */
@RunWith(RobolectricTestRunner.class)
public class WeexWebActivityTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void pageOpensAndNavBarBackCloses() {
        for (Class<? extends Activity> page : java.util.Arrays.asList(WeexWebActivity.class, WeexWebHemaActivity.class)) {
            Intent start = new Intent(RuntimeEnvironment.getApplication(), page).putExtra("h5", "http://localhost/page.html");
            Activity screen = Robolectric.buildActivity(page, start).setup().get();
            WebView web = (WebView) ((android.view.ViewGroup) screen.findViewById(R.id.container)).getChildAt(0);
            assertNotNull(shadowOf(web).getJavascriptInterface("selraro"));
            shadowOf(Looper.getMainLooper()).idle();
            WebPageOnScreen.pageBelow(screen.findViewById(R.id.nav_bar), screen.getWindow().getDecorView());
            WebPageOnScreen.fingerTap(screen.findViewById(R.id.nav_bar_left_button_layout));
            assertTrue(screen.isFinishing());
        }
    }
}
