/*
 * Checks that a switch set through CNPrefer takes effect at once, is saved, and is read back and
 * applied by a fresh instance. Setting big font must flip the static OrderUtil.bigFont. A second
 * CNPrefer built on the same application must then report the value, its FROM_USER origin and the
 * "settings" extra. It must also turn bigFont back on.
 */
package com.milavan.component.prefer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.milavan.component.util.OrderUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A switch the rider sets is applied at once, kept, and read back (and applied) at the next start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CNPreferKeepsSwitchTest {

    @After
    public void tearDown() {
        // bigFont is static, so it is reset to keep the switch from leaking into other tests.
        OrderUtil.bigFont = false;
    }

    @Test
    public void setSwitchIsKeptAndReadAtNextStart() {
        Application app = RuntimeEnvironment.getApplication();
        CNPrefer prefer = new CNPrefer();
        prefer.init(app);
        // Before any set, the big-font item reads 0.
        assertEquals(0, prefer.getItemByKey(CNPrefer.KEY_BIG_FONT).getValue());

        assertTrue(prefer.setItem(CNPrefer.KEY_BIG_FONT, 1, "settings"));
        assertTrue(OrderUtil.bigFont);
        // Setting the call reminder with the same arguments is expected to return false.
        assertFalse(prefer.setItem(CNPrefer.KEY_CALL_REMINDER, 1, "settings"));

        // Cleared by hand, so only the restarted instance's init can set it to true again.
        OrderUtil.bigFont = false;
        CNPrefer restarted = new CNPrefer();
        restarted.init(app);
        CNPrefer.Item item = restarted.getItemByKey(CNPrefer.KEY_BIG_FONT);
        assertEquals(1, item.getValue());
        assertEquals(CNPrefer.FROM_USER, item.getFrom());
        assertEquals("settings", item.getExtra());
        assertTrue(OrderUtil.bigFont);
    }
}
