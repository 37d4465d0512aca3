// Stand-in for the Umeng share SDK's WeChat callback screen (com.umeng.socialize.weixin.view.WXCallbackActivity): closes itself.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
