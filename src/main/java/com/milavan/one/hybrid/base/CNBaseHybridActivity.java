package com.milavan.one.hybrid.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the hybrid (Weex) page screens. Such a screen is opened with a data URI whose "url"
 * query parameter names the page bundle (e.g. ".../OrderListView.js"); page tracking and the
 * white-screen check read the page name from there.
 */
public abstract class CNBaseHybridActivity extends AppCompatActivity {
}
