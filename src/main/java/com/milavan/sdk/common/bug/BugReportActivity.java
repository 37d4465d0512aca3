/*
 * Builds its screen in code: the "exceptionMsg" extra goes into a selectable text view inside a
 * scroll view, so a long trace can be scrolled and copied; with no extra the text stays empty.
 */
package com.milavan.sdk.common.bug;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

/** Shows the stack trace of the crash that DefaultUncaughtHandler reported (extra "exceptionMsg"). */
public class BugReportActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setTextIsSelectable(true);
        message.setText(getIntent().getStringExtra("exceptionMsg"));
        ScrollView scroll = new ScrollView(this);
        scroll.addView(message);
        setContentView(scroll);
    }
}
