/*
 * Screen that shows the activity_tips_for_no_text_code layout and closes when its back arrow is
 * tapped; start opens it from any context with an explicit intent.
 */
package com.weldaro.rider.activity.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;

public class TipsForNoTextCodeActivity extends BaseActivity {

    private ImageView goBackView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips_for_no_text_code);

        goBackView = (ImageView) findViewById(R.id.iv_go_back);
        goBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish closes only this screen, returning to whichever activity started it.
                finish();
            }
        });
    }

    public static void start(Context context){
        Intent intent = new Intent(context,TipsForNoTextCodeActivity.class);
        // No extras or flags are added, so the screen opens in the task of the given context.
        context.startActivity(intent);
    }
}
