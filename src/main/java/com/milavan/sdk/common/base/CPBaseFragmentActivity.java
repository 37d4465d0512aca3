package com.milavan.sdk.common.base;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the SDK's fragment screens that have no toolbar (e.g. DialogActivity). CourierSDK keeps
 * them in its activity list through the application's lifecycle callbacks.
 */
public class CPBaseFragmentActivity extends FragmentActivity {
}
