package com.milavan.sdk.cnwindvan.container;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.taobao.windvane.fragment.WVWebViewFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;

/**
 * The WindVane web page screen (route handles cp://windvane and cp://h5): shows the page named by
 * the "url" extra (or "WEBVIEW_URL", or the route URI's "url" query parameter) in a
 * WindVane web view below a title bar with back and the "title" extra as the screen title.
 */
public class WindvaneActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        TitleBar titleBar = new TitleBar(this);
        column.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        FrameLayout root = new FrameLayout(this);
        root.setId(View.generateViewId());
        column.addView(root, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(column);

        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
            titleBar.setTitleText(title);
        }
        if (savedInstanceState == null) {
            String url = getIntent().getStringExtra("url");
            if (TextUtils.isEmpty(url)) {
                url = getIntent().getStringExtra("WEBVIEW_URL");
            }
            if (TextUtils.isEmpty(url) && getIntent().getData() != null) {
                url = getIntent().getData().getQueryParameter("url");
            }
            WVWebViewFragment fragment = new WVWebViewFragment(this);
            Bundle args = new Bundle();
            args.putString(WVWebViewFragment.URL, url);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(root.getId(), fragment).commit();
        }
    }
}
