/*
 * Registers the debug tool as a framework activity application. Starting or restarting it launches
 * NebulaDebugMainActivity, and getEntryClassName names that same activity as its entry. The other
 * lifecycle hooks are empty, so the app keeps no state of its own.
 */
package com.alipay.mobile.nebuladebug;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.nebuladebug.dev.NebulaDebugMainActivity;

/**
 * The Nebula debug tool as a micro app (app ids H5DebugApp233 and 20201024): every start opens its main screen.
 */
public class H5DebugApp extends ActivityApplication {

    @Override
    protected void onCreate(Bundle bundle) {
    }

    @Override
    protected void onStart() {
        Intent intent = new Intent();
        // The intent is built against the framework's application context, because this
        // application object is not itself an Android Context.
        intent.setClass(getMicroApplicationContext().getApplicationContext(), NebulaDebugMainActivity.class);
        getMicroApplicationContext().startActivity(this, intent);
    }

    @Override
    protected void onRestart(Bundle bundle) {
        // Sends a restart down the same path as a start, so reopening the tool shows its main
        // screen again.
        onStart();
    }

    @Override
    protected void onStop() {
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }

    @Override
    public String getEntryClassName() {
        return NebulaDebugMainActivity.class.getName();
    }
}
