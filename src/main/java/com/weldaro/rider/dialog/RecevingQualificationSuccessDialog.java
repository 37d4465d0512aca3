/*
 * A screen styled as a dialog that congratulates the rider on a qualification named in the
 * launching intent. `jump` starts the `RecevingQualificationSuccessDialog_` subclass with the name
 * as an extra, and `onCreate` reads it back. The subclass calls `initViews` and `onClick` after
 * the layout is set and `textView` is bound. "Later" only closes the screen, while "come to work"
 * opens `LauncherActivity_` first. Both buttons log the same event, with button type 2 or 1.
 */
package com.weldaro.rider.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.manager.LogAgent;

public class RecevingQualificationSuccessDialog extends BaseActivity {
    private String qualificationName;

    TextView textView;

    /**
     * Starts the subclass, not this class, because the subclass binds the views and click
     * handlers.
     */
    public static void jump(Context context, String name) {
        Intent intent = new Intent(context, RecevingQualificationSuccessDialog_.class);
        intent.putExtra("qualification_name", name);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    void onClick(View v) {
        switch (v.getId()) {
            case R.id.dwd_later_to_say:
                finish();
                // The format gives {"buttontype":2}; the event is logged after `finish`, which
                // only schedules the close, so the call still runs.
                LogAgent.logEvent(this, "dwdrider_qualification_popup_click", String.format("{\"buttontype\":%s}", 2));
                break;
            case R.id.dwd_come_to_work:
                startActivity(new Intent(RecevingQualificationSuccessDialog.this, LauncherActivity_.class));
                finish();
                LogAgent.logEvent(this, "dwdrider_qualification_popup_click", String.format("{\"buttontype\":%s}", 1));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touching outside the dialog-styled window closes the screen.
        setFinishOnTouchOutside(true);
        // Read here, before the subclass sets the layout, so the name is available when
        // `initViews` runs.
        qualificationName = getIntent().getStringExtra("qualification_name");
    }

    /**
     * `textView` must already be bound; the name is passed as a format argument, and the resulting
     * string is rendered as HTML.
     */
    void initViews(){
        textView.setText(Html.fromHtml(getString(R.string.dwd_receiving_qualification_success_tip, qualificationName)));
    }
}
