/*
 * Checks that speech recognized by RecognitionService reaches a client bound through a Messenger,
 * ending in a final result that carries the expected text. The test places the phrase in the
 * "device.speech.text" system property. It binds to the service, sends a what-1 message whose
 * replyTo is the client, and gathers every what-2 reply's Bundle. It then pumps the main looper
 * until a Bundle with "isEnd" set shows up, or ten seconds pass. The property is cleared and the
 * service destroyed after each run.
 */
package com.k2fsa.sherpa.onnx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Speech to print: the bound client hears the words spoken into the microphone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecognitionServiceTest {
    /**
     * Kept in a field so tearDown can destroy the service even when the test fails partway.
     */
    private ServiceController<RecognitionService> controller;

    @After
    public void tearDown() {
        // The property is process-wide, so clearing it keeps the phrase from leaking into later
        // tests.
        System.clearProperty("device.speech.text");
        if (controller != null) controller.destroy();
    }

    @Test
    public void spokenWordsReachTheBoundClientAsAFinalResult() throws Exception {
        System.setProperty("device.speech.text", "打印三号订单");
        final List<Bundle> results = new ArrayList<>();
        Messenger client = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only what == 2 replies are gathered; any other message the service sends the
                // client is dropped.
                if (msg.what == 2) results.add(msg.getData());
            }
        });
        controller = Robolectric.buildService(RecognitionService.class, new Intent()).create();
        Messenger service = new Messenger(controller.get().onBind(new Intent()));
        // The what-1 message carries the client Messenger in replyTo, giving the service an
        // address for its replies.
        Message hello = Message.obtain(null, 1);
        hello.replyTo = client;
        service.send(hello);

        // Waits at most 10 s; each round idles the main looper so replies posted to the client
        // Handler run, then sleeps 20 ms, for roughly 500 rounds.
        long deadline = System.currentTimeMillis() + 10000;
        while (!hasFinal(results) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(hasFinal(results));
        // Compares the last Bundle received, so the check assumes the final result is the last
        // reply collected.
        Bundle last = results.get(results.size() - 1);
        assertEquals("打印三号订单", last.getString("result"));
    }

    private static boolean hasFinal(List<Bundle> results) {
        for (Bundle b : results) if (b.getBoolean("isEnd")) return true;
        return false;
    }
}
