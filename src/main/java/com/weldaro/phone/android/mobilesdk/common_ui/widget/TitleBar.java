package com.weldaro.phone.android.mobilesdk.common_ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.widget.TextViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_ui.R;

/**
 * The screens' title bar: a back button on the left, the title in the middle, a "generic"
 * button on the right (text and/or icon, with an optional red point), a plain text button
 * left of it, and a bottom line. By default the back button finishes the screen.
 */
public class TitleBar extends RelativeLayout {

    private final ImageView leftButton;
    private final TextView titleView;
    private final Button genericButton;
    private final TextView rightNoBgButton;
    private final View redPoint;
    private final View line;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int pad = dp(12);
        setMinimumHeight(dp(48));
        setBackgroundColor(Color.WHITE);

        leftButton = new ImageView(context);
        leftButton.setId(R.id.title_bar_left_generic_button_layout);
        leftButton.setPadding(pad, pad, pad, pad);
        leftButton.setImageResource(android.R.drawable.ic_menu_revert);
        leftButton.setContentDescription("back");
        LayoutParams lp = new LayoutParams(dp(48), dp(48));
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(CENTER_VERTICAL);
        addView(leftButton, lp);
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof android.app.Activity) {
                    ((android.app.Activity) context).onBackPressed();
                }
            }
        });

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.BLACK);
        // A title too long for its room takes two lines and smaller words before it is cut.
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(titleView, 10, 18, 1, TypedValue.COMPLEX_UNIT_SP);
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.leftMargin = dp(56);
        lp.rightMargin = dp(56);
        addView(titleView, lp);

        genericButton = new Button(context);
        genericButton.setId(R.id.title_bar_generic_button);
        genericButton.setBackgroundColor(Color.TRANSPARENT);
        genericButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        genericButton.setPadding(pad, 0, pad, 0);
        genericButton.setVisibility(GONE);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        addView(genericButton, lp);

        redPoint = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        redPoint.setBackground(dot);
        redPoint.setVisibility(GONE);
        lp = new LayoutParams(dp(6), dp(6));
        lp.addRule(ALIGN_TOP, genericButton.getId());
        lp.addRule(ALIGN_RIGHT, genericButton.getId());
        lp.topMargin = dp(10);
        lp.rightMargin = dp(8);
        addView(redPoint, lp);

        rightNoBgButton = new TextView(context);
        rightNoBgButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rightNoBgButton.setGravity(Gravity.CENTER);
        rightNoBgButton.setPadding(pad, 0, pad, 0);
        rightNoBgButton.setVisibility(GONE);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(LEFT_OF, genericButton.getId());
        lp.alignWithParent = true;
        lp.addRule(CENTER_VERTICAL);
        addView(rightNoBgButton, lp);

        line = new View(context);
        line.setBackgroundColor(Color.parseColor("#e5e5e5"));
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(line, lp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // One row high unless the layout gives an exact height: a wrap_content RelativeLayout with
        // bottom-aligned children would otherwise take all the height it is offered.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(dp(48), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A generic button or right word wider than the title's right margin (words on a background)
        // would cover the title: the title then takes the room between its left margin and them.
        int right = titleView.getRight();
        if (genericButton.getVisibility() == VISIBLE) {
            right = Math.min(right, genericButton.getLeft());
        }
        if (rightNoBgButton.getVisibility() == VISIBLE) {
            right = Math.min(right, rightNoBgButton.getLeft());
        }
        if (right < titleView.getRight()) {
            int left = ((LayoutParams) titleView.getLayoutParams()).leftMargin;
            titleView.measure(MeasureSpec.makeMeasureSpec(Math.max(0, right - left), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(titleView.getHeight(), MeasureSpec.EXACTLY));
            titleView.layout(left, titleView.getTop(), Math.max(left, right), titleView.getBottom());
        }
    }

    private int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTitleText(CharSequence title) {
        titleView.setText(title);
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public void setTitleTextVisibility(boolean visible) {
        titleView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTitleBarBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    /** Background of the bar and of its buttons. */
    public void setWholeColor(int color) {
        setBackgroundColor(color);
        genericButton.setBackgroundColor(Color.TRANSPARENT);
        line.setVisibility(GONE);
    }

    public void setLineVisiable(boolean visible) {
        line.setVisibility(visible ? VISIBLE : GONE);
    }

    public View getLeftButton() {
        return leftButton;
    }

    public void setLeftGenericButtonVisiable(boolean visible) {
        leftButton.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setLeftGenericButtonListener(OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public void setLeftOnClickListener(OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public void setLeftGenericButtonIcon(Drawable drawable) {
        leftButton.setImageDrawable(drawable);
    }

    public Button getGenericButton() {
        return genericButton;
    }

    public void setGenericButtonVisiable(boolean visible) {
        genericButton.setVisibility(visible ? VISIBLE : GONE);
        if (!visible) {
            redPoint.setVisibility(GONE);
        }
    }

    public void setGenericButtonText(CharSequence text) {
        genericButton.setText(text);
    }

    public void setGenericButtonTextColor(int color) {
        genericButton.setTextColor(color);
    }

    public void setGenericButtonTextSize(float sp) {
        genericButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    /** Background colour of the generic button (0 for none). */
    public void setGenericButtonBackground(int color) {
        genericButton.setBackgroundColor(color);
    }

    /** Background drawable of the generic button (0 for none). */
    public void setGenericButtonResource(int resId) {
        if (resId == 0) {
            genericButton.setBackgroundColor(Color.TRANSPARENT);
        } else {
            genericButton.setBackgroundResource(resId);
        }
    }

    public void setGenericButtonIcon(Drawable drawable) {
        genericButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    public void setGenericButtonIconResource(int resId) {
        genericButton.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setGenericButtonListener(OnClickListener listener) {
        genericButton.setOnClickListener(listener);
    }

    public void setRedPoint(boolean show) {
        redPoint.setVisibility(show && genericButton.getVisibility() == VISIBLE ? VISIBLE : GONE);
    }

    /** The page's flag as text: "true" or "1" shows the red point. */
    public void setRedPoint(String show) {
        setRedPoint("true".equalsIgnoreCase(show) || "1".equals(show));
    }

    public void setRightNoBgButtonVisiable(boolean visible) {
        rightNoBgButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightNoBgButtonText(CharSequence text) {
        rightNoBgButton.setText(text);
    }

    public void setRightNoBgButtonTextColor(int color) {
        rightNoBgButton.setTextColor(color);
    }

    public void setRightNoBgButtonListener(OnClickListener listener) {
        rightNoBgButton.setOnClickListener(listener);
    }
}
