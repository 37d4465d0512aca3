package com.milavan.sdk.operateMsg;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * A screen whose content view is the layout that getLayoutResource names.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected abstract int getLayoutResource();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResource());
    }
}
