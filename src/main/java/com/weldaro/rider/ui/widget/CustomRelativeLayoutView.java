/*
 * Compound row widget: the constructors inflate a fixed child layout into this RelativeLayout and,
 * when XML attributes are given, copy them into fields. onFinishInflate then looks up the child
 * TextViews and the divider line and pushes those field values onto them. The static build factory
 * creates an instance in code and marks it so that only the lookup runs, which leaves every child
 * at its layout defaults. After that, callers drive the children through the public setters, each
 * of which forwards to one child view, so none of them can be used before the lookup has happened.
 */
package com.weldaro.rider.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.rider.R;

/**
 * 自定义层级view，也可以用在include的view
 * <p/>
 * <com.weldaro.rider.ui.widget.CustomRelativeLayoutView
 * android:id="@+id/custom_relat"
 * android:layout_width="match_parent"
 * android:layout_height="wrap_content"
 * app:line_visibility="visible" //默认invisible
 * app:tips_text="tips_text" //顶部提示，有背景色相差 默认是0dp
 * app:content_text="content_text" // 中间文字提示
 * app:content_text_2="content_text_2"//旁边文字，默认不显示
 * app:right_button_text="right_button_text"//右边按钮文字，默认不显示
 * app:context_text_2_visibility="visible"
 * app:right_button_visibility="visible"
 * app:content_left_margin="10dp"
 * app:content_text_color="@color/gray_color"
 * app:content_text_color_2="@color/gray_color"
 * app:content_text_size="16sp"
 * app:content_text_size_2="16sp"/>
 */
public class CustomRelativeLayoutView extends RelativeLayout {

    private TextView contentView;//中间提示文字（或者左边提示词）
    private TextView contentView2;//右边小字提示
    private TextView contentView3;//划掉的字
    private TextView contentView4;//横的分割线下面的字
    private TextView tipsView;//顶部提示文字
    private TextView integralView;//预计积分
    private View lineView; //底部横线
    private TextView rightButton; //右边按钮,目前只有右边小字
    private TextView rightContentView;//右边文字（横线下方）

    private String tipsText; //顶部提示文字
    private String contentText; //中间提示文字
    private String contentText2; //旁边提示文字
    private String rightButtonText; //右边按钮文字
    private int lineVisibility; //底部横线
    private int contentViewVisibility2; //右边文字显示状态
    private int rightButtonVisibility; //右边按钮显示状态
    private float contentTextLeftMargin; //文字左边的间距
    private float contentTextLeftMargin2 ; //旁边文字左边的间距
    private int contentTextColor; //左边文字颜色
    private int contentTextColor2; //右边文字颜色
    /**
     * Set only by build(); when true, onFinishInflate skips applying the attribute fields, which
     * stay unset because the one-argument constructor never reads attributes.
     */
    private boolean dynamicBuild;

    /**
     * Pixel sizes from getDimensionPixelSize; 0 means the attribute was absent, and the size from
     * the inflated layout is kept.
     */
    private int contentTextSize; //left text view size
    private int contentTextSize2; //right text view size
    /**
     * Pixel values from getDimension; when non-zero, bottomMargin becomes the top margin of the
     * divider line and topMargin the top margin of the tips view.
     */
    private float bottomMargin;
    private float topMargin;

    private int tipsTextSize;//tips text size
    private int tipsTextColor;//tips text color

    /**
     * Makes the child lookup in onFinishInflate run only on the first call, whether that call
     * comes from inflation or from build.
     */
    private boolean alreadyInflated = false;

