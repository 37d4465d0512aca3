/*
 * Exercises three router helpers with MilavanConfig set to the DAILY environment before each test.
 * The first checks that Routers.showDialogIfInitialised starts the dialog activity with its model
 * as an extra. The second checks that Otto's pop walk finishes started pages until one matches a
 * stored target URL. The third checks SessionTypeUtil.checkSession's answer for URLs with and
 * without a bizSessionType parameter. Otto keeps its pop target and result in static state, so
 * both are cleared after every test.
 */
package com.milavan.sdk.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.config.MilavanEnv;
import com.milavan.sdk.checker.SessionTypeUtil;
import com.milavan.sdk.common.model.DialogModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Router helpers the push and H5 pages lean on: the push dialog screen, the pop-to-page walk, the session check. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushDialogAndPopTest {

    @Before
    public void init() {
        // Runs before every test, so each helper finds the configuration already set when it is
        // called.
        MilavanConfig.init(new MilavanConfig.Builder(RuntimeEnvironment.getApplication()).env(MilavanEnv.DAILY).build());
    }

    @After
    public void reset() {
        // The pop target and result are static on Otto, so leaving them set would let one test's
        // walk finish pages in the next.
        Otto.setPopTarget(null);
        Otto.setPopResult(null);
    }

    @Test
    public void pushDialogOpensDialogScreenWithItsModel() {
        Application app = RuntimeEnvironment.getApplication();
        DialogModel model = new DialogModel("", "您已在其他设备登录", null, "cp://punishdetail");
        assertTrue(Routers.showDialogIfInitialised(app, model));

        // The shadowed application records the started intent, and its component is compared by
        // class name as a string.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.milavan.sdk.common.base.DialogActivity", started.getComponent().getClassName());
        DialogModel sent = started.getParcelableExtra("dialog_model");
        assertEquals("您已在其他设备登录", sent.msg);
        assertEquals("cp://punishdetail", sent.url);
        // userDefaultButton comes back true for a model built with these four arguments.
        assertTrue(sent.userDefaultButton);
    }

    @Test
    public void popClosesPagesUntilTheTarget() {
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        Activity target = Robolectric.buildActivity(Activity.class).setup().get();
        // Worked case: detail.html differs from the target's list.html, so that page is finished.
        // list.html?tab=2 still counts as the target although its query differs from tab=1, so it
        // stays open.
        Otto.setPopTarget("https://pages.example/list.html?tab=1");

        Otto.startCheck(other, "https://pages.example/detail.html");
        Otto.startCheck(target, "https://pages.example/list.html?tab=2");

        assertTrue(other.isFinishing());
        assertFalse(target.isFinishing());
        // After the walk reaches its page, a bare list.html with no query is still reported as the
        // target.
        assertTrue(Otto.isPopTarget("https://pages.example/list.html"));
    }

    @Test
    public void pageNamingASessionTypeNeedsThatSession() {
        Application app = RuntimeEnvironment.getApplication();
        // A URL with no bizSessionType passes. One naming type_session_group fails, because the
        // test app holds no such session.
        assertTrue(SessionTypeUtil.checkSession(app, "https://pages.example/a.html"));
        assertFalse(SessionTypeUtil.checkSession(app, "https://pages.example/a.html?bizSessionType=type_session_group"));
    }
}
