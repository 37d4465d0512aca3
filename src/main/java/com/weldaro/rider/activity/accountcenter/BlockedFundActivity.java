/*
 * Shows how a blocked amount splits between goods fee and risk fee as a two-part ring. loadDetails
 * reads a serialized details object and the total from the launch extras. It turns each part into
 * an angle out of 360 and passes the labels, colors, angles and total to renderAccountView. When
 * the total is 0, renderAccountView draws a single full ring instead.
 */
package com.weldaro.rider.activity.accountcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.model.BlockFundDetails;
import com.weldaro.rider.ui.widget.AccountView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "dwd_m_pending_audit")
public class BlockedFundActivity extends BaseActivity {

    @ViewById(resName = "dwd_m_pending_audit")
    TextView descriptionView;

    @ViewById(resName = "action_bar")
    TitleBar titleBar;

    @ViewById(resName = "dwd_pending_account")
    AccountView pendingAccountView;

    /**
     * Read by renderAccountView, so loadDetails must store it before rendering.
     */
    double totalFund = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    public void initViews(){
        titleBar.setTitleText(getString(R.string.dwd_m_blockfund));
        descriptionView.setText(getString(R.string.dwd_block_description));

        titleBar.setLeftGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loadDetails();
    }

    /*开始加载数据*/
    private void loadDetails(){
        Intent intent = getIntent();

        // Without an intent or without extras, nothing is drawn.
        if(intent == null){
            return;
        }

        Bundle bundle = intent.getExtras();

        if(bundle == null){
            return;
        }

        BlockFundDetails details = (BlockFundDetails)bundle.getSerializable("blockedFundtDetail");
        // getDouble returns 0 when the key is absent, which leads to the full-ring case.
        totalFund = bundle.getDouble("blockedFund");

        // Each angle is 360 × part / total; with a total of 200, a goods fee of 50 and a risk fee
        // of 150, the angles are 90 and 270. A zero total is replaced by 1 in the division, and
        // those angles are then discarded anyway.
        renderAccountView(pendingAccountView,
                getResources().getIntArray(R.array.account_color),
                new String[]{getResources().getString(R.string.dwd_m_blockedGoodfee) + details.blockedGoodfee,
                        getResources().getString(R.string.dwd_m_blockedRiskfee) + details.blockedRiskfee},
                new Float[]{(float) ((360.0 * details.blockedGoodfee) / (totalFund == 0 ? 1 : totalFund)),
                        (float) ((360.0 * details.blockedRiskfee) / (totalFund == 0 ? 1 : totalFund))},
                getString(R.string.dwd_m_has_blockedRiskfee),
                String.valueOf(totalFund));
    }

    /*渲染账户饼环进度model*/
    private void renderAccountView(AccountView view,
                                   int[] colors,
                                   String[] descriptions,
                                   Float[] percent,
                                   String title,
                                   String value){
        view.setColors(colors);
        view.setDescriptions(descriptions);

        /*如果总金额为0，饼环整圈显示*/
        if(totalFund == 0) {
            // One 360-degree segment, so a zero total still draws a closed ring.
            view.setPercent(new Float[]{360.0F});
        } else{
            view.setPercent(percent);
        }

        view.setTitle(title);
        view.setValue(String.valueOf(value));
        // Requests a redraw so the values set above appear on screen.
        view.invalidate();
    }

}
