package com.weldaro.rider.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A value encrypted with a hex key string decrypts with the same key string. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TripartiteDESTest {

    @Test
    public void decryptReadsWhatEncryptWrote() throws Exception {
        String key = "0123456789abcdeffedcba98765432100011223344556677";
        String sealed = TripartiteDES.encrypt("riderId=42&cityId=7", key);
        assertEquals("riderId=42&cityId=7", TripartiteDES.decrypt(sealed, key));
    }
}
