/*
 * Hosts a web page in a HybridFragment and turns its outcome into a local broadcast with action
 * ARG_ACTION. onCreate reads the URL and title extras and finishes at once when the URL is empty.
 * Otherwise it creates the delay handler, sets up the action bar and attaches the fragment, in
 * that order, because the URL-intercepting client posts to that handler. When the page navigates
 * to a URL carrying an ARG_TOKEN query parameter, the token is broadcast with ARG_CANCEL false and
 * the activity closes shortly after. Pressing Back broadcasts ARG_CANCEL true instead.
 */
package com.milavan.login.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.taobao.windvane.webview.WVWebChromeClient;
import android.taobao.windvane.webview.WVWebViewClient;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebView;

import com.milavan.login.R;

public class HybridActivity extends AppCompatActivity {
    /**
     * Fragment that owns the WebView; it is built and attached in startFragment.
     */
    private HybridFragment hybridFragment;
    private String mUrl;
    private String mTitle;
    public static final String TAG = HybridActivity.class.getSimpleName();
    public static final String ARG_URL = "webview_url";
    public static final String ARG_TITLE = "hybrid_title";
    public static final String ARG_TOKEN = "havana_iv_token";
    public static final String ARG_CANCEL = "iv_cancelled";
    public static final String ARG_ACTION = "com.milavan.logins.Hybrid.Token";

    /**
     * Used to delay finish after the token broadcast. It is created only when mUrl is non-empty,
     * so startFragment must not run before onCreate has set it.
     */
    private Handler mDelayHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hybrid);

        initData();

        // Without a URL there is nothing to load, so the screen closes without sending any
        // broadcast.
        if (TextUtils.isEmpty(mUrl)) {
            finish();
        } else {
            mDelayHandler = new Handler();
            initView();
            startFragment();
        }
    }

    private void initView() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);

            // Falls back to a default string resource when the title extra is missing or empty.
            if (TextUtils.isEmpty(mTitle)) {
                getSupportActionBar().setTitle(R.string.hybrid_activity_title_default);
            } else {
                getSupportActionBar().setTitle(mTitle);
            }
        }
    }

    private void initData() {
        if (getIntent() != null) {
            mUrl = getIntent().getStringExtra(ARG_URL);
            mTitle = getIntent().getStringExtra(ARG_TITLE);
        }
    }

    public void startFragment(){
        hybridFragment = HybridFragment.newInstance(mUrl);
        // Clients are handed over before the fragment is attached; the fragment keeps them and
        // applies them when it creates its WebView.
        hybridFragment.setWebChormeClient(new WVWebChromeClient());
        hybridFragment.setWebViewClient(new WVWebViewClient(this) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(TAG, "HybridActivity shouldOverrideUrlLoading");

                if (!TextUtils.isEmpty(url) && url.contains(ARG_TOKEN + "=")) {
                    String token = null;
                    try {
                        Uri uri = Uri.parse(url);
                        if (uri != null) {
                            token = uri.getQueryParameter(ARG_TOKEN);
                        }
                    } catch (Exception e) {
                        // A parse failure is only logged; the token stays null and the broadcast
                        // still goes out.
                        Log.e(TAG, "Error occurred during parsing url.");
                    }

                    Intent intent = new Intent(ARG_ACTION);
                    intent.putExtra(ARG_CANCEL, false);
                    intent.putExtra(ARG_TOKEN, token);
                    LocalBroadcastManager.getInstance(HybridActivity.this).sendBroadcast(intent);
                    Log.i(TAG, "HybridActivity sendBroadcast.");

                    // Closing is postponed by 300 ms after the broadcast rather than done at once.
                    mDelayHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 300);

                    // Returning true stops the WebView from loading the token URL itself.
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });

        // replace puts the fragment into webview_container and drops any fragment already there.
        getSupportFragmentManager().beginTransaction().replace(R.id.webview_container, hybridFragment).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends a cancel broadcast with no token, then falls through to the default key
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(ARG_ACTION);
            intent.putExtra(ARG_CANCEL, true);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            Log.i(TAG, "HybridActivity sendBroadcast.");
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow only finishes; unlike Back, it sends no cancel broadcast.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
