package com.milavan.sdk.common.base;

/**
 * Light toolbar screen whose layout carries its own tip line under the toolbar (the statement).
 */
public class TipToolbarActivity extends LightToolbarActivity {
}
