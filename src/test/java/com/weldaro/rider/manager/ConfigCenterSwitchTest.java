package com.weldaro.rider.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milavan.sdk.base.utils.PrivacyAgreementShareStore;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.divine.sdk.DiagnoseSDK;
import com.weldaro.rider.SignedInRider;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.containerservice.DwdConfigService;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * After the rider's login the operate SDK fills the config center from the gateway for the app's
 * domain, and the entries take effect: sls_net_config switches the diagnostics out of simple mode.
 * The config service that the app start registers carries the app key of the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigCenterSwitchTest {

    /** The privacy answer is cached in a static that the Application reads when it is created. */
    @BeforeClass
    public static void agreed() throws Exception {
        Field agreed = PrivacyAgreementShareStore.class.getDeclaredField("isAgree");
        agreed.setAccessible(true);
        agreed.set(null, true);
    }

    @Rule
    public final SignedInRider rider = new SignedInRider(api -> "mtop.milavan.config.center.query".equals(api)
            ? "{\"configs\":[{\"handle_name\":\"config-center\",\"key\":\"sls_net_config\",\"page_url\":\"{\\\"isSimpleMode\\\":false}\"}]}"
            : "{}");

    @Test
    public void loginFillsTheConfigCenterAndItsSlsSwitchTakesEffect() throws Exception {
        DwdConfigService config = (DwdConfigService) ServiceContainer.getInstance().getService("ConfigService");
        assertEquals("YOUR_APP_KEY", config.appKey);
        assertTrue(DiagnoseSDK.isSimpleMode());

        DwdRiderApplication.getInstance().setRiderId("77");
        OperateDomainManager.getInstance().invokeAfterLogin();
        for (int i = 0; i < 2000 && DiagnoseSDK.isSimpleMode(); i++) {
            Thread.sleep(10);
        }
        assertTrue(String.valueOf(rider.apis), rider.apis.contains("mtop.milavan.config.center.query"));
        assertEquals(false, DiagnoseSDK.isSimpleMode());
    }
}
