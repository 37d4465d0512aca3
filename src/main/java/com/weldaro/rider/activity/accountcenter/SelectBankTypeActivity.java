/*
 * Shows a screen-wide, content-high window with a non-looping wheel of bank types taken from a
 * string-array resource. It preselects the type the caller passed under "BANK_TYPE_ITEM" and
 * returns the chosen type under the same key. initViews runs once the layout's views are bound: it
 * builds the wheel and its selection listener, then setupLoopView fills and positions it. Both
 * write the shared selectedBankType field. ok() sends that field back with RESULT_OK, while cancel
 * returns RESULT_CANCELED with no data.
 */
package com.weldaro.rider.activity.accountcenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.ui.widget.LoopView;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.dwd_select_bank_type)
public class SelectBankTypeActivity extends BaseActivity implements View.OnClickListener {

    @ViewById(resName = "dwd_m_loopview")
    RelativeLayout loopContainer;

    @ViewById(resName = "cancel_view")
    TextView cancelView;

    @ViewById(resName = "ok_view")
    TextView okView;

    /**
     * Current choice. It starts as the caller's value, setupLoopView replaces it with a real array
     * entry, and every wheel selection updates it.
     */
    String selectedBankType;

    LoopView loopView;

    private ArrayList<String> bankTypes;

    private RelativeLayout.LayoutParams layoutParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void initViews() {
        // Lets the window take the full screen width but only as much height as its content needs.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Puts the wheel under the divider view in the layout instead of over it.
        layoutParams.addRule(RelativeLayout.BELOW, R.id.dwd_m_district_line);
        loopView = new LoopView(this);
        loopView.setListener(new LoopView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The bounds check stops an out-of-range index from throwing; in that case the
                // previous choice is kept.
                if (null != bankTypes && bankTypes.size() > index) {
                    selectedBankType = bankTypes.get(index);
                }
            }
        });
        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);
        setupLoopView();
    }

    private void setupLoopView() {
        selectedBankType = getIntent().getStringExtra("BANK_TYPE_ITEM");
        String[] types = getResources().getStringArray(R.array.bank_type_arrays);
        bankTypes = new ArrayList<>();
        // Defaults to the first entry when the incoming value is null or matches nothing. If it
        // matches several entries, the last match wins, because each match overwrites selected.
        int selected = 0;
        int k = 0;
        if (null != types) {
            for (String type : types) {
                bankTypes.add(type);
                if (TextUtils.equals(selectedBankType, type)) {
                    selected = k;
                }
                k++;
            }
        }

        // Replaces an unknown incoming value with the entry actually shown; for example, an
        // unmatched value becomes entry 0. With an empty array the incoming value is kept
        // unchanged.
        if (null != bankTypes && bankTypes.size() > selected) {
            selectedBankType = bankTypes.get(selected);
        }
        loopView.setNotLoop();
        loopView.setArrayList(bankTypes);
        loopView.setPosition(selected);
        loopView.setTextSize(18);
        // The wheel is attached only after its data, position and text size are set.
        loopContainer.addView(loopView, layoutParams);
    }

    private void ok() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("BANK_TYPE_ITEM", selectedBankType);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    private void back() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_view:
                back();
                break;
            case R.id.ok_view:
                ok();
                break;
            default:
                break;
        }
    }
}
