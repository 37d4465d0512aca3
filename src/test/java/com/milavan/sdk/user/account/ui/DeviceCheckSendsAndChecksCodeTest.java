package com.milavan.sdk.user.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.milavan.phoenix.Configuration;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierGateway;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.user.LoginError;
import com.milavan.sdk.user.LoginListener;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.entity.UserInfo;
import com.milavan.sdk.user.push.ACCSPushManager;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The new-device check (cp://device.check) sends a code to the courier's phone, checks the typed code and signs the courier in again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceCheckSendsAndChecksCodeTest {

    /**
     * One account answers both the enterprise login and, wrapped in login_info, the personal
     * sign-in; its mobile is the number the screen must show.
     */
    private static final String ACCOUNT = "{\"sessionDO\":{\"session_code\":\"E1\",\"refresh_token\":\"R1\"},"
            + "\"userInfoDO\":{\"cnUserId\":11,\"cpCode\":\"CP1\",\"realName\":\"Li\",\"mobile\":\"13800001111\"}}";

    /**
     * Answers by method: the code request gets the mobile and security code S9, the check gets
     * true, the two logins get the account, and anything else an empty object.
     */
    @Rule
    public final CourierGateway gateway = new CourierGateway(method -> "{\"result\":{\"data\":"
            + (method.endsWith("device.sendcode") ? "{\"mobile\":\"13800001111\",\"securityCode\":\"S9\"}"
            : method.endsWith("device.checkcode") ? "true"
            : method.endsWith("enterpriselogin") ? ACCOUNT
            : method.endsWith("ssopersonal") ? "{\"login_info\":" + ACCOUNT + "}"
            : "{}") + "}}");
    /**
     * Declared after gateway, so its initialiser runs once the rule exists; declared before it,
     * this would read a null gateway.
     */
    private final List<String> forms = gateway.forms;

    @After
    public void tearDown() throws Exception {
        // the logins set up the SDK's route keeper, which adds its interceptors to the process-wide router
        Field keeper = CourierSDK.class.getDeclaredField("mRouterPresenter");
        keeper.setAccessible(true);
        keeper.set(CourierSDK.instance(), null);
        // Clears the three router lists in place so interceptors from this test's logins do not
        // act on later tests.
        for (String list : new String[]{"requestInterceptors", "targetInterceptors", "httpObservers"}) {
            Field f = Configuration.class.getDeclaredField(list);
            f.setAccessible(true);
            ((List<?>) f.get(Phoenix.configuration())).clear();
        }
    }

    /**
     * Polls up to 2000 times, 10 ms apart, idling the main looper each round, and returns quietly
     * on timeout.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void sentCodeIsCheckedAndTheCourierSignsInAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CourierSDK.instance().setAccountService(null);
        ACCSPushManager.initialize(app); // the push channel the logins bind to, as the app start sets it up
        UserInfo courier = new UserInfo();
        courier.setCpCode("CP1");
        // CP code and user id together form the login id CP1:u7 that the device-check requests
        // must carry.
        courier.setUserId("u7");
        List<String> login = new CopyOnWriteArrayList<>();
        CourierSDK.instance().accountService().login(app, courier, null, new LoginListener() {
            @Override
            public void onSuccess() {
                login.add("ok");
            }

            @Override
            public void onFailure(LoginError error) {
                login.add(error.message);
            }
        });
        await(() -> !login.isEmpty());
        // Clears the login's requests so the indices below count only the device check's calls: 0
        // sends the code, 1 checks it, 2 signs in again.
        forms.clear();

        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("cp://device.check")).setPackage(app.getPackageName());
        assertEquals(DeviceCheckActivity.class.getName(), app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        DeviceCheckActivity screen = Robolectric.buildActivity(DeviceCheckActivity.class, open).setup().get();
        // Waits for the submit button to be enabled before reading the first request.
        await(() -> screen.findViewById(R.id.submitButton).isEnabled());
        assertTrue(forms.toString(), forms.get(0).contains("method=milavan.member.wireless.courier.device.sendcode") && forms.get(0).contains("login_id=CP1:u7"));
        // The label shows the mobile number from the send-code answer.
        assertTrue(((TextView) screen.findViewById(R.id.label2)).getText().toString().contains("13800001111"));

        ((EditText) screen.findViewById(R.id.codeInput)).setText("5678");
        screen.findViewById(R.id.submitButton).performClick();
        // The screen finishing marks the end of the check and the sign-in that follows it.
        await(screen::isFinishing);

        // The check sends S9, the security code from the first answer, together with the typed
        // 5678 and the same login id.
        assertTrue(forms.toString(), forms.get(1).contains("security_code=S9") && forms.get(1).contains("check_code=5678") && forms.get(1).contains("login_id=CP1:u7"));
        // The third request signs the courier in again.
        assertTrue(forms.toString(), forms.get(2).contains("enterpriselogin"));
        assertTrue(screen.isFinishing());
    }
}
