/*
 * Shows an action sheet with three debug actions that test failure handling. Item 0 throws a
 * RuntimeException inside the click handler on the UI thread, which becomes an uncaught crash.
 * Item 1 sleeps the UI thread for 11 seconds, long enough to trigger an Application Not Responding
 * report. Item 2 navigates Phoenix to a fixed test route for the Weex exception item.
 */
package com.milavan.sdk.common.debug;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.milavan.sdk.cnhybrid.weex.module.view.CNActionSheetDialog;
import com.milavan.phoenix.Phoenix;

/**
 * Function: exception type test helper for debug
 */
public class CourierDebugHelper {
    public static void showExceptionTestDialog(final Activity activity) {
        new CNActionSheetDialog(activity, new String[]{"Crash一下", "ANR一下", "Weex 异常"},
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0:
                                throw new RuntimeException("触发Crash，仅作测试。");
                            case 1:
                                try {
                                    Thread.sleep(11 * 1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 2:
                                Phoenix.navigation(activity,"just_test_weex_error_do_not_for_user").start();
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
    }
}
