/*
 * Shows the usage guide as a bundled HTML page in a WebView under a toolbar whose navigation icon
 * is a close icon. onCreate starts a ScrollDownGuidePresenter before loading the page.
 * HAS_SHOWN_GUIDE is the preference key that marks the guide as seen.
 */
package com.milavan.sdk.taking.guide;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.taking.R;

/**
 * This is the activity that displays how to use taking SDK
 */
public class GuideActivity extends ToolbarActivity {

    public static final String HAS_SHOWN_GUIDE = "has_shown_guide";

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_activity_guide;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolbar().setNavigationIcon(R.drawable.cn_ic_close_black_24dp);

        ScrollDownGuidePresenter mPresenter = new ScrollDownGuidePresenter();
        mPresenter.start();

        final WebView webView = (WebView) findViewById(R.id.guide_layout);
        final WebSettings settings = webView.getSettings();
        // Wide viewport together with overview mode zooms the page out to fit the screen width,
        // and the single-column layout reflows content to that width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webView.loadUrl("file:///android_asset/cn_guide_taking.html");
    }
}
