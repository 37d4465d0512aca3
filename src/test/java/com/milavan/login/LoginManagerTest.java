/*
 * Initialises the login manager with an in-memory map as its secure storage and marks "CP1" as the
 * aligned CP code. It then syncs a session that holds an enterprise account under that code and
 * parses the stored JSON back with fastjson. The assertion shows that the persisted copy flags
 * that enterprise account as available, although nothing in the test sets that flag on the
 * account.
 */
package com.milavan.login;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.milavan.login.api.response.SessionDO;
import com.milavan.login.data.EnterpriseSession;
import com.milavan.login.data.PersonalSession;
import com.milavan.login.data.Session;
import com.milavan.login.support.ISecurityStorage;
import com.milavan.login.support.SPSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** The login SDK keeps the signed-in session in its secure storage. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginManagerTest {

    @Test
    public void storedSessionKeepsTheAlignedCpFlag() {
        // Backing map for the storage interface, so the test can read back exactly what the
        // manager persisted.
        final Map<String, String> stored = new HashMap<>();
        Application app = RuntimeEnvironment.getApplication();
        LoginManager.instance().initSDK(app, null, "1.0", null, new ISecurityStorage() {
            @Override
            public boolean persistString(Context context, String key, String value) {
                stored.put(key, value);
                return true;
            }

            @Override
            public String getString(Context context, String key) {
                return stored.get(key);
            }
        }, true);
        // Set before syncSession so that the sync sees CP1 as the aligned code.
        SPSupport.setAlignCPCode(app, "CP1");
        PersonalSession personal = new PersonalSession();
        personal.sessionDO = new SessionDO();
        personal.sessionDO.session_code = "P9";
        Map<String, EnterpriseSession> enterprises = new HashMap<>();
        // The key matches the aligned code, which is what the stored flag is checked against.
        enterprises.put("CP1", new EnterpriseSession());
        Session session = new Session();
        session.setPrimaryAccount(personal);
        session.setEnterpriseAccounts(enterprises);

        LoginManager.instance().syncSession(session);

        // Parses the raw JSON stored under "login_session_json", so the check covers what was
        // written, not the in-memory session object.
        Session reloaded = JSON.parseObject(stored.get("login_session_json"), Session.class);
        assertTrue(reloaded.getEnterpriseAccounts().get("CP1").isAvailableCP());
    }
}
