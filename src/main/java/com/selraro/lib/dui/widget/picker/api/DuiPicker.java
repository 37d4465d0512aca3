/*
 * Shows bottom-anchored picker dialogs from loosely typed parameter maps and reports the choice
 * through a callback. Each entry point converts the map to JSON and back into a typed parameter
 * object, configures a builder from it and builds the picker view. It then widens the dialog to
 * full screen width, anchors it to the bottom with a slide animation and shows it. The option
 * picker reports selected indexes joined by "|", and the time picker reports epoch milliseconds.
 * Outside taps do not dismiss either dialog, so the callback hears only confirm or the cancel
 * button.
 */
package com.selraro.lib.dui.widget.picker.api;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.selraro.lib.dui.R;
import com.selraro.lib.dui.widget.picker.builder.OptionsPickerBuilder;
import com.selraro.lib.dui.widget.picker.builder.TimePickerBuilder;
import com.selraro.lib.dui.widget.picker.listener.OnOptionsSelectListener;
import com.selraro.lib.dui.widget.picker.listener.OnTimeSelectListener;
import com.selraro.lib.dui.widget.picker.view.OptionsPickerView;
import com.selraro.lib.dui.widget.picker.view.TimePickerView;

import java.util.Date;
import java.util.HashMap;

public class DuiPicker {

    /**
     * Receives the picker outcome: onResult gets the encoded selection, and onCancel fires only
     * from the cancel button.
     */
    public interface ResultCallback {

        void onResult(String result);

        void onCancel();
    }

