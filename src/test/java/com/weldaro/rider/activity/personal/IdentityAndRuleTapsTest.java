package com.weldaro.rider.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_util.preference.SharedPrefUtil;
import com.weldaro.rider.R;
import com.weldaro.rider.WebPageOnScreen;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.activity.common.SelectPicActivity;
import com.weldaro.rider.activity.common.ShowImageActivity_;
import com.weldaro.rider.app.DwdRiderApplication;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Personal screens' layout taps: the rules page has the room below its title bar, and once it has loaded,
 * the read button below the page counts down and then marks the rules read and goes on to the launcher; on the identity step the demo card opens its large
 * picture and the front-photo area opens the picture picker for the front side.
 */
@RunWith(RobolectricTestRunner.class)
public class IdentityAndRuleTapsTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void readButtonCountsDownThenMarksTheRulesRead() {
        RiderRuleActivity_ screen = Robolectric.buildActivity(RiderRuleActivity_.class).setup().get();
        WebView page = screen.findViewById(R.id.dwd_webview);
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        shadowOf(Looper.getMainLooper()).idle();
        TextView read = screen.findViewById(R.id.dwd_rider_rule_read_view);
        assertEquals(screen.getString(R.string.dwd_read_rule_time, 20), read.getText().toString());
        assertTrue(read.getText().toString().endsWith(" 20"));

        WebPageOnScreen.pageBelow(screen.findViewById(R.id.action_bar), screen.getWindow().getDecorView());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        WebPageOnScreen.fingerTap(read);
        assertEquals(LauncherActivity_.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(SharedPrefUtil.getBoolean(screen, "ALREADY_READ_RULE" + DwdRiderApplication.getInstance().getRiderId(screen)));
    }

    @Test
    public void demoCardOpensItsPictureAndThePhotoAreaThePicker() {
        AuthFirstStepActivity_ screen = Robolectric.buildActivity(AuthFirstStepActivity_.class).setup().get();
        screen.findViewById(R.id.dwd_identity_card_view).performClick();
        Intent shown = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShowImageActivity_.class.getName(), shown.getComponent().getClassName());
        assertEquals(R.drawable.dwd_identity_card_img, shown.getIntExtra("PHOTO_TYPE", 0));

        screen.findViewById(R.id.dwd_authentication_positive_photo).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(SelectPicActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(1, picker.getIntExtra("capture_type", 0));
    }
}
