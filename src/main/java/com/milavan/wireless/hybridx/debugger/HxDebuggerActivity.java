/*
 * Debug screen with one button that opens the mini HybridX demo through Initer. It inflates the
 * debugger layout and keeps no state of its own.
 */
package com.milavan.wireless.hybridx.debugger;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.milavan.wireless.hybridx.Initer;
import com.milavan.wireless.sdk.hybridX.R;

public class HxDebuggerActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hx_debugger_activity);
        // The listener is attached after setContentView, because findViewById finds nothing until
        // the layout has been inflated.
        findViewById(R.id.hx_open_hx_mini_demo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Initer.openHybridXDemoMini();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
