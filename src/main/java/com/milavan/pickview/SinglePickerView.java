package com.milavan.pickview;

import android.content.Context;
import android.widget.LinearLayout;

import com.milavan.pickview.cp.SinglePicker;

import java.util.List;

/**
 * 单列选择弹窗：确定时把选中的下标交给 SinglePickerListener
 */
public class SinglePickerView extends BasePickerView {

    private final SinglePicker picker;

    public SinglePickerView(Context context) {
        super(context);
        picker = new SinglePicker(context);
        contentLayout.addView(picker, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public void setSinglePickerListener(SinglePicker.SinglePickerListener listener) {
        picker.setSinglePickerListener(listener);
    }

    public void setData(List<String> items, String title, int index) {
        setTitle(title);
        picker.setData(items, index);
    }

    public SinglePicker getPicker() {
        return picker;
    }

    @Override
    protected void onConfirm() {
        SinglePicker.SinglePickerListener listener = picker.getSinglePickerListener();
        if (listener != null) {
            listener.selected(picker.getSelectedIndex());
        }
    }
}
