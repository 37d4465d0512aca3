/*
 * Shows the pending-audit balance as an AccountView chart split into three parts. The "data"
 * property carries an "uncheckedBalanceDetailData" object, which fastjson converts to
 * BalanceQueryResult. Its total and its three detail amounts are copied into the four fields, and
 * initDrawView then receives the colors, labelled descriptions, arc angles, title and total. The
 * fields persist between calls, so if a later map lacks the key or fails to convert, the chart is
 * redrawn with the last values, which start at zero.
 */
package com.weldaro.rider.weex.extend.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.weldaro.phone.android.mobilesdk.common_util.StringUtils;
import com.weldaro.rider.R;
import com.weldaro.rider.model.BalanceQueryResult;
import com.weldaro.rider.ui.widget.AccountView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.Map;

public class WXCheckPendingView extends WXComponent {

    double distributionFee = 0.0;
    double reward = 0.0;
    double other = 0.0;
    double pendingAudit = 0.0;

    public WXCheckPendingView(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    AccountView pendingView;

    @Override
    protected View initComponentHostView(Context context) {
        View accountView = LayoutInflater.from(context).inflate(R.layout.dwd_weex_pending_audit, null);
        pendingView = (AccountView) accountView.findViewById(R.id.dwd_pending_account);

        return accountView;
    }

    @WXComponentProp(name = "data")
    public void setData(Map<String, Object> data) {
        try {

            if (data != null && data.size() > 0 && data.containsKey("uncheckedBalanceDetailData") && data.get("uncheckedBalanceDetailData") != null) {
                // The cast expects the value to be a fastjson JSON object; any other type throws
                // ClassCastException, which the catch below absorbs.
                BalanceQueryResult queryResult = JSON.toJavaObject((JSON) data.get("uncheckedBalanceDetailData"), BalanceQueryResult.class);

                if (queryResult != null && queryResult.uncheckedBalanceDetail != null) {

                    pendingAudit = queryResult.uncheckedBalance;

                    distributionFee = queryResult.uncheckedBalanceDetail.distributionFee;
                    reward = queryResult.uncheckedBalanceDetail.reward;
                    other = queryResult.uncheckedBalanceDetail.other;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each angle is 360 times the part's share of the total: with pendingAudit 100 and
        // distributionFee 50, the first slice spans 180 degrees. A zero total is replaced by 1 in
        // the divisor to avoid dividing by zero, and in that case initDrawView ignores these
        // angles anyway.
        initDrawView(pendingView, getContext().getResources().getIntArray(R.array.account_color), new String[]{getContext().getResources().getString(R.string.dwd_m_distributionfeeOnline) + distributionFee,
                getContext().getResources().getString(R.string.dwd_m_subsidy) + reward, getContext().getResources().getString(R.string.dwd_m_other) + other}, new Float[]{(float) (360 * distributionFee / (pendingAudit == 0 ? 1 : pendingAudit)), (float) (360 * reward / (pendingAudit == 0 ? 1 : pendingAudit)), ((float) (360 * other / (pendingAudit == 0 ? 1 : pendingAudit)))}, getContext().getString(R.string.dwd_m_needcheck), StringUtils.dealStr(String.valueOf(pendingAudit)), pendingAudit);

    }

    private void initDrawView(AccountView totalIncomeView, int[] colors, String[] descriptions, Float[] percent, String textTitle, String value, double totalPrice) {
        totalIncomeView.setColors(colors);
        totalIncomeView.setDescriptions(descriptions);
        // With no pending amount, a single full 360-degree arc is drawn instead of three empty
        // slices.
        if (totalPrice == 0) {
            totalIncomeView.setPercent(new Float[]{360f});

        } else {
            totalIncomeView.setPercent(percent);
        }

        totalIncomeView.setTitle(textTitle);
        totalIncomeView.setValue(String.valueOf(value));
        totalIncomeView.invalidate();
    }
}
