/*
 * Shows one income row (a name, an amount and an expand arrow) with an optional list of detail
 * lines that a tap on the row shows or hides. The view fields are bound by the subclass after
 * inflation, so setValue, setDetails and initListener must run only after that binding. isLast
 * chooses the separator: the solid line for the last row, the dotted line otherwise. setLast must
 * therefore be called before setValue and setDetails for its choice to apply. Expanding gives the
 * chosen separator a 10dp top margin, and collapsing resets it to 0.
 */
package com.weldaro.rider.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.rider.R;
import com.weldaro.rider.model.IncomeItemDetails;

import java.util.List;

public class IncomeItemView extends RelativeLayout {

    TextView incomeNameView;
    TextView incomeView;
    ImageView arrowView;
    View incomeLineView;
    View incomeDottedLineView;

    LinearLayout detailsLayout;

    View incomeItemLayout;

    View detailsLineView;

    /**
     * Read by setValue, setDetails and the click handler to choose between the solid and the
     * dotted separator.
     */
    private boolean isLast;
    private int darkGrayColor;

    public IncomeItemView(Context context) {
        super(context);
        darkGrayColor = getResources().getColor(R.color.dark_gray_color);
    }

    public IncomeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        darkGrayColor = getResources().getColor(R.color.dark_gray_color);
    }

    /**
     * arrowViewStatus goes straight to setVisibility, so it must be VISIBLE, INVISIBLE or GONE; a
     * GONE arrow also makes the row's click handler return without doing anything.
     */
    public void setValue(String incomeName, int arrowViewStatus, String income) {

        incomeNameView.setText(incomeName);
        arrowView.setVisibility(arrowViewStatus);
        incomeView.setText(income);
        incomeLineView.setVisibility(isLast ? VISIBLE : GONE);
        incomeDottedLineView.setVisibility(isLast ? GONE : VISIBLE);

    }

    public void setDottedLineVisibility(boolean visibility) {
        incomeDottedLineView.setVisibility(visibility ? VISIBLE : GONE);
    }

    public void setLineVisibility(boolean visibility) {
        incomeLineView.setVisibility(visibility ? VISIBLE : GONE);
    }

    public void setDetails(List<IncomeItemDetails> detailsList) {
        // A null or empty list leaves the current detail lines and listener untouched, so the row
        // keeps whatever it showed before.
        if (detailsList != null && detailsList.size() > 0) {
            // If the row is expanded, it is collapsed first, so the arrow, separator margin and
            // divider match the detail layout hidden just below.
            if (arrowView.isSelected()) {
                arrowView.setSelected(false);
                setLineLayoutParams(isLast ? incomeLineView : incomeDottedLineView, 0);
                detailsLineView.setVisibility(GONE);
            }
            detailsLayout.setVisibility(GONE);
            detailsLayout.removeAllViews();
            // Margins are converted from dp to pixels once for all detail lines; for example, 30dp
            // at density 2.0 becomes 60px.
            int leftMargin = DisplayUtil.dip2px(getContext(), 30);
            int topMargin = DisplayUtil.dip2px(getContext(), 10);

            for (int i = 0; i < detailsList.size(); i++) {
                IncomeItemDetails details = detailsList.get(i);
                TextView textView = new TextView(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = leftMargin;
                layoutParams.topMargin = topMargin;
                textView.setLayoutParams(layoutParams);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                textView.setTextColor(darkGrayColor);
                // Each detail line is the item's name and income joined by a single space.
                textView.setText(details.name + " " + details.income);
                detailsLayout.addView(textView);
            }
            // The click listener is attached only when details exist, so rows without details
            // never expand.
            initListener();
        }
    }


    public void initListener() {

        incomeItemLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (arrowView.getVisibility() == GONE) {
                    return;
                }
                if (arrowView.isSelected()) {
                    arrowView.setSelected(false);
                    setLineLayoutParams(isLast ? incomeLineView : incomeDottedLineView, 0);
                    detailsLayout.setVisibility(GONE);
                    detailsLineView.setVisibility(GONE);
                } else {
                    arrowView.setSelected(true);
                    setLineLayoutParams(isLast ? incomeLineView : incomeDottedLineView, DisplayUtil.dip2px(getContext(), 10));
                    detailsLayout.setVisibility(VISIBLE);
                    detailsLineView.setVisibility(VISIBLE);
                }

            }
        });
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    /**
     * Requires the separator's parent to be a LinearLayout, since its layout params are cast to
     * LinearLayout.LayoutParams and any other type throws ClassCastException.
     */
    private void setLineLayoutParams(View lineView, int topMargin) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lineView.getLayoutParams();
        layoutParams.topMargin = topMargin;
        lineView.setLayoutParams(layoutParams);
    }

}
