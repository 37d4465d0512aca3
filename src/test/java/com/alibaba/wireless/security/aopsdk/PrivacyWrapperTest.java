/*
 * Checks that the replacement wrappers for clipboard and secure settings pass values through to
 * the framework under Robolectric's shadows: what goes in by one path comes back out by the other.
 */
package com.alibaba.wireless.security.aopsdk;

import static org.junit.Assert.assertEquals;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PrivacyWrapperTest {

    @Test
    public void wrappersHandSystemValuesThroughTheBridge() throws Throwable {
        Context context = RuntimeEnvironment.getApplication();
        android.content.ClipboardManager clipboard =
                (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is written and read back through the wrapper, so the round trip shows that both
        // directions keep the text.
        com.alibaba.wireless.security.aopsdk.replace.android.content.ClipboardManager.setPrimaryClip(
                clipboard, ClipData.newPlainText(null, "W-1024"));
        ClipData clip = com.alibaba.wireless.security.aopsdk.replace.android.content.ClipboardManager
                .getPrimaryClip(clipboard);
        assertEquals("W-1024", clip.getItemAt(0).getText().toString());

        ContentResolver resolver = context.getContentResolver();
        // Here the value goes in through the framework directly and comes out through the wrapper,
        // so only the wrapper's read path is exercised.
        android.provider.Settings.Secure.putString(resolver, "rider_test_key", "on");
        assertEquals("on", com.alibaba.wireless.security.aopsdk.replace.android.provider.Settings.Secure
                .getString(resolver, "rider_test_key"));
    }
}
