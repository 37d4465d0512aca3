/*
 * Gathers an options picker's texts, colors, cancel behavior and initial selection through chained
 * setters that each return the builder, then passes them all to the OptionsPickerView constructor
 * in build. Nothing is checked here; the view decides what defaults and empty values mean.
 */
package com.selraro.lib.dui.widget.picker.builder;

import android.content.Context;
import android.view.View;

import com.selraro.lib.dui.widget.picker.listener.OnOptionsSelectListener;
import com.selraro.lib.dui.widget.picker.view.OptionsPickerView;

/**
 * Collects the settings of an options picker, then builds it.
 */
public class OptionsPickerBuilder {

    private final Context context;
    private final OnOptionsSelectListener selectListener;
    private boolean isDialog;
    private View.OnClickListener cancelListener;
    /**
     * Default true: back or a tap outside the dialog closes the picker.
     */
    private boolean outSideCancelable = true;
    private String titleText;
    private String cancelText;
    private String submitText;
    /**
     * 0 keeps the TextView's default title color in BasePickerView.
     */
    private int titleColor;
    /**
     * Empty means no initial selection is given.
     */
    private int[] selectOptions = new int[0];

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.selectListener = listener;
    }

    public OptionsPickerBuilder isDialog(boolean isDialog) {
        this.isDialog = isDialog;
        return this;
    }

    public OptionsPickerBuilder setOnCancelClickListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public OptionsPickerBuilder setOutSideCancelable(boolean cancelable) {
        this.outSideCancelable = cancelable;
        return this;
    }

    public OptionsPickerBuilder setTitleText(String text) {
        this.titleText = text;
        return this;
    }

    public OptionsPickerBuilder setCancelText(String text) {
        this.cancelText = text;
        return this;
    }

    public OptionsPickerBuilder setSubmitText(String text) {
        this.submitText = text;
        return this;
    }

    public OptionsPickerBuilder setTitleColor(int color) {
        this.titleColor = color;
        return this;
    }

    /** Index selected at first in each column, from the first column on. */
    public OptionsPickerBuilder setSelectOptions(int... options) {
        // Copied, so later changes to the caller's array do not reach the builder; null becomes
        // empty. For example, setSelectOptions(2, 0) starts on the third item of the first column
        // and the first item of the second.
        this.selectOptions = options == null ? new int[0] : options.clone();
        return this;
    }

    /**
     * The element type is fixed at the call site. Each call builds a new view from the current
     * settings, so one builder can make several pickers.
     */
    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(context, isDialog, titleText, cancelText, submitText, titleColor,
                outSideCancelable, cancelListener, selectListener, selectOptions);
    }
}
