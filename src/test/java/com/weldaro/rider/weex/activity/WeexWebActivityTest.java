package com.weldaro.rider.weex.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.weldaro.phone.android.mobilesdk.common_weex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The H5 pages open under the native nav bar with the app's script bridge; on a 360x640dp window the page
 * has room below the bar and the bar's back is on screen, and it closes them.
 */
@RunWith(RobolectricTestRunner.class)
public class WeexWebActivityTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void pageOpensAndNavBarBackCloses() {
        for (Class<? extends Activity> page : java.util.Arrays.asList(WeexWebActivity.class, WeexWebHemaActivity.class)) {
            Intent start = new Intent(RuntimeEnvironment.getApplication(), page).putExtra("WEBVIEW_URL", "http://localhost/page.html");
            Activity screen = Robolectric.buildActivity(page, start).setup().get();
            WebView web = (WebView) ((android.view.ViewGroup) screen.findViewById(R.id.container)).getChildAt(0);
            assertNotNull(shadowOf(web).getJavascriptInterface("selraro"));
            shadowOf(Looper.getMainLooper()).idle();
            View back = screen.findViewById(R.id.nav_bar_left_button_layout);
            assertTrue("the nav bar's back is not on screen", back.getWidth() > 0 && back.getHeight() > 0 && back.getGlobalVisibleRect(new Rect()));
            assertTrue("the page has no room", screen.findViewById(R.id.container).getGlobalVisibleRect(new Rect()));
            back.performClick();
            assertTrue(screen.isFinishing());
        }
    }
}
