/*
 * A loop opens at most MAX_SCREENS activities, each from the intent the previous one started, and
 * stops early when a screen starts nothing. For each screen it advances the looper, dumps texts
 * and an image, answers the privacy dialog if one is shown and dumps again, then takes the next
 * intent. A login screen that starts nothing leads to one sign-in and a wait of up to 10 seconds;
 * loginAccepted keeps that to a single time. The shot counter numbers images across the whole run,
 * and the local server is stopped in a finally block whatever the outcome.
 */
package com.weldaro.rider;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.sun.net.httpserver.HttpServer;
import com.weldaro.phone.android.mobilesdk.common_model.BaseUrl;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * The start command (not a test: surefire only runs *Test classes unless named with -Dtest).
 * Robolectric creates the Application named in the manifest; the runner opens the manifest's
 * launcher activity and then follows the screens that the app itself starts: the loading screen
 * (agreeing to the privacy terms when asked), the login screens and, once the login stand-in is
 * accepted with CNLoginManager.acceptLogin and the rider login is answered by a local server, the
 * main screen. For each screen it prints the visible texts and writes target/start/NN-Name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartRun {

    /**
     * Upper bound on screens opened, so a chain of screens that keeps starting activities still
     * ends.
     */
    private static final int MAX_SCREENS = 8;
    /**
     * Relative path, resolved against the process's working directory.
     */
    private final File outDir = new File("target/start");
    /**
     * Keeps a reference to each built controller for the rest of the run.
     */
    private final List<ActivityController<? extends Activity>> open = new ArrayList<>();
    /**
     * Image counter, incremented before each file name is built, so the first image is numbered
     * 01.
     */
    private int shot;
    /**
     * Set once acceptLogin has run, so a later login screen is not signed in again.
     */
    private boolean loginAccepted;

    @Test
    public void start() throws Exception {
        // The result of mkdirs is ignored; an existing folder is fine, and a failure shows up when
        // the first image cannot be written.
        outDir.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[start] application: " + app.getClass().getName());

        HttpServer server = startRiderServer();
        try {
            // The rider API base address is a setting; it points at the local server.
            String local = "http://localhost:" + server.getAddress().getPort() + "/";
            // Only the app's own Application type has setUrl; under any other Application only the
            // static gateway field points at the server.
            if (app instanceof DwdApplication) {
                ((DwdApplication) app).setUrl(local);
            }
            BaseUrl.NEW_IP = local;
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // getLaunchIntentForPackage returns null when no activity in the manifest has the main
            // launcher filter.
            if (intent == null) {
                throw new AssertionError("the manifest names no launcher activity");
            }
            // Either limit ends the loop: the screen cap, or a null intent left by the previous
            // round.
            for (int screen = 0; screen < MAX_SCREENS && intent != null; screen++) {
                Activity activity = launch(intent);
                idle(2000);
                show(activity);
                // After agreeing, the same screen is idled and dumped again, so its state after
                // consent gets its own texts and image.
                if (answerPrivacyDialog(activity)) {
                    idle(2000);
                    show(activity);
                }
                // Taking the intent removes it from the shadow queue, so each started activity is
                // followed once.
                intent = nextStarted(activity);
                // Sign-in happens only when the screen started nothing, no sign-in has run yet and
                // the class name contains Login.
                if (intent == null && !loginAccepted && isLoginScreen(activity)) {
                    acceptLogin(app);
                    intent = waitForNextStarted(activity, 10000);
                }
                if (intent == null) {
                    System.out.println("[start] " + activity.getClass().getSimpleName() + " starts no further screen");
                }
            }
        } finally {
            server.stop(0);
        }
    }

    /**
     * Requires an explicit intent; the named class is loaded with Class.forName and driven through
     * setup, which creates, starts and resumes it. No looper time passes here; the caller idles
     * afterwards.
     */
    private Activity launch(Intent intent) throws Exception {
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (name == null) {
            throw new AssertionError("started intent has no component: " + intent);
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        System.out.println("[start] screen: " + name);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        open.add(controller);
        return controller.get();
    }

    /**
     * Prefers an intent started on the activity and falls back to one started on the application
     * context; each call removes what it returns.
     */
    private Intent nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    /**
     * Looper time and wall time differ: each round advances the looper clock 500 ms but waits only
     * 50 ms of real time, so a 10-second timeout covers many rounds. Returns null when the timeout
     * passes with nothing started.
     */
    private Intent waitForNextStarted(Activity activity, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            idle(500);
            Intent next = nextStarted(activity);
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** Runs the main looper over the given span, so posted work and short delays are done. */
    private static void idle(long ms) {
        // idleFor runs tasks due within the span; the extra idle then runs anything already due
        // that those tasks posted.
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Judged only by the full class name containing Login, so a package name with that word
     * matches too.
     */
    private static boolean isLoginScreen(Activity activity) {
        String name = activity.getClass().getName();
        return name.contains("Login");
    }

    /** The explicit sign-in that the login stand-in waits for. */
    private void acceptLogin(Application app) {
        // Account 1001 matches the riderId that the local server returns for the rider login.
        CnLoginInfo info = new CnLoginInfo();
        info.setCnAccountId(1001L);
        info.setEmployeeId("1001");
        info.setSid("start-run-session");
        CnUserInfo user = new CnUserInfo();
        user.setCnAccountId(1001L);
        user.setName("Start Run Rider");
        user.setLoginId("start-run");
        user.setMobile("10000000000");
        System.out.println("[start] login accepted for the start run's rider");
        CNLoginManager.acceptLogin(app, info, user, null);
        // Set after the call, so if acceptLogin throws the flag stays false.
        loginAccepted = true;
    }

    /** Clicks the agree button of a shown privacy dialog; false when none is shown. */
    private boolean answerPrivacyDialog(Activity activity) {
        // Only the most recently created dialog is checked; an older dialog still on screen is not
        // looked at.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return false;
        }
        // The string id is looked up by name at run time; 0 means the package has no such
        // resource, and the dialog is then left alone.
        int agreeId = activity.getResources().getIdentifier("dwd_privacy_agree", "string", activity.getPackageName());
        if (agreeId == 0) {
            return false;
        }
        // The agree label must equal a TextView's text exactly somewhere under the dialog's
        // window.
        View agree = findByText(dialog.getWindow().getDecorView(), activity.getString(agreeId));
        if (agree == null) {
            return false;
        }
        System.out.println("[start] privacy terms: agree");
        agree.performClick();
        return true;
    }

    private void show(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        View root = activity.getWindow().getDecorView();
        System.out.println("[start] --- " + name + " ---");
        for (String text : texts(root)) {
            System.out.println("[start]   " + text);
        }
        writePng(root, name);
        // The latest dialog can come from an earlier screen if it is still showing, and is then
        // dumped with this screen's name.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogRoot = dialog.getWindow().getDecorView();
            System.out.println("[start] --- " + name + " dialog ---");
            for (String text : texts(dialogRoot)) {
                System.out.println("[start]   " + text);
            }
            writePng(dialogRoot, name + "-dialog");
        }
    }

    /**
     * LinkedHashSet keeps texts in tree order and drops repeats, so a label shown twice prints
     * once.
     */
    private static Set<String> texts(View root) {
        Set<String> out = new LinkedHashSet<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, Set<String> out) {
        // A view that is not VISIBLE is skipped with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are dropped and the rest are stored trimmed.
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /**
     * Depth-first; returns the first exact match, whether visible or not.
     */
    private static View findByText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void writePng(View root, String name) throws Exception {
        // A root with no size falls back to 720 by 1280 pixels, which is 360 by 640 dp at the
        // xhdpi factor of 2 set in the class config.
        int width = root.getWidth() > 0 ? root.getWidth() : 720;
        int height = root.getHeight() > 0 ? root.getHeight() : 1280;
        // Without a width the root is measured exactly to the fallback size and laid out at the
        // origin, so draw has bounds to paint into.
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White is painted first, so transparent parts of the window show as white in the PNG.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        // Example: the third image, for a screen named Foo, is 03-Foo.png; %02d pads the number to
        // two digits.
        File file = new File(outDir, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 is ignored for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start]   image: " + file.getPath());
    }

    /**
     * A local stand-in for the rider server: the login answers the start run's rider, every other
     * call an empty object.
     */
    private static HttpServer startRiderServer() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Only a path ending in the rider login endpoint gets a rider record; every other
            // path, whatever the method, gets an empty object.
            String body = path.endsWith("/rider/base/login.json")
                    ? "{\"riderId\":1001,\"riderName\":\"Start Run Rider\",\"token\":\"start-run-token\","
                    + "\"homPageType\":0,\"cnVerifiedStatus\":1,\"jobType\":1,\"riderType\":1}"
                    : "{}";
            System.out.println("[start] server: " + exchange.getRequestMethod() + " " + path);
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
            // The content length is the exact byte count of the UTF-8 body.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        });
        server.start();
        return server;
    }
}
