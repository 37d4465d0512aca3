/*
 * Search screen whose clear icon is shown only while the search field holds text. Cancel finishes
 * the activity, and tapping the icon empties the field. The three views are injected through
 * @ViewById, and initViews runs after injection.
 */
package com.weldaro.rider.activity.order;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_order_search)
public class OrderSearchActivity extends BaseActivity implements View.OnClickListener {

    @ViewById(R.id.search_order_view)
    EditText searchEditText;

    @ViewById(R.id.search_edit_clear_view)
    ImageView clearButton;

    @ViewById(R.id.cancel_view)
    TextView cancelView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void initViews() {
        cancelView.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check uses the whole field, not the edited range. The icon is switched to
                // VISIBLE only from GONE, so an INVISIBLE icon stays as it is.
                if (TextUtils.isEmpty(searchEditText.getText().toString()))
                    clearButton.setVisibility(View.GONE);
                else if (View.GONE == clearButton.getVisibility())
                    clearButton.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // There is no default case, so clicks from other views are ignored.
        switch (v.getId()) {
            case R.id.cancel_view:
                finish();
                break;
            case R.id.search_edit_clear_view:
                // Emptying the field fires afterTextChanged, which hides the clear icon again.
                searchEditText.setText("");
                break;
        }
    }
}
