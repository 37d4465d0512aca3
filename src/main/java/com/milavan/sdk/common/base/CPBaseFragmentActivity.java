package com.milavan.sdk.common.base;

import android.support.v4.app.FragmentActivity;

/** Base of the SDK's plain (toolbar-less) screens. */
public class CPBaseFragmentActivity extends FragmentActivity {
}
