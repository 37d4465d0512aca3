/*
 * Test launcher screen whose button handlers either open the native auto-test entry activity, open
 * an H5 test page through the H5 container service, or set a JS API permission flag in
 * preferences. A main-thread Handler appends any message text to the TextView, and showToastMsg
 * posts to that same Handler so one shared Toast is shown or updated on the UI thread.
 */
package com.alipay.mobile.nebula.framework.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.framework.utils.SpUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5ServiceUtils;
import com.alipay.mobile.nebuladebug.xltest.R;

public class TestMainActivity extends BaseActivity {
    private Context mContext;
    /**
     * Static, so one Toast outlives and is shared by every instance; it is built once from the
     * first caller's context and then only has its text replaced.
     */
    private static Toast mToast;
    private Handler handler;

    private TextView tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_main);
        mContext = this;
        tv = (TextView) findViewById(R.id.tv);
        // Created in onCreate, so it is bound to the main looper; each message's text is set
        // directly when the view is empty, otherwise appended after a CRLF.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg != null && msg.obj != null) {
                    String tex = TextUtils.isEmpty( tv.getText())?msg.obj.toString():tv.getText() + "\r\n" + msg.obj.toString();
                    tv.setText( tex);
                }
            }
        };
    }

    public void frameworkBtn(View view) {
    }

    public void nebulaNative(View view) {
        jump(XLTestAutoEntryActivity.class);
    }

    public void nebulaHtml(View view) {
        openPage("http://h5test.example/case/index.html?__webview_options__=so%3DNO%26pd%3DNO");
    }


    public void autoJsapi(View view) {
        // Writes true under "h5_jsapi_permission" into the preference file named after the package
        // plus "_preferences", e.g. "com.app_preferences", the name Android uses for default
        // shared preferences.
        SpUtil.updateBool(mContext.getPackageName()+"_preferences","h5_jsapi_permission",true);
    }

    public void autoPackage(View view) {
    }

    /**
     * Requires onCreate to have run, since handler is created there; posting lets callers on any
     * thread show the toast on the UI thread.
     */
    public void showToastMsg(String msg) {
        handler.post(new Runnable() {
            public void run() {
                if(mToast == null) {
                    mToast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
                }else{
                    mToast.setText(msg);
                }
                mToast.show();
            }
        });
    }

    private void jump(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * Does nothing when the service lookup returns null; any Throwable from lookup or startPage is
     * caught and only its message is logged.
     */
    private void openPage(String url) {
        try {
            H5Service h5Srv = H5ServiceUtils.getH5Service();
            if (h5Srv != null) {
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                H5Bundle h5Bundle = new H5Bundle();
                h5Bundle.setParams(bundle);
                h5Srv.startPage(null, h5Bundle);
            }
        } catch (Throwable e) {
            H5Log.e("TestMainActivity", e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
