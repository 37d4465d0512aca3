/*
 * A single wheel whose value is itself the index into the shown list of strings. setData replaces
 * the entries, selects the requested index or 0, then calls onDrawFinish; getSelectedIndex reads
 * the choice back.
 */
package com.milavan.pickview.cp;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.List;

/**
 * 单列选择轮：显示一组文字，记录当前选中的下标
 */
public class SinglePicker extends NumberPicker {

    public interface SinglePickerListener {
        /**
         * 确定选择
         */
        void selected(int index);

        /**
         * 数据已显示
         */
        void onDrawFinish();
    }

    private SinglePickerListener listener;

    public SinglePicker(Context context) {
        super(context);
        // Without wrapping, the last entry does not lead back to the first.
        setWrapSelectorWheel(false);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setSinglePickerListener(SinglePickerListener listener) {
        this.listener = listener;
    }

    public SinglePickerListener getSinglePickerListener() {
        return listener;
    }

    /**
     * 下标超出范围时选第一项
     */
    public void setData(List<String> items, int index) {
        // A null list is shown as an empty one.
        String[] values = items == null ? new String[0] : items.toArray(new String[0]);
        // 先清掉旧的显示值，避免新数据比旧数据少时越界
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, values.length - 1));
        setDisplayedValues(values.length == 0 ? null : values);
        // An index outside the list falls back to the first entry. For example, with 3 items,
        // index 5 or -1 both select 0.
        setValue(index >= 0 && index < values.length ? index : 0);
        if (listener != null) {
            listener.onDrawFinish();
        }
    }

    public int getSelectedIndex() {
        // The value equals the list index because the minimum is always 0.
        return getValue();
    }
}
