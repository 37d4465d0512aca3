package com.weldaro.rider.activity.order;

import android.view.View;

/**
 * Preview of a call-history photo (picture type 4) before it is sent. It answers like
 * ShowTicketActivity, but has no example tip, so 10032 is never returned.
 */
public class ShowCallHistoryActivity extends ShowTicketActivity {

    @Override
    void setupViews() {
        super.setupViews();
        if (exampleButton != null) {
            exampleButton.setVisibility(View.GONE);
        }
    }
}
