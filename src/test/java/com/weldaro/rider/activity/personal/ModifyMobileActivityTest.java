package com.weldaro.rider.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import java.util.function.BooleanSupplier;

import com.weldaro.rider.R;
import com.weldaro.rider.RiderServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Modify mobile: the code button sends the change-mobile code request for the new number and tells the
 * rider the code has been sent; the submit button sends the change with the typed name, id number, both
 * numbers and the code.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyMobileActivityTest {

    @Rule
    public final RiderServer server = new RiderServer(path -> "{\"status\":\"1\",\"data\":\"ok\"}");

    @Test
    public void codeButtonSendsTheChangeMobileCodeRequest() throws Exception {
        ModifyMobileActivity_ screen = Robolectric.buildActivity(ModifyMobileActivity_.class).setup().get();
        ((EditText) screen.findViewById(R.id.dwd_modify_new_mobile_view)).setText("13800000000");
        screen.findViewById(R.id.get_verification_code_view).performClick();
        String sent = screen.getString(R.string.dwd_message_code_has_send);
        for (int i = 0; i < 2000 && !sent.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(sent, ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests.stream().anyMatch(r ->
                r.startsWith("/apis/common/sms/get-captcha.json?mobile=13800000000&type=changeMobile&isVoice=0")));
    }

    @Test
    public void submitSendsTheNewMobileWithItsCode() throws Exception {
        ModifyMobileActivity_ screen = Robolectric.buildActivity(ModifyMobileActivity_.class).setup().get();
        ((EditText) screen.findViewById(R.id.dwd_modify_name_view)).setText("Li Lei");
        ((EditText) screen.findViewById(R.id.dwd_modify_id_num_view)).setText("11010519491231002X");
        ((EditText) screen.findViewById(R.id.dwd_modify_old_mobile_view)).setText("13800000000");
        ((EditText) screen.findViewById(R.id.dwd_modify_new_mobile_view)).setText("13900000000");
        ((EditText) screen.findViewById(R.id.dwd_modify_verification_view)).setText("1234");
        screen.findViewById(R.id.dwd_modify_submit_view).performClick();
        BooleanSupplier sent = () -> server.requests.stream().anyMatch(r ->
                r.startsWith("/v96/rider/base/change-rider-mobile.json?")
                        && r.contains("cityId=21&riderId=77&realName=Li%20Lei&identityCard=11010519491231002X&oldMobile=13800000000&newMobile=13900000000&captcha=1234"));
        for (int i = 0; i < 2000 && !sent.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(server.requests.toString(), sent.getAsBoolean());
    }
}
