package com.alipay.mobile.nebula.framework.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.nebula.framework.XLTestHelper;
import com.alipay.mobile.nebuladebug.xltest.R;

import dalvik.system.DexFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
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
            for (File file : files == null ? new File[0] : files) {
                if (file.isDirectory()) {
                    collect(root, file, names);
                } else if (file.getName().endsWith(".class")) {
                    String path = root.toURI().relativize(file.toURI()).getPath();
                    names.add(path.substring(0, path.length() - ".class".length()).replace('/', '.'));
                }
            }
        }
    }

    /** The scan runs once per process (XLTestHelper keeps its lists): start from no scan. */
    @Before
    public void forgetEarlierScan() throws Exception {
        Field instance = XLTestHelper.class.getDeclaredField("xlTestHelper");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void entryListsTheCaseGroups() {
        XLTestAutoEntryActivity activity = Robolectric.buildActivity(XLTestAutoEntryActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        LinearLayout groups = activity.findViewById(R.id.groupList);
        TextView out = activity.findViewById(R.id.autoTv);
        assertEquals(12, groups.getChildCount());
        assertEquals("当前可自动执行的用例总数:21", out.getText().toString());
    }
}
