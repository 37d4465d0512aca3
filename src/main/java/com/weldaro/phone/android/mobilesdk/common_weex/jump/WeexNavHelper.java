/*
 * Starts an activity by explicit class name, optionally for a result. Both methods copy the
 * caller's extras into the intent and read start_activity_for_result and request_code from them.
 * They attach the current tag through WeexNav and return true only when the activity was started
 * without waiting for a result.
 */
package com.weldaro.phone.android.mobilesdk.common_weex.jump;

import android.app.Activity;
import android.content.Intent;

public class WeexNavHelper {

  private static final String TAG = "WeexNavHelper";

  public static boolean startWebActivity(Activity targetActivity, String currentTag, String url, String clazz,
                                         Intent data) {

    Intent intent = new Intent();
    intent.setClassName(targetActivity,clazz);
    // This extra is put before data's extras are merged, so a WEBVIEW_URL extra in data overrides
    // the url argument.
    intent.putExtra("WEBVIEW_URL", url);
    boolean startForResult = false;
    int requestCode = 0;
    if(data != null) {
      intent.putExtras(data);
      // The flags are read from the merged intent, so data without them means a plain start with
      // request code 0.
      startForResult = intent.getBooleanExtra("start_activity_for_result", false);
      requestCode = intent.getIntExtra("request_code", 0);
    }
    WeexNav.attachTag(currentTag,intent);
    if(startForResult) {
      targetActivity.startActivityForResult(intent,requestCode);
    } else {
      targetActivity.startActivity(intent);
    }
    return !startForResult;
  }

  public static boolean startActivityByClassName(Activity targetActivity, String currentTag,String clazz,
                                         Intent data) {

    Intent intent = new Intent();
    intent.setClassName(targetActivity,clazz);
    boolean startForResult = false;
    int requestCode = 0;
    if(data != null) {
      intent.putExtras(data);
      startForResult = intent.getBooleanExtra("start_activity_for_result", false);
      requestCode = intent.getIntExtra("request_code", 0);
    }
    WeexNav.attachTag(currentTag,intent);
    if(startForResult) {
      targetActivity.startActivityForResult(intent,requestCode);
    } else {
      targetActivity.startActivity(intent);
    }
    return !startForResult;
  }
}
