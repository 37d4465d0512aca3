/*
 * Signs a rider in through the login SDK and starts the login screen so the app completes its own
 * login. It then runs the device report service the login starts and checks that the report
 * request carries the token the server answered. Next it fills and submits the mobile change form,
 * waits for that screen to finish, and expects the app to count as logged out. A second test
 * checks that rider info stored after a login result comes back when the same login result is set
 * again.
 */
package com.weldaro.rider.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.weldaro.rider.R;
import com.weldaro.rider.RiderServer;
import com.weldaro.rider.activity.personal.ModifyMobileActivity;
import com.weldaro.rider.activity.personal.ModifyMobileActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.manager.UserInfoManager;
import com.weldaro.rider.model.LoginResult;
import com.weldaro.rider.model.RiderInfo;
import com.weldaro.rider.service.ReportDeviceService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * After a rider login, the rider requests carry the token that the login answered; after a mobile
 * change the rider counts as logged out.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTokenTest {

    /**
     * Only the login path answers with rider data and token tok-42; every other path gets an empty
     * object.
     */
    @Rule
    public final RiderServer server = new RiderServer(path -> path.endsWith("/rider/base/login.json")
            ? "{\"riderId\":1001,\"riderName\":\"Rider\",\"token\":\"tok-42\",\"homPageType\":0,\"cnVerifiedStatus\":1,\"jobType\":1,\"riderType\":1}"
            : "{}");

    @Test
    public void requestsAfterLoginCarryTheTokenAndMobileChangeLogsOut() throws Exception {
        DwdRiderApplication app = (DwdRiderApplication) RuntimeEnvironment.getApplication();
        CnLoginInfo info = new CnLoginInfo();
        info.setCnAccountId(1001L);
        info.setEmployeeId("1001");
        info.setSid("session");
        CnUserInfo user = new CnUserInfo();
        user.setCnAccountId(1001L);
        user.setName("Rider");
        user.setMobile("13800000000");
        // Hands the SDK a login for account 1001, with a session id and user details.
        CNLoginManager.acceptLogin(app, info, user, null);
        // The stored flag starts as false before the login screen runs.
        ShareStoreHelper.putBoolean(app, "ALREADY_LOGIN", false);
        Robolectric.buildActivity(CNLoginActivity.class).setup();
        waitFor(app::isLogined);

        // The login starts the device report, the first rider request after it.
        Intent report;
        // Skips other started services until the device report one. If it was never started,
        // report ends null and the next line fails.
        do {
            report = shadowOf(app).getNextStartedService();
        } while (report != null && !ReportDeviceService.class.getName().equals(report.getComponent().getClassName()));
        // The service is not started for the test, so it is created here and given one start
        // command.
        Robolectric.buildService(ReportDeviceService.class, report).create().startCommand(0, 1);
        waitFor(() -> sent("/rider/base/submit-device-info.json") != null);
        String request = sent("/rider/base/submit-device-info.json");
        // The surrounding ampersands make the match cover the whole token value, not a prefix of a
        // longer one.
        assertTrue(request, request.contains("&token=tok-42&"));

        ModifyMobileActivity modify = Robolectric.buildActivity(ModifyMobileActivity_.class).setup().get();
        ((TextView) modify.findViewById(R.id.dwd_modify_name_view)).setText("Rider");
        ((TextView) modify.findViewById(R.id.dwd_modify_id_num_view)).setText("11010519491231002X");
        ((TextView) modify.findViewById(R.id.dwd_modify_old_mobile_view)).setText("13800000000");
        ((TextView) modify.findViewById(R.id.dwd_modify_new_mobile_view)).setText("13900000000");
        ((TextView) modify.findViewById(R.id.dwd_modify_verification_view)).setText("1234");
        // Submitting with a null argument, in place of a click on a view.
        modify.submitModify(null);
        waitFor(modify::isFinishing);
        assertFalse(app.isLogined());
    }

    /** The rider info saved for a rider comes back when his login result is set again. */
    @Test
    public void riderInfoSavedForTheRiderComesBackWithHisLogin() {
        LoginResult login = new LoginResult();
        login.riderId = 1001;
        RiderInfo info = new RiderInfo();
        info.siteCityId = "330100";
        info.dutyType = 2;
        UserInfoManager.getInstance().updateLoginResult(login);
        UserInfoManager.getInstance().updateRiderInfo(info);

        // Setting the same rider's login result a second time should restore the saved info, so
        // the site id reads back 330100.
        UserInfoManager.getInstance().updateLoginResult(login);
        assertEquals("330100", UserInfoManager.getInstance().getSiteId());
    }

    /**
     * First recorded request containing the path, or null if none was sent yet, which keeps the
     * wait going.
     */
    private String sent(String path) {
        return server.requests.stream().filter(r -> r.contains(path)).findFirst().orElse(null);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 200 passes, each advancing the main looper clock by 100 ms and sleeping 50 ms of
        // real time, about 10 seconds.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
