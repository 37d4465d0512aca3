package com.milavan.sdk.cnwindvan.container;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.taobao.windvane.fragment.WVWebViewFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.taobao.phenix.intf.Phenix;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;

/**
 * The WindVane web page screen (route handles cp://windvane and cp://h5): shows the page named by
 * the "url" extra (or "WEBVIEW_URL", or the route URI's "url" query parameter) in a
 * WindVane web view below a title bar with back and the "title" extra as the screen title.
 * What WXRouterModule.toWindVaneView hands besides: "title_color" (the title's colour, e.g. "#FF6600"),
 * "right_icon" (the image URL of an icon on the bar's right) with "right_icon_url" (the page the icon
 * opens), "backenabled" (false: neither the bar's back nor the back key leaves the page) and
 * "cn_hide_nav_bar" (true: no bar).
 */
public class WindvaneActivity extends FragmentActivity {

    private boolean backEnabled;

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
        String titleColor = getIntent().getStringExtra("title_color");
        if (!TextUtils.isEmpty(titleColor)) {
            titleBar.setTitleColor(Color.parseColor(titleColor));
        }
        String rightIcon = getIntent().getStringExtra("right_icon");
        String rightIconUrl = getIntent().getStringExtra("right_icon_url");
        if (!TextUtils.isEmpty(rightIcon)) {
            titleBar.setGenericButtonVisiable(true);
            Phenix.instance().with(this).load(rightIcon).succListener(event -> {
                titleBar.setGenericButtonIcon(event.getDrawable());
                return true;
            }).fetch();
        }
        if (!TextUtils.isEmpty(rightIconUrl)) {
            titleBar.setGenericButtonListener(v -> startActivity(new Intent(this, WindvaneActivity.class).putExtra("url", rightIconUrl)));
        }
        backEnabled = getIntent().getBooleanExtra("backenabled", true);
        titleBar.setLeftGenericButtonVisiable(backEnabled);
        titleBar.setVisibility(getIntent().getBooleanExtra("cn_hide_nav_bar", false) ? View.GONE : View.VISIBLE);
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

    @Override
    public void onBackPressed() {
        if (backEnabled) {
            super.onBackPressed();
        }
    }
}