    /**
     * Code-only constructor: inflates the children but reads no attributes, so all attribute
     * fields keep Java defaults (null, 0, false).
     */
    public CustomRelativeLayoutView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * The attribute values are held in fields because the child references are not looked up until
     * onFinishInflate, which applies them.
     */
    public CustomRelativeLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initParams(context, attrs);
    }

    public CustomRelativeLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initParams(context, attrs);
    }

    /**
     * The four-argument RelativeLayout constructor exists only from Lollipop on, hence the
     * TargetApi marker; the body matches the other XML constructors.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomRelativeLayoutView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
        initParams(context, attrs);
    }

    /**
     * Creates the view in code and calls onFinishInflate itself, since no inflater will;
     * dynamicBuild is set first so that call only looks up the children and applies no attribute
     * values.
     */
    public static CustomRelativeLayoutView build(Context context) {
        CustomRelativeLayoutView viewGroup = new CustomRelativeLayoutView(context);
        viewGroup.dynamicBuild = true;
        viewGroup.onFinishInflate();
        return viewGroup;
    }

    private void initView(Context context) {
        // Attaches the layout's children under this view (root is this), so findViewById in
        // onFinishInflate can reach them.
        inflate(context, R.layout.dwd_custom_relativelayout, this);
    }

    private void initParams(Context context, AttributeSet attrs) {
        // Visibility attributes are read with getInt and later passed straight to setVisibility,
        // so their values are taken as View visibility constants; defaults are INVISIBLE for the
        // line and GONE for the side text and the button.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomRelativeLayoutView);
        if (typedArray != null) {
            tipsText = typedArray.getString(R.styleable.CustomRelativeLayoutView_tips_text);
            contentText = typedArray.getString(R.styleable.CustomRelativeLayoutView_content_text);
            contentText2 = typedArray.getString(R.styleable.CustomRelativeLayoutView_content_text_2);
            rightButtonText = typedArray.getString(R.styleable.CustomRelativeLayoutView_right_button_text);
            lineVisibility = typedArray.getInt(R.styleable.CustomRelativeLayoutView_line_visibility, View.INVISIBLE);
            contentTextLeftMargin = typedArray.getDimension(R.styleable.CustomRelativeLayoutView_content_left_margin, 0.0f);
            contentTextLeftMargin2= typedArray.getDimension(R.styleable.CustomRelativeLayoutView_content_left_margin_2, 0.0f);
            contentTextColor = typedArray.getColor(R.styleable.CustomRelativeLayoutView_content_text_color, getResources().getColor(R.color.black_color));
            contentTextColor2 = typedArray.getColor(R.styleable.CustomRelativeLayoutView_content_text_color_2, getResources().getColor(R.color.black_color));
            // getDimensionPixelSize converts units to whole pixels: 16sp at a scaled density of 2
            // gives 32, which setContentTextSize later applies with COMPLEX_UNIT_PX so it is not
            // scaled again.
            contentTextSize = typedArray.getDimensionPixelSize(R.styleable.CustomRelativeLayoutView_content_text_size, 0);
            contentTextSize2 = typedArray.getDimensionPixelSize(R.styleable.CustomRelativeLayoutView_content_text_size_2, 0);
            contentViewVisibility2 = typedArray.getInt(R.styleable.CustomRelativeLayoutView_context_text_2_visibility, View.GONE);
            rightButtonVisibility = typedArray.getInt(R.styleable.CustomRelativeLayoutView_right_button_visibility, View.GONE);
            bottomMargin = typedArray.getDimension(R.styleable.CustomRelativeLayoutView_bottom_margin, 0);
            topMargin = typedArray.getDimension(R.styleable.CustomRelativeLayoutView_top_margin, 0);
            tipsTextSize = typedArray.getDimensionPixelSize(R.styleable.CustomRelativeLayoutView_tips_text_size, 0);
            tipsTextColor = typedArray.getColor(R.styleable.CustomRelativeLayoutView_tips_text_color, getResources().getColor(R.color.gray_color));
            // Returns the TypedArray to the system pool; it must not be read after this.
            typedArray.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        if (!alreadyInflated) {
            alreadyInflated = true;
            tipsView = (TextView) findViewById(R.id.dwd_layout_tips_view);
            contentView = (TextView) findViewById(R.id.dwd_layout_view);
            contentView2 = (TextView) findViewById(R.id.dwd_layout_view_2);
            contentView3 = (TextView) findViewById(R.id.dwd_layout_view_3);
            contentView4 = (TextView) findViewById(R.id.dwd_layout_view_4);
            integralView= (TextView) findViewById(R.id.dwd_integral_view);
            lineView = findViewById(R.id.dwd_layout_line_view);
            rightButton = (TextView) findViewById(R.id.dwd_click_view);
            rightContentView= (TextView) findViewById(R.id.dwd_right_text_view);
        }

        // Applies attribute values only for views built from XML; the zero checks below keep the
        // layout's own size and margin when an attribute was absent.
        if (!dynamicBuild) {
            setTipsText(tipsText);
            setContentText(contentText);
            setContentTextColor(contentTextColor);
            setLineVisibility(lineVisibility);
            // Float margins are cast to int, so 10.5px becomes 10; the params are changed in place
            // and take effect in the layout pass that follows inflation.
            setContentViewLeftMargin((RelativeLayout.LayoutParams) contentView.getLayoutParams(), contentTextLeftMargin);
            setContentText2(contentText2);
            setContentViewLeftMargin2(contentTextLeftMargin2);
            // The visibility set here is replaced a few lines later by the
            // context_text_2_visibility value, GONE by default.
            contentView2.setVisibility(View.VISIBLE);
            setContentTextColor2(contentTextColor2);
            if (contentTextSize2 != 0) {
                setContentTextSize2(contentTextSize2);
            }
            setContentViewVisibility2(contentViewVisibility2);
            // The button text is applied only when the attribute makes the button visible;
            // otherwise the layout's own text stays.
            if(rightButtonVisibility==View.VISIBLE){
                setRightButtonText(rightButtonText);
            }
            setRightButtonVisibility(rightButtonVisibility);
            if (contentTextSize != 0) {
                setContentTextSize(contentTextSize);
            }
            if (topMargin != 0) {
                setTopMargin(topMargin);
            }
            if (bottomMargin != 0) {
                setBottomMargin(bottomMargin);
            }
            if (tipsTextSize != 0) {
                setTipsTextSize(tipsTextSize);
            }
            setTipsTextColor(tipsTextColor);
        }
        super.onFinishInflate();
    }

    public void setContentText(String contentText) {
        contentView.setText(contentText);
    }
    public String getContentText() {
        return contentView.getText().toString().trim();
    }

    public TextView getContentTextView() {
        return contentView;
    }

    public void setContentText2(String contentText) {
        contentView2.setText(contentText);
    }
    /**
     * OR-ing STRIKE_THRU_TEXT_FLAG into the current paint flags keeps any flags already set, and
     * leaves the strike-through on for later calls, since nothing here clears it.
     */
    public void setContentText3(String contentText) {
        contentView3.setText(contentText);
        contentView3.setPaintFlags(contentView3.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
    public void setContentText4(String contentText) {
        contentView4.setText(contentText);
    }

    /**
     * Null or empty input hides the view; any other string is set and shown.
     */
    public void setPredictIntegral(String integral){
        if(TextUtils.isEmpty(integral)){
            integralView.setVisibility(GONE);
        }else{
            integralView.setText(integral);
            integralView.setVisibility(VISIBLE);
        }
    }

    public void setPredictIntegralVisibility(int visibility) {
        integralView.setVisibility(visibility);
    }

    public void setRightContentVisibility(int visibility) {
        rightContentView.setVisibility(visibility);
    }
    public void setRightContentText(String str) {
        rightContentView.setText(str);
    }
    public void setRightContentViewBg(int id) {
        rightContentView.setBackgroundResource(id);
    }
    public void setRightContentTextColor(int color) {
        rightContentView.setTextColor(color);
    }

    public void setRightButtonText(CharSequence rightButtonText) {
        rightButton.setText(rightButtonText);
    }

    public void setRightButtonBg(int id){
        rightButton.setBackgroundResource(id);
    }

    /**
     * Each side goes through DisplayUtil.dip2px with this view's context before setPadding, while
     * the margin setters here pass their numbers through unconverted.
     */
    public void setRightButtonPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        rightButton.setPadding(DisplayUtil.dip2px(getContext(), paddingLeft),
                DisplayUtil.dip2px(getContext(), paddingTop),
                DisplayUtil.dip2px(getContext(), paddingRight),
                DisplayUtil.dip2px(getContext(), paddingBottom));
    }

    /**
     * Edits the params in place without setLayoutParams, so the new margin shows at the next
     * layout pass.
     */
    public void setRightButtonMarginRight(int marginRight) {
        ((MarginLayoutParams) rightButton.getLayoutParams()).rightMargin = marginRight;
    }

    /**
     * addRule with anchor 0 removes the ALIGN_BOTTOM rule, so the button is no longer pinned to
     * another view's bottom and the top margin decides its vertical place.
     */
    public void setRightButtonMarginTop(int marginTop) {
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) rightButton.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
        layoutParams.topMargin = marginTop;
    }

    /**
     * Arguments are drawable resource ids, 0 for none, drawn at their intrinsic size.
     */
    public void setRightButtonDrawable(int left, int top, int right, int bottom) {
        rightButton.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    public void setLineVisibility(int visibility) {
        lineView.setVisibility(visibility);
    }

    public void setContentViewVisibility(int visibility) {
        contentView.setVisibility(visibility);
    }

    public void setContentViewVisibility2(int visibility) {
        contentView2.setVisibility(visibility);
    }

    public void setContentViewVisibility3(int visibility) {
        contentView3.setVisibility(visibility);
    }
    public void setContentViewVisibility4(int visibility) {
        contentView4.setVisibility(visibility);
    }

    public void setRightButtonVisibility(int visibility) {
        rightButton.setVisibility(visibility);
    }

    /**
     * Null or empty text is ignored, keeping whatever the tips view already shows instead of
     * clearing it.
     */
    public void setTipsText(String tipsText) {
        if (!TextUtils.isEmpty(tipsText)) {
            tipsView.setText(tipsText);
        }
    }

    /**
     * The bottom spacing is made by pushing the divider line down: the value becomes the line's
     * top margin, truncated to int.
     */
    public void setBottomMargin(float margin) {
        ((LayoutParams) lineView.getLayoutParams()).topMargin = (int) margin;
    }

    public void setTopMargin(float margin) {
        ((LayoutParams) tipsView.getLayoutParams()).topMargin = (int) margin;
    }

    public void setContentViewLeftMargin(LayoutParams layoutParams, float margin) {
        layoutParams.leftMargin = (int) margin;
    }

    /**
     * Unlike the float overloads, this reassigns the params with setLayoutParams, so the view
     * requests a new layout at once.
     */
    public void setContentViewLeftMargin(int margin) {
        LayoutParams layoutParams = (LayoutParams) contentView.getLayoutParams();
        layoutParams.leftMargin = margin;
        contentView.setLayoutParams(layoutParams);
    }

    public void setContentViewLeftMargin2(float margin) {
        ((LayoutParams) contentView2.getLayoutParams()).leftMargin = (int) margin;
    }

    public void setContentViewLeftMargin3(float margin) {
        ((LayoutParams) contentView3.getLayoutParams()).leftMargin = (int) margin;
    }
    public void setContentViewLeftMargin4(float margin) {
        ((LayoutParams) contentView4.getLayoutParams()).leftMargin = (int) margin;
    }

    public void setContentViewRightMargin(float margin) {
        ((LayoutParams) contentView.getLayoutParams()).rightMargin = (int) margin;
    }

    public void setContentTextColor(int color) {
        contentView.setTextColor(color);
    }

    public void setContentTextColor2(int color) {
        contentView2.setTextColor(color);
    }

    public void setContentTextColor3(int color) {
        contentView3.setTextColor(color);
    }
    public void setContentTextColor4(int color) {
        contentView4.setTextColor(color);
    }

    /**
     * Sizes are raw pixels (COMPLEX_UNIT_PX); sp or dp values must be converted before they are
     * passed.
     */
    public void setContentTextSize(int px) {
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public void setContentTextSize2(int px) {
        contentView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public void setContentTextSize3(int px) {
        contentView3.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }
    public void setContentTextSize4(int px) {
        contentView4.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public void setTipsTextSize(int px) {
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public void setTipsTextColor(int color) {
        tipsView.setTextColor(color);
    }

    public void setRightButtonClickListener(OnClickListener clickListener) {
        rightButton.setOnClickListener(clickListener);
    }
}
