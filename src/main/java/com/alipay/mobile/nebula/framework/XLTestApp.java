/*
 * Micro-application entry that opens TestMainActivity whenever the app starts; the create, stop
 * and destroy hooks do nothing.
 */
package com.alipay.mobile.nebula.framework;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.nebula.framework.activity.TestMainActivity;

/**
 * 测试框架
 *
 */
public class XLTestApp extends ActivityApplication {

    @Override
    protected void onCreate(Bundle bundle) {

    }

    @Override
    protected void onStart() {
        Intent intent4Activity = new Intent();
        intent4Activity.setClass(  getMicroApplicationContext().getApplicationContext(),
                TestMainActivity.class);
        getMicroApplicationContext().startActivity(this, intent4Activity);
    }

    @Override
    protected void onRestart(Bundle bundle) {
        // A restart reuses onStart, so each restart launches TestMainActivity again.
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
        return null;
    }
}
