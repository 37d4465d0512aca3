package com.weldaro.rider.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.weldaro.rider.R;
import com.weldaro.rider.SignedInRider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The assistant chat lists the guide that the gateway answers, and the uniform check opens on its
 * camera with the shutter row and the caller's title.
 */
@RunWith(RobolectricTestRunner.class)
public class AiChatAndUniformScreensTest {

    @Rule
    public final SignedInRider rider = new SignedInRider(api -> "mtop.milavan.extend.copilot.guide".equals(api)
            ? "{\"data\":{\"guideInfoList\":[{\"guideWord\":\"Where is my order\"}]}}"
            : "{}");

    @Test
    public void chatListsTheGuide() throws Exception {
        AiChatActivity screen = Robolectric.buildActivity(AiChatActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        for (int i = 0; i < 2000 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(rider.apis.contains("mtop.milavan.extend.copilot.guide"));
    }

    @Test
    public void uniformCheckOpensOnItsShutter() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CheckUniformActivity.class).putExtra("title", "Uniform");
        CheckUniformActivity screen = Robolectric.buildActivity(CheckUniformActivity.class, start).setup().get();
        assertEquals("Uniform", ((TextView) screen.findViewById(R.id.titleTextView)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lly_take).getVisibility());
        assertTrue(screen.findViewById(R.id.iv_take_picture).hasOnClickListeners());
    }
}
