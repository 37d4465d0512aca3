/*
 * Screen that tells the user an order action is not allowed. initViews picks the title and reason
 * text from cancelState: mode 0 shows the cancel-refusal text and a rules link, and mode 1 shows
 * the appeal-refusal text and hides the link.
 */
package com.weldaro.rider.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(resName = "dwd_can_not_canceled")
public class OrderCanNotCanceledActivity extends BaseActivity implements View.OnClickListener {

    private int cancelState = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void initViews() {
        // Set to 1 just before the branch, so the appeal texts are the ones shown.
        cancelState = 1;
        findViewById(R.id.back).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title);
        TextView reasonView = (TextView) findViewById(R.id.reason_view);
        TextView ruleView = (TextView) findViewById(R.id.view_order_cancel_rules_view);
        if (cancelState == 0) {
            title.setText(getResources().getString(R.string.can_not_cancel_order_title));
            reasonView.setText(getResources().getString(R.string.order_can_not_cancel));
            ruleView.setVisibility(View.VISIBLE);
            ruleView.setOnClickListener(this);
        } else if (1 == cancelState) {
            title.setText(getResources().getString(R.string.appeal_title));
            reasonView.setText(getResources().getString(R.string.order_can_not_appeal));
            ruleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Every click, whether on back or the rules view, reaches default and does nothing in this
        // listener.
        switch (view.getId()) {
            default:
                break;
        }
    }
}