    /**
     * Expects params keys matching OptionPickerParam fields. items holds one list of strings per
     * wheel column, one to five columns, and indexs holds the initial selection per column.
     * Returns without showing anything when parsing yields null or items is null or empty.
     */
    public static void showOptionPickerView(Context context, HashMap<String, Object> params, final ResultCallback callback) {
        // The round trip through a JSON string lets fastjson map the untyped map onto the public
        // fields of OptionPickerParam by name.
        String jsonParams = JSON.toJSONString(params);
        final OptionPickerParam pickerParam = JSON.parseObject(jsonParams, OptionPickerParam.class);
        if (pickerParam == null) {
            return;
        }
        if (pickerParam.items == null || pickerParam.items.isEmpty()) {
            return;
        }
        OptionsPickerBuilder builder = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, int options4, int options5, View v) {
                if (callback == null) return;
                StringBuilder stringBuilder = new StringBuilder();
                // The column count decides how many indexes go into the result; with three columns
                // and selections 2, 0 and 5 the result is "2|0|5". With more than five columns
                // nothing is appended, and the callback receives an empty string.
                int len = pickerParam.items.size();
                switch (len) {
                    case 1:
                        stringBuilder.append(options1 + "");
                        break;
                    case 2:
                        stringBuilder.append(options1 + "|" + options2);
                        break;
                    case 3:
                        stringBuilder.append(options1 + "|" + options2);
                        stringBuilder.append("|" + options3);
                        break;
                    case 4:
                        stringBuilder.append(options1 + "|" + options2);
                        stringBuilder.append("|" + options3);
                        stringBuilder.append("|" + options4);
                        break;
                    case 5:
                        stringBuilder.append(options1 + "|" + options2);
                        stringBuilder.append("|" + options3);
                        stringBuilder.append("|" + options4);
                        stringBuilder.append("|" + options5);
                        break;
                    default:
                }
                callback.onResult(stringBuilder.toString());
            }
        }).isDialog(true).setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        }).setOutSideCancelable(false).setTitleText(pickerParam.title).setCancelText(pickerParam.cancelTitle).setSubmitText(pickerParam.confirmTitle);
        // Color strings go through Color.parseColor, so each must be a form it accepts, such as
        // "#RRGGBB". Otherwise an IllegalArgumentException is thrown before the dialog appears.
        if (!TextUtils.isEmpty(pickerParam.titleColor)) {
            builder.setTitleColor(parseColor(pickerParam.titleColor));
        }
        if (!TextUtils.isEmpty(pickerParam.cancelTitleColor)) {
            builder.setTitleColor(parseColor(pickerParam.cancelTitleColor));
        }
        if (!TextUtils.isEmpty(pickerParam.confirmTitleColor)) {
            builder.setTitleColor(parseColor(pickerParam.confirmTitleColor));
        }
        // The initial selection is applied only when indexs has at least one entry per column. For
        // two columns with indexs [1] nothing is preselected, while a single column needs just the
        // first entry; extra entries are ignored.
        if (pickerParam.indexs != null && pickerParam.indexs.size() > 0) {
            int len = pickerParam.items.size();
            switch (len) {
                case 1:
                    builder.setSelectOptions(pickerParam.indexs.get(0));
                    break;
                case 2:
                    if (pickerParam.indexs.size() > 1) {
                        builder.setSelectOptions(pickerParam.indexs.get(0), pickerParam.indexs.get(1));
                    }
                    break;
                case 3:
                    if (pickerParam.indexs.size() > 2) {
                        builder.setSelectOptions(pickerParam.indexs.get(0), pickerParam.indexs.get(1), pickerParam.indexs.get(2));
                    }
                    break;
                case 4:
                    if (pickerParam.indexs.size() > 3) {
                        builder.setSelectOptions(pickerParam.indexs.get(0), pickerParam.indexs.get(1), pickerParam.indexs.get(2), pickerParam.indexs.get(3));
                    }
                    break;
                case 5:
                    if (pickerParam.indexs.size() > 4) {
                        builder.setSelectOptions(pickerParam.indexs.get(0), pickerParam.indexs.get(1), pickerParam.indexs.get(2), pickerParam.indexs.get(3), pickerParam.indexs.get(4));
                    }
                    break;
                default:
            }
        }
        OptionsPickerView pickerView = builder.build();
        // Column lists are handed to the built view, with null filling the unused slots up to
        // five. The column count here is the same one used when encoding the result.
        int len = pickerParam.items.size();
        switch (len) {
            case 1:
                pickerView.setNPicker(pickerParam.items.get(0), null, null, null, null);
                break;
            case 2:
                pickerView.setNPicker(pickerParam.items.get(0), pickerParam.items.get(1), null, null, null);
                break;
            case 3:
                pickerView.setNPicker(pickerParam.items.get(0), pickerParam.items.get(1), pickerParam.items.get(2), null, null);
                break;
            case 4:
                pickerView.setNPicker(pickerParam.items.get(0), pickerParam.items.get(1), pickerParam.items.get(2), pickerParam.items.get(3), null);
                break;
            case 5:
                pickerView.setNPicker(pickerParam.items.get(0), pickerParam.items.get(1), pickerParam.items.get(2), pickerParam.items.get(3), pickerParam.items.get(4));
                break;
            default:
        }
        // With no dialog there is nothing to display, so the method returns without calling the
        // callback.
        Dialog dialog = pickerView.getDialog();
        if (dialog == null) {
            return;
        }
        // Clearing the container's side margins and setting the window to MATCH_PARENT width
        // together let the picker span the full screen width. The cast requires the container to
        // carry FrameLayout parameters.
        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) pickerView.getDialogContainerLayout().getLayoutParams();
        params1.leftMargin = 0;
        params1.rightMargin = 0;
        pickerView.getDialogContainerLayout().setLayoutParams(params1);
        // Dialog.getWindow may return null, so layout, animation and gravity are applied only when
        // a window exists.
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
            dialogWindow.setGravity(Gravity.BOTTOM);
        }
        dialog.show();
    }

    /**
     * Shows a date/time picker configured from params keys matching TimePickerParam fields. The
     * type decides which of the six wheels appear, the preselected date falls back to now, and min
     * and max bound the range when positive. On confirm, the callback receives the chosen date as
     * epoch milliseconds in decimal.
     */
    public static void showTimePickerView(Context context, HashMap<String, Object> params, final ResultCallback callback) {
        String jsonParams = JSON.toJSONString(params);
        TimePickerParam pickerParam = JSON.parseObject(jsonParams, TimePickerParam.class);
        // The chained setters configure the builder in order. The six labels given to setLabel
        // pair with the six flags from getTypes as year, month, day, hour, minute and second.
        // Cyclic mode is off, so wheels stop at their ends.
        TimePickerBuilder builder = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (callback == null) return;
                callback.onResult(date.getTime() + "");
            }
        }).setType(pickerParam.getTypes()).setTitleText(pickerParam.title).setCancelText(pickerParam.cancelTitle).setSubmitText(pickerParam.confirmTitle).setLineSpacingMultiplier(2.4f).setOutSideCancelable(false).isCyclic(false).setDate(pickerParam.getSelectCalendar()).setRangDate(pickerParam.getMinCalendar(), pickerParam.getMaxCalendar()).setLabel("年", "月", "日", "时", "分", "秒").isDialog(true).setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        if (!TextUtils.isEmpty(pickerParam.titleColor)) {
            builder.setTitleColor(parseColor(pickerParam.titleColor));
        }
        if (!TextUtils.isEmpty(pickerParam.cancelTitleColor)) {
            builder.setTitleColor(parseColor(pickerParam.cancelTitleColor));
        }
        if (!TextUtils.isEmpty(pickerParam.confirmTitleColor)) {
            builder.setTitleColor(parseColor(pickerParam.confirmTitleColor));
        }
        TimePickerView pickerView = builder.build();
        Dialog dialog = pickerView.getDialog();
        if (dialog == null) {
            return;
        }
        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) pickerView.getDialogContainerLayout().getLayoutParams();
        params1.leftMargin = 0;
        params1.rightMargin = 0;
        pickerView.getDialogContainerLayout().setLayoutParams(params1);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
            dialogWindow.setGravity(Gravity.BOTTOM);
        }
        dialog.show();
    }

    /**
     * Wraps Color.parseColor, which throws IllegalArgumentException for strings it cannot parse.
     */
    private static int parseColor(String colorStr) {
        return Color.parseColor(colorStr);
    }
}
