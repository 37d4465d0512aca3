/*
 * Checks the test app's entry screens under Robolectric. ShadowBundleDex replaces
 * DexFile.getClassNameList so that the screen's class scan gets the names of the compiled classes
 * in the test-case packages under target/classes. forgetEarlierScan clears the XLTestHelper
 * singleton so each test scans afresh. The tests build TestMainActivity or
 * XLTestAutoEntryActivity, check each button's label before tapping it with fingerTap, and idle
 * the main looper so posted work finishes before views are read. One test registers an H5Service
 * proxy that records whether startPage was called with an H5Bundle.
 */
package com.alipay.mobile.nebula.framework.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.antui.tablelist.AUSingleTitleListItem;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.framework.XLTestHelper;
import com.alipay.mobile.nebula.framework.utils.SpUtil;
import com.alipay.mobile.nebuladebug.xltest.R;

import dalvik.system.DexFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.weldaro.rider.WebPageOnScreen.fingerTap;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The test app's entry screen scans its bundle's dex for @XLCaseGroup classes and lists their @XLCase tests. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = XLTestAutoEntryFindsCasesTest.ShadowBundleDex.class)
public class XLTestAutoEntryFindsCasesTest {

    /** The device's dex of the test bundle: on the JVM, the compiled classes of the bundle's test-case packages. */
    @Implements(DexFile.class)
    public static class ShadowBundleDex {
        @Implementation
        protected static String[] getClassNameList(Object cookie) {
            List<String> names = new ArrayList<>();
            collect(new File("target/classes"), new File("target/classes/com/alipay/test/nebula"), names);
            return names.toArray(new String[0]);
        }

        private static void collect(File root, File dir, List<String> names) {
            File[] files = dir.listFiles();
            // listFiles returns null for a missing or unreadable directory; treating that as empty
            // yields an empty name list instead of an exception.
            for (File file : files == null ? new File[0] : files) {
                if (file.isDirectory()) {
                    collect(root, file, names);
                } else if (file.getName().endsWith(".class")) {
                    // For example, target/classes/a/b/C.class relativizes to a/b/C.class and
                    // becomes a.b.C; nested classes keep their $ in the name.
                    String path = root.toURI().relativize(file.toURI()).getPath();
                    names.add(path.substring(0, path.length() - ".class".length()).replace('/', '.'));
                }
            }
        }
    }

