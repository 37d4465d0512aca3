/*
 * Centred single-line text whose colour the navigator switches by calling onSelected or
 * onDeselected. The setters only store the colours, which are used at the next such call. The
 * listener hears only selection; nothing reports deselection to it.
 */
package com.weldaro.phone.android.mobilesdk.common_ui.widget.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Text tab title: selectedColor while its page is current, normalColor otherwise; the listener
 * hears when it becomes current.
 */
public class SimplePagerTitleView extends TextView implements IPagerTitleView {
    private int normalColor;
    private int selectedColor;
    private OnPagerTitleChangeListener onPagerTitleChangeListener;

    public interface OnPagerTitleChangeListener {
        void onSelected(int index, int totalCount);
    }

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setOnPagerTitleChangeListener(OnPagerTitleChangeListener listener) {
        this.onPagerTitleChangeListener = listener;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // Colour setters do not repaint, so set them before the first selection.
        setTextColor(selectedColor);
        if (onPagerTitleChangeListener != null) {
            onPagerTitleChangeListener.onSelected(index, totalCount);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        // Deselection only recolours; the listener is not called.
        setTextColor(normalColor);
    }
}
