package com.milavan.pickview;

import android.content.Context;
import android.widget.LinearLayout;

import com.milavan.pickview.city.CityPicker;

/**
 * 城市选择弹窗：确定时把选中的省/市/区交给 CityPickerListener
 */
public class CityPickerView extends BasePickerView {

    private final CityPicker picker;

    public CityPickerView(Context context) {
        super(context);
        picker = new CityPicker(context);
        contentLayout.addView(picker, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public void setSelectListener(CityPicker.CityPickerListener listener) {
        picker.setCityPickerListener(listener);
    }

    public void setData(String json) {
        picker.setData(json);
    }

    public void hideCountry() {
        picker.hideCountry();
    }

    @Override
    protected void onConfirm() {
        picker.confirm();
    }
}
