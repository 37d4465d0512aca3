/*
 * Builds up to five NumberPicker wheels, one per option list, inside the base picker's
 * wheelsLayout, and reads their positions back when the user submits. setNPicker must run before
 * submit for any wheel to exist. mWheels keeps the wheels in column order, so onSubmit can map
 * wheel i to argument i of the listener. The starting position of each wheel comes from the
 * selectOptions array given to the constructor.
 */
package com.selraro.lib.dui.widget.picker.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.selraro.lib.dui.widget.picker.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker of one to five independent columns of options; submit reports the index picked in each
 * column (0 for a column that is not shown).
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener mSelectListener;
    /**
     * Holds the starting index for each column. It may be null or shorter than the number of
     * columns; missing entries start at 0.
     */
    private final int[] mSelectOptions;
    private final List<NumberPicker> mWheels = new ArrayList<>();

    public OptionsPickerView(Context context, boolean isDialog, String title, String cancelText, String submitText,
                             int titleColor, boolean outSideCancelable, View.OnClickListener cancelListener,
                             OnOptionsSelectListener selectListener, int[] selectOptions) {
        super(context, isDialog, title, cancelText, submitText, titleColor, outSideCancelable, cancelListener);
        mSelectListener = selectListener;
        mSelectOptions = selectOptions;
    }

    /** Sets the columns; a null list ends the columns. */
    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items, List<T> options4Items, List<T> options5Items) {
        wheelsLayout.removeAllViews();
        mWheels.clear();
        List<List<T>> columns = new ArrayList<>();
        columns.add(options1Items);
        columns.add(options2Items);
        columns.add(options3Items);
        columns.add(options4Items);
        columns.add(options5Items);
        // The loop stops at the first null list, so columns after a null are never shown even when
        // they are non-null. Calling this again replaces all earlier wheels.
        for (int i = 0; i < columns.size() && columns.get(i) != null; i++) {
            List<T> items = columns.get(i);
            NumberPicker wheel = new NumberPicker(context);
            wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            // NumberPicker needs at least one displayed value, so an empty list gets a single
            // blank entry and its wheel reports index 0.
            String[] values = new String[Math.max(1, items.size())];
            for (int j = 0; j < items.size(); j++) {
                values[j] = String.valueOf(items.get(j));
            }
            if (items.isEmpty()) {
                values[0] = "";
            }
            wheel.setMinValue(0);
            wheel.setMaxValue(values.length - 1);
            wheel.setDisplayedValues(values);
            wheel.setWrapSelectorWheel(false);
            int selected = mSelectOptions != null && i < mSelectOptions.length ? mSelectOptions[i] : 0;
            // Clamps the starting index into range: a selectOptions entry of 7 for a three-item
            // column starts the wheel at 2, and -1 starts it at 0.
            wheel.setValue(Math.max(0, Math.min(selected, values.length - 1)));
            wheelsLayout.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            mWheels.add(wheel);
        }
    }

    @Override
    protected void onSubmit(View v) {
        if (mSelectListener == null) {
            return;
        }
        // The array is fixed at five so the listener always gets five arguments, whatever number
        // of wheels exists.
        int[] picked = new int[5];
        for (int i = 0; i < mWheels.size(); i++) {
            picked[i] = mWheels.get(i).getValue();
        }
        mSelectListener.onOptionsSelect(picked[0], picked[1], picked[2], picked[3], picked[4], v);
    }
}
