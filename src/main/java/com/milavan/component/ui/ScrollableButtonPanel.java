/*
 * Builds a panel with an optional header and a set of styled buttons, placed in either a
 * FlowLayout or a LinearLayout, both of which come from the inflated layout. isFlowLayout picks
 * which container is visible, and setButtons fills only that one. setFlowLayout just swaps
 * visibility, so buttons already added stay in the container it hides. Each button is built from a
 * ScrollItemBean, which supplies its background, corners, stroke, texts, image and click action,
 * with defaults where the bean leaves them unset.
 */
package com.milavan.component.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.utils.TextUtils;
import com.milavan.component.R;
import com.milavan.component.bean.ScrollItemBean;

import java.util.List;

public class ScrollableButtonPanel extends FrameLayout {

    /**
     * Must be set before init runs, because init reads it to choose the visible container; the
     * AttributeSet constructor always uses the LinearLayout.
     */
    private boolean isFlowLayout;
    private FlowLayout flowLayout;
    private LinearLayout linearLayout;

    public ScrollableButtonPanel(Context context) {
        this(context, false);
    }

    public ScrollableButtonPanel(Context context, boolean isFlowLayout) {
        super(context);
        this.isFlowLayout = isFlowLayout;
        init(context);
    }

    public ScrollableButtonPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        isFlowLayout = false;
        init(context);
    }

    private void init(Context context) {
        // Attached to this view, so findViewById can reach the header and both containers.
        LayoutInflater.from(context).inflate(R.layout.layout_scrollable_button_panel, this, true);
        flowLayout = (FlowLayout) findViewById(R.id.flow_layout_buttons);
        linearLayout = (LinearLayout) findViewById(R.id.linear_layout_buttons);

        if(isFlowLayout){
            flowLayout.setVisibility(VISIBLE);
            linearLayout.setVisibility(GONE);
        }else {
            linearLayout.setVisibility(VISIBLE);
            flowLayout.setVisibility(GONE);
        }
    }

    /**
     * Does not move or rebuild existing buttons, so call setButtons again to fill the container
     * that is now visible.
     */
    public void setFlowLayout(boolean needFlowLayout){
        this.isFlowLayout = needFlowLayout;
        if(isFlowLayout){
            flowLayout.setVisibility(VISIBLE);
            linearLayout.setVisibility(GONE);
        }else {
            linearLayout.setVisibility(VISIBLE);
            flowLayout.setVisibility(GONE);
        }
    }

    /**
     * Hides the whole header when title, subTitle and actionTip are all empty; otherwise each
     * TextView is shown only if its own text is non-empty. When needSetFirstTitle is true, the
     * title view is left as it was.
     */
    public void setHeader(String title, String subTitle, String actionTip, Runnable action, boolean needSetFirstTitle) {
        View headerView = findViewById(R.id.panel_header_layout);
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(subTitle) && TextUtils.isEmpty(actionTip)) {
            headerView.setVisibility(GONE);
            return;
        }

        headerView.setVisibility(VISIBLE);
        TextView headerTitle = (TextView) findViewById(R.id.panel_header_title);
        TextView headerSub = (TextView) findViewById(R.id.panel_header_sub);
        TextView headerActionTip = (TextView) findViewById(R.id.panel_header_action_tip);
        if(!needSetFirstTitle){
            setText(title, headerTitle);
        }
        setText(subTitle, headerSub);
        setText(actionTip, headerActionTip);

        // With no action given, any listener set by an earlier call stays on the tip.
        if (headerActionTip != null && action != null) {
            headerActionTip.setOnClickListener(v -> action.run());
        }
    }

    public void setButtons(List<ScrollItemBean> itemList) {
        // Null or empty input returns early and leaves buttons from an earlier call in place.
        if (itemList == null || itemList.isEmpty()) {
            return;
        }

        if(isFlowLayout){
            flowLayout.removeAllViews();
            for (ScrollItemBean item : itemList) {
                View itemView = createButtonView(item);
                flowLayout.addView(itemView);
            }
        }else {
            linearLayout.removeAllViews();
            for (ScrollItemBean item : itemList) {
                View itemView = createButtonView(item);
                linearLayout.addView(itemView);
            }
        }
    }

    private View createButtonView(ScrollItemBean item) {
        // Inflated with a null parent, so layout params from the item's XML root are dropped,
        // which is why they are set explicitly below.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.layout_scrollable_button_item, null);

        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The right margin of 20 is in pixels, not dp, and spaces each button from the next.
        layoutParams.setMargins(0, 0, 20, 0);
        itemView.setLayoutParams(layoutParams);


        int bgColor = 0;
        // An empty color falls back to opaque white; a non-empty string must be in a form
        // Color.parseColor accepts, such as #RRGGBB, or it throws IllegalArgumentException.
        if (TextUtils.isEmpty(item.getBackgroundColor())) {
            bgColor = 0xffffffff;
        } else {
            bgColor = Color.parseColor(item.getBackgroundColor());
        }
        float radius;
        // A radius of 0 or less falls back to 18 pixels.
        if (item.getCornerRadius() > 0) {
            radius = item.getCornerRadius();
        } else {
            radius = 18;
        }

        // The stroke is always 4 pixels wide and stays white unless the bean gives a color, which
        // is parsed under the same rules as the background.
        int strokeColor = 0xffffffff;
        int strokeWidth = 4;
        if (!TextUtils.isEmpty(item.getStrokeColor())) {
            strokeColor = Color.parseColor(item.getStrokeColor());
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(bgColor);
        drawable.setCornerRadius(radius);
        drawable.setStroke(strokeWidth, strokeColor);
        itemView.setBackground(drawable);

        // The action is read from the bean at click time, and nothing happens when it is null.
        itemView.setOnClickListener(v -> {
            Runnable action = item.getAction();
            if (action != null) {
                action.run();
            }
        });

        ImageView img = (ImageView) itemView.findViewById(R.id.scroll_item_img);
        TextView title = (TextView) itemView.findViewById(R.id.scroll_item_title);
        TextView desc = (TextView) itemView.findViewById(R.id.scroll_item_desc);
        TextView actionTip = (TextView) itemView.findViewById(R.id.scroll_item_action_tip);

        // An imgId of 0 means no image, so the ImageView is hidden and takes no space.
        if (item.getImgId()!=0) {
            img.setVisibility(VISIBLE);
            img.setImageResource(item.getImgId());
        } else {
            img.setVisibility(GONE);
        }
        setText(item.getTitle(), title);
        setText(item.getDesc(), desc);
        setText(item.getActionTip(), actionTip);
        // setTextSize(float) takes sp units; a size of 0 or less keeps the size from the item
        // layout.
        if(item.getTitleFontSize()>0){
            title.setTextSize(item.getTitleFontSize());
        }

        return itemView;
    }

    /**
     * Hides the view when text is null or empty, so a missing field takes no space in the row.
     */
    private void setText(String text, TextView tv) {
        if (!TextUtils.isEmpty(text)) {
            tv.setVisibility(VISIBLE);
            tv.setText(text);
        } else {
            tv.setVisibility(GONE);
        }
    }
}
