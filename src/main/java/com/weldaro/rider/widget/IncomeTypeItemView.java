/*
 * Shows one income category: a title, a help icon that opens a rule page in a web view, and a body
 * that is either a tip message or a list of income rows. setValue stores order and rule data and
 * wires the help icon. setDetails then fills the body, so setValue must come first, because
 * setDetails reads tipMsg. A non-empty tipMsg takes the place of the row list. The view fields are
 * bound by the subclass after inflation.
 */
package com.weldaro.rider.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.manager.UrlShared;
import com.weldaro.rider.model.IncomeItem;

import java.util.List;

public class IncomeTypeItemView extends RelativeLayout {

    View incomeLineView;
    TextView incomeTypeView;
    ImageView doubtView;
    TextView incomeTipView;

    LinearLayout incomeListView;

    private String tipMsg;
    private String ruleUrl;

    private int darkGrayColor;
    /**
     * Used both to inflate rows and to start the web view activity, so it must be a context that
     * can start activities.
     */
    private Context context;

    private int type;
    private String orderId;
    private int orderType;
    private int platformId;
    private int isFromHistoryTab;


    public IncomeTypeItemView(Context context) {
        super(context);
        this.context = context;
        darkGrayColor = getResources().getColor(R.color.dark_gray_color);
    }

    public IncomeTypeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setValue(String orderId,int platformId,int type,String incomeType, String ruleUrl, String tipMsg, int orderType,int isFromHistoryTab) {
        incomeTypeView.setText(incomeType);

        this.orderId = orderId;
        this.platformId= platformId;
        this.type = type;
        this.tipMsg = tipMsg;
        this.ruleUrl = ruleUrl;
        this.orderType = orderType;
        this.isFromHistoryTab =  isFromHistoryTab;
        // Each call replaces the previous listener, so repeated setValue calls do not stack
        // handlers.
        doubtView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                incomeDoubt();
            }
        });

    }

    public void setDetails(List<IncomeItem> itemList) {
        // When a tip is shown, incomeListView's existing children and visibility are left
        // unchanged.
        if (!TextUtils.isEmpty(tipMsg)) {
            incomeTipView.setVisibility(View.VISIBLE);
            incomeTipView.setText(tipMsg);
        } else {
            incomeTipView.setVisibility(View.GONE);
            // A null or empty list leaves incomeListView exactly as it was.
            if (itemList != null && itemList.size() > 0) {
                if (itemList != null && itemList.size() > 0) {
                    for (int i = 0; i < itemList.size(); i++) {
                        // Inflated without a parent, so the row root's XML layout params are
                        // dropped and addView applies default params instead.
                        View itemView = LayoutInflater.from(context).inflate(R.layout.dwd_order_detail_income_layout, null);

                        TextView nameView = (TextView) itemView.findViewById(R.id.dwd_income_name_view);
                        TextView incomeView = (TextView) itemView.findViewById(R.id.dwd_income_view);
                        View lineView = itemView.findViewById(R.id.dwd_income_line_view);
                        View detailsLineView = itemView.findViewById(R.id.dwd_child_income_details_line_view);
                        LinearLayout detailsLayout = (LinearLayout) itemView.findViewById(R.id.dwd_income_details_layout);

                        nameView.setText(itemList.get(i).name);
                        incomeView.setText(itemList.get(i).income);
                        // The first row has no top divider and each later row has one; for
                        // example, three items give dividers above rows two and three.
                        if (i == 0) {
                            lineView.setVisibility(View.GONE);
                        } else {
                            lineView.setVisibility(View.VISIBLE);
                        }
                        // The detail sections of these rows stay hidden, and no click handler is
                        // attached here to expand them.
                        detailsLayout.setVisibility(GONE);
                        detailsLineView.setVisibility(GONE);
                        // Rows are appended to any existing children; nothing here clears
                        // incomeListView first.
                        incomeListView.addView(itemView);
                    }
                    incomeListView.setVisibility(VISIBLE);
                } else {
                    incomeListView.setVisibility(GONE);
                }
            }
        }


    }

    /**
     * For type 1 the URL is the "riderIncomeRuleUrl" template with orderId inserted by
     * String.format. For any other type it is ruleUrl, or an empty string when ruleUrl is empty.
     * The URL and a fixed view type are passed as extras to the web view activity.
     */
    public void incomeDoubt() {
        String url = "";
        Intent intent = new Intent(context, WebviewActivity_.class);

        if (type == 1) {
            if (platformId != 36)
                url = String.format(UrlShared.getString(context, "riderIncomeRuleUrl"), orderId);
            else
                url = String.format(UrlShared.getString(context, "riderIncomeRuleUrl"), orderId);
        } else {
            if (!TextUtils.isEmpty(ruleUrl))
                url = ruleUrl;
            else
                url = "";
        }
        intent.putExtra("WEBVIEW_URL", url);
        intent.putExtra("WEBVIEW_TYPE", 10028);
        context.startActivity(intent);
    }


}
