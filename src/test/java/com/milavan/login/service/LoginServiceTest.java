/*
 * Builds a session from an enterprise account and a personal account that carry different CP
 * codes. It checks that the enterprise account is mapped under its own code. assertSame requires
 * the very same instance, not an equal copy.
 */
package com.milavan.login.service;

import static org.junit.Assert.assertSame;

import com.milavan.login.api.UserInfoDO;
import com.milavan.login.data.EnterpriseSession;
import com.milavan.login.data.PersonalSession;
import com.milavan.login.data.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The session kept when the station CP login answers 371 finds the enterprise account by its own CP code. */
@RunWith(RobolectricTestRunner.class)
public class LoginServiceTest {

    @Test
    public void enterpriseSessionIsKeyedByItsOwnCpCode() {
        EnterpriseSession enterprise = new EnterpriseSession();
        enterprise.userInfoDO = new UserInfoDO();
        enterprise.userInfoDO.cpCode = "CP_ENTERPRISE";
        PersonalSession personal = new PersonalSession();
        personal.userInfoDO = new UserInfoDO();
        // A different code on the personal account means a session keyed by the personal code
        // would miss on the lookup below, so the test tells the two keys apart.
        personal.userInfoDO.cpCode = "CP_PERSONAL";

        Session session = new LoginService().constructSession(enterprise, personal);

        assertSame(enterprise, session.getEnterpriseAccounts().get("CP_ENTERPRISE"));
    }
}
