/*
 * Shows the pending-audit balance as a ring of three parts: distribution fee, subsidy and other.
 * loadDetails reads an UncheckedBalanceDetails object and the total from the launching intent's
 * extras, converts each part into degrees of 360, and passes colors, labelled amounts, angles, a
 * title and the formatted total to AccountView through renderAccount. When the details extra is
 * absent, only the title bar and tips text are filled.
 */
package com.weldaro.rider.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.common_util.DensityUtil;
import com.weldaro.phone.android.mobilesdk.common_util.StringUtil;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.model.UncheckedBalanceDetails;
import com.weldaro.rider.ui.widget.AccountView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Layout and views are resolved by resource name, not by R field.
 */
@EActivity(resName = "dwd_m_pending_audit")
public class PendingAuditActivity extends BaseActivity {

    @ViewById(resName = "action_bar")
    TitleBar titleBar;

    @ViewById(resName = "dwd_m_pending_audit")
    TextView tipsText;

    @ViewById(resName = "dwd_pending_account")
    AccountView accountView;

    /**
     * Stays 0 unless the details extra exists. A zero total makes renderAccount draw one full
     * 360-degree slice instead of the computed angles.
     */
    double pendingAmount = 0.0D;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    /**
     * Views are ready here, so the title, tips and back button are set up before the account view
     * is filled.
     */
    @AfterViews
    public void initViews() {
        titleBar.setTitleText(getString(R.string.dwd_m_checkedBalance));
        tipsText.setText(getString(R.string.dwd_pending_audit_tips));
        titleBar.setLeftGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadDetails();
    }

    private void loadDetails() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                UncheckedBalanceDetails details =
                        (UncheckedBalanceDetails) bundle.getSerializable("pendingAuditDetail");
                if (details != null) {
                    // Bundle.getDouble returns 0.0 when "pendingAudit" is missing, which leads to
                    // the zero-total path.
                    pendingAmount = bundle.getDouble("pendingAudit");
                    // Shifts the account view left by 16 dp, converted to pixels for this screen.
                    accountView.setLeftPadding(-DensityUtil.dpToPx(this, 16.0F));
                    // Each angle is 360 × part ÷ total; for example, a fee of 30 out of 120 gives
                    // 90 degrees. A zero total divides by 1 to avoid dividing by zero, and
                    // renderAccount then ignores these angles.
                    renderAccount(accountView, getResources().getIntArray(R.array.account_color),
                            new String[] {
                                    getResources().getString(R.string.dwd_m_distributionfeeOnline) + details.distributionFee,
                                    getResources().getString(R.string.dwd_m_subsidy) + details.reward,
                                    getResources().getString(R.string.dwd_m_other) + details.other
                            }, new Float[] {
                                    (float) (360.0 * details.distributionFee / (pendingAmount == 0.0D ? 1.0D : pendingAmount)),
                                    (float) (360.0 * details.reward / (pendingAmount == 0.0D ? 1.0D : pendingAmount)),
                                    (float) (360.0 * details.other / (pendingAmount == 0.0D ? 1.0D : pendingAmount))
                            }, getString(R.string.dwd_m_needcheck), StringUtil.formatAmount(String.valueOf(pendingAmount)));
                }
            }
        }
    }

    /**
     * Applies colors, labels, angles, title and value in that order, then invalidates so the view
     * redraws with them.
     */
    private void renderAccount(AccountView accountView, int[] colors, String[] descriptions,
                               Float[] percent, String title, String value) {
        accountView.setColors(colors);
        accountView.setDescriptions(descriptions);
        if (pendingAmount == 0.0D) {
            accountView.setPercent(new Float[] { 360F });
        } else {
            accountView.setPercent(percent);
        }
        accountView.setTitle(title);
        accountView.setValue(String.valueOf(value));
        accountView.invalidate();
    }
}
