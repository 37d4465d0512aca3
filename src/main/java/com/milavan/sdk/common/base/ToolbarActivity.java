package com.milavan.sdk.common.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.base.R;
import com.milavan.sdk.user.entity.User;
import com.milavan.sdk.common.widget.CustomDialog;

/**
 * Base of the SDK's native screens. The content layout carries a Toolbar with id toolbar; once the
 * content is set it becomes the action bar, its navigation icon goes back and the title text is
 * left to the layout. Also holds the screen's progress dialog and the SDK's shared services.
 */
public class ToolbarActivity extends AppCompatActivity {

    /** This screen, for the helpers that take the activity. */
    protected Activity activity;
    private Toolbar mToolbar;
    /** The screen's toolbar once the content is set (null when the layout has none). */
    protected Toolbar toolbar;
    private Display mDisplay;
    private ProgressDialog mProgressDialog;
    private boolean mRunning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        mRunning = true;
        int layout = getLayoutResource();
        if (layout != 0) {
            setContentView(layout);
        }
    }

    /** The screen's layout, set as its content on create; 0 leaves the content to the screen. */
    protected int getLayoutResource() {
        return 0;
    }

    /** The page name the screen's tracking hits use. */
    public String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setupToolbar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setupToolbar();
    }

    private void setupToolbar() {
        View view = findViewById(R.id.toolbar);
        if (!(view instanceof Toolbar)) {
            return;
        }
        mToolbar = (Toolbar) view;
        toolbar = mToolbar;
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        onToolbarCreated(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /** Lets the light and tip variants dress the toolbar once it is found. */
    protected void onToolbarCreated(Toolbar toolbar) {
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    /** The toolbar side of this screen for its fragments (Context.getDisplay is the screen's display). */
    public Display getToolbarDisplay() {
        if (mDisplay == null) {
            mDisplay = new Display(this);
        }
        return mDisplay;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showProgressDialog(String text) {
        if (isFinishing()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.setMessage(text);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void toast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    /** The progress dialog with no message, while a request runs. */
    public void showLoadingProgress() {
        showProgressDialog(null);
    }

    public void dismissLoadingProgress() {
        dismissProgressDialog();
    }

    /** The SDK's alert with this title and message; the caller adds the buttons. */
    public CustomDialog.Builder dialogBuilder(String title, CharSequence message) {
        return new CustomDialog.Builder(this).setTitle(title).setMessage(message);
    }

    /** Like dialogBuilder(title, message), with an icon over the title. */
    public CustomDialog.Builder dialogBuilder(int iconResId, String title, String message) {
        return dialogBuilder(title, message).setTitleIcon(iconResId);
    }

    /** Whether the screen is still there (created, not finishing or destroyed). */
    public boolean isActivityRunning() {
        return mRunning && !isFinishing();
    }

    protected final RequestQueue requestQueue() {
        return CourierSDK.instance().requestQueue();
    }

    /** A value the screen was opened with: the query parameter of the intent's URI, else the extra. */
    protected String getIntentStringValueFromParam(Intent intent, String key) {
        if (intent == null) {
            return null;
        }
        Uri data = intent.getData();
        if (data != null && data.isHierarchical()) {
            String value = data.getQueryParameter(key);
            if (value != null) {
                return value;
            }
        }
        return intent.getStringExtra(key);
    }

    /** The signed-in courier (never null; empty before a login). */
    protected User userInfo() {
        return CourierSDK.instance().accountService().userInfo();
    }

    protected SharedPreferences preferences() {
        return CourierSDK.instance().preferences();
    }

    protected void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        CourierSDK.instance().registerLocalReceiver(receiver, filter);
    }

    protected void unregisterLocalReceiver(BroadcastReceiver receiver) {
        CourierSDK.instance().unregisterReceiver(receiver);
    }

    @Override
    protected void onDestroy() {
        mRunning = false;
        dismissProgressDialog();
        super.onDestroy();
    }
}
