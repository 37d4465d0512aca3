/*
 * Runs the mobile-change screen, and the login screen it leads to, against a RiderServer rule. The
 * rule answers login.json with rider 77 and a token, and answers the first get-captcha.json with
 * error 9120 asking for a picture code. Every other path gets an empty success payload. The
 * captchas counter is an instance field, so each test starts with the first captcha refused unless
 * it sets the counter itself. The privacy agreement flag is forced true once for the class, by
 * reflection, before any screen is created. Each step waits on its own condition for up to 2000
 * passes of a 10 ms sleep plus a full main-looper idle.
 */
package com.weldaro.rider.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.milavan.sdk.base.utils.PrivacyAgreementShareStore;
import com.weldaro.rider.R;
import com.weldaro.rider.RiderServer;
import com.weldaro.rider.WebPageOnScreen;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.activity.common.LoginActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.PicVerifyCodeDialog;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Modify mobile: its five fields take their row's width with a hint; the code button sends the change-mobile code request for the new number, and when the
 * server asks for a picture code (its field a row's width with a hint, in a dialog of 300dp or more), a tap on the picture refreshes it for the rider's city; with the
 * picture code typed, the rider is told the code has been sent; the submit button sends the change
 * with the typed name, id number, both numbers and the code, and the login screen it then opens signs
 * the rider in with the new number and a captcha and opens the main screen, which stays, with the
 * rider counted as signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyMobileActivityTest {

    @BeforeClass
    public static void agreed() throws Exception {
        // isAgree is static, so set(null, true) writes it without an instance, before the first
        // screen of the class starts.
        Field agreed = PrivacyAgreementShareStore.class.getDeclaredField("isAgree");
        agreed.setAccessible(true);
        agreed.set(null, true);
    }

    /**
     * JUnit creates a new test instance for each test, so this count of get-captcha calls starts
     * at 0 every time.
     */
    private int captchas;

    /**
     * captchas++ == 0 holds only on the first get-captcha call, so that call returns 9120 and
     * later calls succeed. The && short-circuits, so no other path advances the counter.
     */
    @Rule
    public final RiderServer server = new RiderServer(path -> path.endsWith("/login.json")
            ? "{\"riderId\":77,\"token\":\"t77\"}" : path.endsWith("get-captcha.json") && captchas++ == 0
            ? "{\"errorCode\":9120,\"errorMsg\":\"picture code\"}" : "{\"status\":\"1\",\"data\":{}}");

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void codeButtonSendsTheChangeMobileCodeRequestAfterThePictureCode() throws Exception {
        ModifyMobileActivity_ screen = Robolectric.buildActivity(ModifyMobileActivity_.class).setup().get();
        // the five fields take their row's width with a hint
        for (EditText field : new EditText[]{screen.nameView, screen.idNumView, screen.oldMobileView, screen.newMobileView, screen.verificationView}) {
            // Each field's width must equal its row's width minus the row's left and right
            // padding, which is the whole inside of the row.
            android.view.View row = (android.view.View) field.getParent();
            assertTrue(field.getWidth() + " of " + row.getWidth(), field.getHint().length() > 0 && field.isShown()
                    && field.getWidth() == row.getWidth() - row.getPaddingLeft() - row.getPaddingRight());
        }
        ((EditText) screen.findViewById(R.id.dwd_modify_new_mobile_view)).setText("13800000000");
        // Only the new number is filled before the code button is pressed, and the requests below
        // are expected to carry it.
        screen.findViewById(R.id.get_verification_code_view).performClick();
        // Waits for the picture-code dialog that the 9120 reply brings up.
        for (int i = 0; i < 2000 && !(ShadowDialog.getLatestDialog() instanceof PicVerifyCodeDialog); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Dialog picture = ShadowDialog.getLatestDialog();
        EditText code = picture.findViewById(R.id.dwd_input_pic_verify_code);
        android.view.View box = (android.view.View) code.getParent();
        // The code field must fill its parent box, and the box must be at least 300 px wide, which
        // is 300dp at mdpi.
        assertTrue(code.getWidth() + " of " + box.getWidth(), code.getHint().length() > 0 && code.isShown()
                && code.getWidth() == box.getWidth() && box.getWidth() >= 300);
        // Tapping the picture asks for a new one. The refresh request must carry city 21 and the
        // new mobile, and the trailing & in the pattern requires another parameter after the
        // mobile.
        picture.findViewById(R.id.dwd_show_pic_verify_code).performClick();
        BooleanSupplier refreshed = () -> server.requests.stream().anyMatch(r ->
                r.startsWith("/apis/common/sms/refresh-image-captcha.json?") && r.contains("&cityId=21&mobile=13800000000&"));
        for (int i = 0; i < 2000 && !refreshed.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(server.requests.toString(), refreshed.getAsBoolean());
        ((EditText) picture.findViewById(R.id.dwd_input_pic_verify_code)).setText("abcd");
        // Confirming the picture code sends get-captcha again. The counter is already past 0, so
        // this reply succeeds and the code-sent toast appears.
        picture.findViewById(R.id.dwd_sure).performClick();
        String sent = screen.getString(R.string.dwd_message_code_has_send);
        for (int i = 0; i < 2000 && !sent.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(sent, ShadowToast.getTextOfLatestToast());
        // The successful request is for the new number, with type changeMobile and isVoice=0.
        assertTrue(server.requests.stream().anyMatch(r ->
                r.startsWith("/apis/common/sms/get-captcha.json?mobile=13800000000&type=changeMobile&isVoice=0")));
    }

    @Test
    public void submitSendsTheNewMobileThenCaptchaLoginOpensMainScreen() throws Exception {
        ModifyMobileActivity_ screen = Robolectric.buildActivity(ModifyMobileActivity_.class).setup().get();
        ((EditText) screen.findViewById(R.id.dwd_modify_name_view)).setText("Li Lei");
        ((EditText) screen.findViewById(R.id.dwd_modify_id_num_view)).setText("11010519491231002X");
        ((EditText) screen.findViewById(R.id.dwd_modify_old_mobile_view)).setText("13800000000");
        ((EditText) screen.findViewById(R.id.dwd_modify_new_mobile_view)).setText("13900000000");
        ((EditText) screen.findViewById(R.id.dwd_modify_verification_view)).setText("1234");
        // All five fields are filled before submit, and the space in the name is expected as %20
        // in the query.
        screen.findViewById(R.id.dwd_modify_submit_view).performClick();
        BooleanSupplier sent = () -> server.requests.stream().anyMatch(r ->
                r.startsWith("/v96/rider/base/change-rider-mobile.json?")
                        && r.contains("cityId=21&riderId=77&realName=Li%20Lei&identityCard=11010519491231002X&oldMobile=13800000000&newMobile=13900000000&captcha=1234"));
        for (int i = 0; i < 2000 && !sent.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(server.requests.toString(), sent.getAsBoolean());

        // The login screen it opens signs the rider in with the new number and its captcha.
        for (int i = 0; i < 2000 && !screen.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The login screen is built from the intent the finished screen started, so it gets
        // whatever extras the change flow set.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), next.getComponent().getClassName());
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class, next).setup().get();
        ((EditText) login.findViewById(R.id.user_login_edit)).setText("13900000000");
        ((EditText) login.findViewById(R.id.verification_code_edit)).setText("4321");
        // The server answers this login with riderId 77 and token t77.
        login.findViewById(R.id.login_button).performClick();
        for (int i = 0; i < 2000 && !login.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(LauncherActivity_.class.getName(), main.getComponent().getClassName());
        LauncherActivity_ launcher = Robolectric.buildActivity(LauncherActivity_.class, main).setup().get();
        // Five seconds of looper time lets any delayed work on the launcher run, and the launcher
        // must still be open afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertFalse(launcher.isFinishing());
        // After the login reply, the application must report the rider as signed in.
        assertTrue(DwdRiderApplication.getInstance().isLogined());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void loginFormAfterTheChangeHasWideHintedFieldsAsksForACodeAndSendsTheLogin() throws Exception {
        captchas = 1; // the code is sent at once, without a picture code
        ModifyMobileActivity_ screen = Robolectric.buildActivity(ModifyMobileActivity_.class).setup().get();
        // The field ids line up by index with the texts in typed.
        int[] fields = {R.id.dwd_modify_name_view, R.id.dwd_modify_id_num_view, R.id.dwd_modify_old_mobile_view, R.id.dwd_modify_new_mobile_view, R.id.dwd_modify_verification_view};
        String[] typed = {"Li Lei", "11010519491231002X", "13800000000", "13900000000", "1234"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) screen.findViewById(fields[i])).setText(typed[i]);
        }
        WebPageOnScreen.fingerTap(screen.findViewById(R.id.dwd_modify_submit_view));
        for (int i = 0; i < 2000 && !screen.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The login screen is built from the intent the finished change screen started.
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        EditText phone = login.findViewById(R.id.user_login_edit);
        EditText code = login.findViewById(R.id.verification_code_edit);
        android.view.View getCode = login.findViewById(R.id.get_verification_code_view);
        phone.setText("13900000000");
        android.view.View clear = login.findViewById(R.id.dwd_user_phone_clear_view);
        // Idling lets the clear button, shown once a number is typed, be laid out before the
        // widths are read.
        shadowOf(Looper.getMainLooper()).idle();
        // the phone field spans its row beside its clear, the code field beside 'get verify code', both hinted while empty
        assertTrue(phone.getWidth() + " + " + clear.getWidth(), clear.isShown() && phone.getWidth() >= 260
                && phone.getWidth() + clear.getWidth() == ((android.view.View) phone.getParent()).getWidth());
        // The code field and the get-code button must together fill their row exactly, with at
        // least 180 px left for the code field. The code field is still empty, so its hint is what
        // it displays.
        assertTrue(code.getWidth() + " + " + getCode.getWidth(), code.getText().length() == 0 && code.getHint().length() > 0
                && code.getWidth() + getCode.getWidth() == ((android.view.View) code.getParent()).getWidth() && code.getWidth() >= 180);
        // When the phone field is emptied again, it must still have a hint to show.
        phone.setText("");
        assertTrue(phone.getHint().length() > 0);
        phone.setText("13900000000");
        // captchas is 1 in this test, so this get-captcha gets the success reply and no picture
        // dialog appears.
        WebPageOnScreen.fingerTap(getCode);
        BooleanSupplier asked = () -> server.requests.stream().anyMatch(r ->
                r.startsWith("/apis/common/sms/get-captcha.json?mobile=13900000000&") && r.contains("isVoice=0"));
        for (int i = 0; i < 2000 && !asked.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(server.requests.toString(), asked.getAsBoolean());
        code.setText("4321");
        shadowOf(Looper.getMainLooper()).idle();
        // Every control of the form must be shown, lie within the 360x640 window, and be at least
        // 40 px tall, which is 40dp at mdpi.
        for (int id : new int[]{R.id.dwd_user_phone_clear_view, R.id.get_verification_code_view, R.id.dwd_speech_verification_code_view, R.id.login_button, R.id.dwd_service_protocol_toggle, R.id.dwd_agreement_view, R.id.dwd_user_verify_code_clear_view}) {
            android.view.View tap = login.findViewById(id);
            android.graphics.Rect r = new android.graphics.Rect();
            // getGlobalVisibleRect fills r with the visible part of the view, and returns false
            // when none of it is visible.
            assertTrue(tap + " " + r, tap.isShown() && tap.getGlobalVisibleRect(r) && r.bottom <= 640 && r.right <= 360 && r.height() >= 40);
        }
        WebPageOnScreen.fingerTap(login.findViewById(R.id.login_button));
        BooleanSupplier sent = () -> server.requests.stream().anyMatch(r ->
                r.contains("/rider/base/login.json?") && r.contains("mobile=13900000000&riderId=&captcha=4321&"));
        for (int i = 0; i < 2000 && !sent.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(server.requests.toString(), sent.getAsBoolean());
    }
}