    /** The scan runs once per process (XLTestHelper keeps its lists): start from no scan. */
    @Before
    public void forgetEarlierScan() throws Exception {
        // The private static singleton field is set to null, so the next getInstance call builds
        // new lists and scans again.
        Field instance = XLTestHelper.class.getDeclaredField("xlTestHelper");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void entryListsTheCaseGroups() {
        XLTestAutoEntryActivity activity = Robolectric.buildActivity(XLTestAutoEntryActivity.class).setup().get();
        // Runs work posted to the main looper during setup, which fills the lists, before any view
        // is read.
        ShadowLooper.idleMainLooper();

        LinearLayout groups = activity.findViewById(R.id.groupList);
        TextView out = activity.findViewById(R.id.autoTv);
        // 12 groups and 21 runnable cases are what the scan finds among the compiled case classes;
        // adding or removing a case class changes both numbers.
        assertEquals(12, groups.getChildCount());
        assertEquals("当前可自动执行的用例总数:21", out.getText().toString());
    }

    /** The test app (NebulaTestApp) opens its entry; each button, tapped by a finger on a 360x640dp window, does its job. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void testEntryButtonsDoTheirJobs() {
        Application app = RuntimeEnvironment.getApplication();
        String[] opened = new String[1];
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().registerService(H5Service.class.getName(),
                Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{H5Service.class}, (proxy, method, args) -> {
                    opened[0] = method.getName().equals("startPage") && args[1] instanceof H5Bundle ? "startPage" : opened[0];
                    return method.getReturnType() == boolean.class ? false : null;
                }));
        // Starting NebulaTestApp starts an activity, and the intent it sent is used to build
        // TestMainActivity, as the app itself would.
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp("", "NebulaTestApp", null);
        TestMainActivity entry = Robolectric.buildActivity(TestMainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        // tap checks the label first, so a tap never lands on the wrong view unnoticed.
        tap(entry.findViewById(R.id.frameworkBtn), "框架测试");
        tap(entry.findViewById(R.id.autoPackage), "自动化打包");
        tap(entry.findViewById(R.id.autoJsapi), "开启JSAPI权限");
        // The JSAPI-permission button stores its flag in the app's default preferences file, named
        // after the package name plus "_preferences".
        assertTrue(SpUtil.getBool(app.getPackageName() + "_preferences", "h5_jsapi_permission"));
        tap(entry.findViewById(R.id.nebulaHtml), "H5用例");
        assertEquals("startPage", opened[0]);
        tap(entry.findViewById(R.id.nebulaNative), "Native用例");
        // The Native-cases button starts the auto-test entry screen, found as the next activity
        // started from the entry.
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(XLTestAutoEntryActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The test entry's showToastMsg shows its message as a toast. */
    @Test
    public void showToastMsgShowsTheToast() {
        TestMainActivity entry = Robolectric.buildActivity(TestMainActivity.class).setup().get();
        entry.showToastMsg("case done");
        // Lets the toast posted by showToastMsg appear before its text is read.
        ShadowLooper.idleMainLooper();
        assertEquals("case done", ShadowToast.getTextOfLatestToast());
    }

    /** The auto-test entry's run button, tapped by a finger, runs every listed case and reports the count. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void runButtonRunsTheCases() {
        XLTestAutoEntryActivity activity = Robolectric.buildActivity(XLTestAutoEntryActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The output is read straight after the tap with no looper idle, so the run has finished
        // and set the text by the time the tap returns.
        tap(activity.findViewById(R.id.run), "自动执行用例");
        String out = ((TextView) activity.findViewById(R.id.autoTv)).getText().toString();
        assertTrue(out, out.contains("用例执行完毕,总用例数:21"));
    }

    /** From the test app's start, a group tapped by a finger shows its field with a hint and its case rows one under
     *  another at the window's width; a finger on a case runs it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void groupShowsItsCasesOneUnderAnother() {
        Application app = RuntimeEnvironment.getApplication();
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp("", "NebulaTestApp", null);
        TestMainActivity entry = Robolectric.buildActivity(TestMainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        tap(entry.findViewById(R.id.nebulaNative), "Native用例");
        // Built from the intent that the Native-cases button started, following the same path a
        // user takes.
        XLTestAutoEntryActivity activity = Robolectric.buildActivity(XLTestAutoEntryActivity.class, shadowOf(entry).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        LinearLayout groups = activity.findViewById(R.id.groupList);
        for (int i = 0; i < groups.getChildCount(); i++) {
            // Taps only the group whose left text matches; other groups stay closed.
            if ("ConfigPlugin插件测试".equals(((AUSingleTitleListItem) groups.getChildAt(i)).getLeftText())) {
                fingerTap(groups.getChildAt(i));
            }
        }
        ShadowLooper.idleMainLooper();
        LinearLayout cases = activity.findViewById(R.id.caselist);
        // The group's case list has to be visible and hold exactly its two cases.
        assertTrue(cases.isShown() && cases.getChildCount() == 2);
        int window = activity.getWindow().getDecorView().getWidth();
        // At the configured 360dp-wide window, the case list's parent and its first row each span
        // the full window width.
        assertEquals(window, ((android.view.View) cases.getParent()).getWidth());
        assertEquals(window, cases.getChildAt(0).getWidth());
        // The second row starts at or below the bottom of the first, so the rows are stacked, not
        // side by side or overlapping.
        assertTrue(cases.getChildAt(1).getTop() >= cases.getChildAt(0).getBottom());
        assertTrue(((TextView) activity.findViewById(R.id.et)).getHint().length() > 0);
        // A tap on the first case runs it; the log must then contain the completion text.
        fingerTap(cases.getChildAt(0));
        String log = ((TextView) activity.findViewById(R.id.tv)).getText().toString();
        assertTrue(log, log.contains("执行完成"));
    }

    /**
     * Checks that the view's text equals the expected label, then taps it through fingerTap.
     */
    private static void tap(android.view.View button, String word) {
        assertEquals(word, ((TextView) button).getText().toString());
        fingerTap(button);
    }
}
