package com.milavan.sdk.operateMsg;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/** Base of full-screen task pages that draw their own title bar: sets the screen's layout on create. */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = getLayoutResource();
        if (layout != 0) {
            setContentView(layout);
        }
    }

    /** The screen's layout; 0 leaves the content to the screen. */
    protected int getLayoutResource() {
        return 0;
    }
}
