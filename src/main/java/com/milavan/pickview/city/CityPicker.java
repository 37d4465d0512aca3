/*
 * Shows a horizontal row of four NumberPicker wheels (one fixed country entry, then province, city
 * and district) filled from a JSON tree held in `provinces`. setData parses the tree and starts a
 * cascade: showCities fills the city wheel from the chosen province's children, then showDistricts
 * fills the district wheel from the chosen city's children. Turning the province or city wheel
 * reruns the cascade below it, so lower wheels go back to their first entry. confirm walks the
 * same tree with the three current indexes and hands names and codes to the listener.
 */
package com.milavan.pickview.city;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 省/市/区三级联动选择轮（前面一列国家，可隐藏）。数据是省的 JSON 数组，
 * 每项 {"name", "code", "children": [同样结构的下一级]}。
 */
public class CityPicker extends LinearLayout {

    public interface CityPickerListener {
        /**
         * 确定选择
         */
        void selected(String province, String prov_code, String city_code, String city, String dictrict);

        /**
         * 数据已显示
         */
        void onDrawFinish();
    }

    private static final String COUNTRY = "中国";

    private final NumberPicker countryWheel;
    private final NumberPicker provinceWheel;
    private final NumberPicker cityWheel;
    private final NumberPicker districtWheel;
    /**
     * Starts empty so that lookups before setData find no items instead of failing on null.
     */
    private JSONArray provinces = new JSONArray();
    private CityPickerListener listener;

    public CityPicker(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        countryWheel = addWheel(context);
        provinceWheel = addWheel(context);
        cityWheel = addWheel(context);
        districtWheel = addWheel(context);
        // The country wheel keeps this single entry and confirm never reads it.
        fill(countryWheel, new String[]{COUNTRY});
        provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Refills cities and, through showCities, districts; both go back to index 0.
                showCities();
            }
        });
        cityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showDistricts();
            }
        });
    }

    private NumberPicker addWheel(Context context) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setWrapSelectorWheel(false);
        wheel.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        // Zero width with weight 1 splits the row equally among visible wheels, so after
        // hideCountry the other three share it.
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    public void setCityPickerListener(CityPickerListener listener) {
        this.listener = listener;
    }

    public CityPickerListener getCityPickerListener() {
        return listener;
    }

    /**
     * 数据为空或不是 JSON 数组时不显示任何城市
     */
    public void setData(String json) {
        JSONArray parsed = null;
        try {
            parsed = JSON.parseArray(json);
        } catch (Exception e) {
            // 缓存内容损坏时按无数据处理
        }
        // A parse that throws or yields null becomes an empty array, so every wheel shows no
        // entries and every lookup yields null.
        provinces = parsed == null ? new JSONArray() : parsed;
        fill(provinceWheel, names(provinces));
        showCities();
        if (listener != null) {
            listener.onDrawFinish();
        }
    }

    public void hideCountry() {
        countryWheel.setVisibility(View.GONE);
    }

    /** 把当前选中的省、市、区交给监听者 */
    public void confirm() {
        if (listener == null) {
            return;
        }
        // Each level is found under the one above it, and a missing node becomes "" through field.
        // For example, a province without "children" reports its own name and code with empty city
        // code, city and district.
        JSONObject province = item(provinces, provinceWheel.getValue());
        JSONObject city = item(children(province), cityWheel.getValue());
        JSONObject district = item(children(city), districtWheel.getValue());
        listener.selected(field(province, "name"), field(province, "code"), field(city, "code"),
                field(city, "name"), field(district, "name"));
    }

    private void showCities() {
        fill(cityWheel, names(children(item(provinces, provinceWheel.getValue()))));
        showDistricts();
    }

    private void showDistricts() {
        // Reads the province index again rather than keeping it, so the cascade always follows the
        // current wheels.
        JSONObject city = item(children(item(provinces, provinceWheel.getValue())), cityWheel.getValue());
        fill(districtWheel, names(children(city)));
    }

    private static JSONArray children(JSONObject node) {
        JSONArray children = node == null ? null : node.getJSONArray("children");
        // A missing node or a missing "children" key both give an empty array, which keeps names()
        // and item() free of null checks.
        return children == null ? new JSONArray() : children;
    }

    private static JSONObject item(JSONArray array, int index) {
        // An index outside 0..size-1, including any index into an empty array, yields null.
        return index >= 0 && index < array.size() ? array.getJSONObject(index) : null;
    }

    private static String field(JSONObject node, String key) {
        return node == null ? "" : node.getString(key);
    }

    private static String[] names(JSONArray array) {
        String[] names = new String[array.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = field(array.getJSONObject(i), "name");
        }
        return names;
    }

    private static void fill(NumberPicker wheel, String[] values) {
        // 先清掉旧的显示值，避免新数据比旧数据少时越界
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        // With no values the range stays 0..0, because max may not drop below min.
        wheel.setMaxValue(Math.max(0, values.length - 1));
        wheel.setDisplayedValues(values.length == 0 ? null : values);
        // Each refill starts at the first entry. For example, a city index of 5 carried over to a
        // province with 3 cities would otherwise point past the end.
        wheel.setValue(0);
    }
}
