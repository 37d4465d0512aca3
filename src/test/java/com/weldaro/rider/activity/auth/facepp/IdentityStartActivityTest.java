/*
 * Runs the identity start screen in both modes against a local rider server whose answers depend
 * on the path: a face token, OCR data, or an empty success object. The first test turns face
 * verification on through an extra and waits for the login manager to record the face scene. The
 * second follows the card-photo path into the auth screen and feeds the same JPEG for both sides.
 * It waits for the form to fill, checks that the fields and the next button are on screen, and
 * checks that next sends the check request and starts liveness. Both tests share a polling helper
 * and a matcher over the recorded requests.
 */
package com.weldaro.rider.activity.auth.facepp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.content.Intent;
import android.widget.TextView;

import com.milavan.cnloginsdk.CNLoginManager;
import com.weldaro.rider.LocalOss;
import com.weldaro.rider.NumericAddressesAsOnDevice;
import com.weldaro.rider.R;
import com.weldaro.rider.RiderServer;
import com.weldaro.rider.activity.personal.PersonalTapsOnScreenTest;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.weex.FlashWeexManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The identity flow with face verification on: "next" asks the rider server for a face token and, with
 * one, goes on to the account service's face check (a stand-in that never passes). With it off, "next"
 * opens the card photos, whose upload brings back the name and number the server reads from them; under the
 * photos (360x640dp, 160 dpi) the form stays on screen and "next" has the server check them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NumericAddressesAsOnDevice.class)
public class IdentityStartActivityTest {

    @Rule
    public final RiderServer server = new RiderServer(path -> {
        // Default answer is status 1 with empty data; the two branches below only replace the data
        // for their paths.
        String answer = "{\"status\":\"1\",\"data\":{}}";
        if (path.contains("get-face-sdk-token")) {
            answer = "{\"status\":\"1\",\"data\":{\"token\":\"tk1\",\"startTime\":\"1\",\"ticketId\":\"t1\"}}";
        } else if (path.contains("identity-ocr")) {
            answer = "{\"status\":\"1\",\"data\":{\"name\":\"Li Lei\",\"identityNumber\":\"110101199001011234\"}}";
        }
        return answer;
    });
    @Rule
    public final LocalOss oss = new LocalOss();
    /**
     * Same list the server rule records into, read by asked().
     */
    private final java.util.List<String> requests = server.requests;

    @Test
    public void nextFetchesAFaceTokenAndOpensTheFaceCheck() throws Exception {
        // Puts the login manager on a known scene first, so the wait below passes only once the
        // screen has moved it to FaceVerify.
        CNLoginManager.navByScene(null, "none");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), IdentityStartActivity_.class)
                .putExtra(IdentityStartActivity.EXTRA_ALIYUN_ENABLE, true);
        IdentityStartActivity_ screen = Robolectric.buildActivity(IdentityStartActivity_.class, start).setup().get();
        screen.findViewById(R.id.dwd_next).performClick();
        waitFor(() -> "FaceVerify".equals(CNLoginManager.getLastScene()));
        // Rider 77, city 21 and type 2 must appear in this order as one substring of the token
        // request.
        assertTrue(asked("riderId=77&cityId=21&type=2"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void cardPhotosBringBackTheOcrNameAndNumber() throws Exception {
        FlashWeexManager.getInstance().init(DwdRiderApplication.getInstance());
        IdentityStartActivity_ start = Robolectric.buildActivity(IdentityStartActivity_.class).setup().get();
        start.findViewById(R.id.dwd_next).performClick();
        // The auth screen is built from the intent the start screen fired, so it gets whatever
        // extras the start screen set.
        IdentityAuthActivity_ screen = Robolectric.buildActivity(IdentityAuthActivity_.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        File photo = new File(screen.getFilesDir(), "card.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A blank 640x400 image is enough, because the name and number come from the server's
            // OCR answer.
            Bitmap.createBitmap(640, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Each side opens a picker, and answering with PHOTO_PATH hands the screen that file,
        // which is why two objects end up in the store.
        for (int side : new int[] {R.id.dwd_front_image, R.id.dwd_back_image}) {
            screen.findViewById(side).performClick();
            shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().putExtra("PHOTO_PATH", photo.getPath()));
        }
        TextView name = screen.findViewById(R.id.dwd_name);
        // Waits until the OCR answer has filled the name field.
        waitFor(() -> name.length() > 0);
        assertEquals("Li Lei", name.getText().toString());
        assertEquals("110101199001011234", ((TextView) screen.findViewById(R.id.dwd_identity_number)).getText().toString());
        assertEquals(2, oss.objects.size());
        // The front image travels as a query parameter of a recorded request.
        assertTrue(asked("frontImage="));
        // Each form view must be drawn on the 360x640dp mdpi window and not pushed off it by the
        // photos.
        for (int id : new int[] {R.id.dwd_name, R.id.dwd_identity_number, R.id.dwd_modify_name, R.id.dwd_modify_number, R.id.identity_number}) {
            PersonalTapsOnScreenTest.onScreen(screen, id);
        }
        PersonalTapsOnScreenTest.onScreen(screen, R.id.dwd_next).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // The space in the name is sent encoded as %20, so the match uses that form.
        assertTrue(asked("check-auth-info.json?cityId=21&riderId=77&name=Li%20Lei&identityNumber=110101199001011234"));
        assertEquals(LivenessDetectionActivity_.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * True when any recorded request contains the text; order and count don't matter.
     */
    private boolean asked(String part) {
        for (String request : requests) {
            if (request.contains(part)) {
                return true;
            }
        }
        return false;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 2000 passes of a 10 ms sleep plus a looper idle, about 20 seconds. The sleep lets
        // replies arrive off the main thread, and the idle runs what they posted.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks once more, so a timeout fails here with its own message.
        assertTrue("timed out", done.getAsBoolean());
    }
}
