/*
 * Checks that the user provider found through ARouter describes the rider who was just signed in.
 * The test signs in through CNLoginManager.acceptLogin with an account, an employee id and a list
 * of companies, then reads IUserService.getUser. The company in the answer must be the one whose
 * employee id equals the sign-in's employee id, not simply the first company in the list.
 */
package com.milavan.wireless.userservice;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.network.responseData.CnCompanyInfo;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.wireless.hybridx.ecology.api.Constants;
import com.milavan.wireless.hybridx.ecology.api.HxServiceRegistry;
import com.milavan.wireless.hybridx.ecology.api.user.IUserService;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The registered user provider answers the signed-in rider, with the company whose employee id is his. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserServiceAnswersSignedInRiderTest {

    @After
    public void tearDown() {
        // Signs out after each test so that a later test does not begin with this rider still
        // signed in.
        CNLoginManager.logout(null);
    }

    @Test
    public void userCarriesTheCompanyOfTheSignedInEmployee() {
        Application app = RuntimeEnvironment.getApplication();
        // The context is set before the services are registered, and registration comes before the
        // ARouter lookup below, so the provider path resolves.
        ContextUtil.setContext(app);
        HxServiceRegistry.registerDefaultServices(app);
        CnLoginInfo login = new CnLoginInfo();
        login.setCnAccountId(1001L);
        // Employee id "2002" is a string here but matches the long 2002L of the second company
        // below, which selects "Station Co".
        login.setEmployeeId("2002");
        login.setSid("session");
        CnUserInfo user = new CnUserInfo();
        user.setCnAccountId(1001L);
        user.setName("Rider");
        CnFullInfo full = new CnFullInfo();
        // "Other Co" is listed first on purpose, so the test fails if getUser takes the first
        // company rather than the matching one.
        full.setCnCompanyInfos(Arrays.asList(company(2001L, "Other Co"), company(2002L, "Station Co")));
        CNLoginManager.acceptLogin(app, login, user, full);

        IUserService service = (IUserService) ARouter.getInstance().build(Constants.AROUTER_PATH_USER_SERVICE).navigation();
        JSONObject answer = service.getUser();

        // userId comes from the account id 1001, while cnBusinessUser.userId carries the employee
        // id 2002.
        assertEquals(1001L, answer.getLongValue("userId"));
        assertEquals("Station Co", answer.getString("company"));
        assertEquals(2002L, answer.getJSONObject("cnBusinessUser").getLongValue("userId"));
    }

    private static CnCompanyInfo company(long employeeId, String name) {
        CnCompanyInfo company = new CnCompanyInfo();
        company.setEmployeeId(employeeId);
        company.setEnterpriseName(name);
        return company;
    }
}
