package com.weldaro.rider.activity.auth.facepp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.content.Intent;

import com.milavan.cnloginsdk.CNLoginManager;
import com.weldaro.rider.R;
import com.weldaro.rider.RiderServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The identity flow with face verification on: "next" asks the rider server for a face token and, with
 * one, goes on to the account service's face check (a stand-in that never passes).
 */
@RunWith(RobolectricTestRunner.class)
public class IdentityStartActivityTest {

    @Rule
    public final RiderServer server = new RiderServer(path -> {
        String answer = "{\"status\":\"1\",\"data\":{}}";
        if (path.contains("get-face-sdk-token")) {
            answer = "{\"status\":\"1\",\"data\":{\"token\":\"tk1\",\"startTime\":\"1\",\"ticketId\":\"t1\"}}";
        }
        return answer;
    });
    private final java.util.List<String> requests = server.requests;

    @Test
    public void nextFetchesAFaceTokenAndOpensTheFaceCheck() throws Exception {
        CNLoginManager.navByScene(null, "none");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), IdentityStartActivity_.class)
                .putExtra(IdentityStartActivity.EXTRA_ALIYUN_ENABLE, true);
        IdentityStartActivity_ screen = Robolectric.buildActivity(IdentityStartActivity_.class, start).setup().get();
        screen.findViewById(R.id.dwd_next).performClick();
        waitFor(() -> "FaceVerify".equals(CNLoginManager.getLastScene()));
        assertTrue(asked("riderId=77&cityId=21&type=2"));
    }

    private boolean asked(String part) {
        for (String request : requests) {
            if (request.contains(part)) {
                return true;
            }
        }
        return false;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
