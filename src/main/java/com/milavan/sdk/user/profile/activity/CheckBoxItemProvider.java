/*
 * Binds a CheckBoxItem's title, description and state into the setting checkbox layout. On each
 * toggle it writes the new state both to the item and to the "auto_work" preference, for any item
 * bound.
 */
package com.milavan.sdk.user.profile.activity;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;
import com.milavan.sdk.common.base.MTSimpleAdapter.viewholder.ViewHolder;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.user.R;

/**
 * Lays out a CheckBoxItem; turning the switch keeps the choice under "auto_work", the only
 * switch of the settings screen.
 */
public class CheckBoxItemProvider implements ViewProvider<CheckBoxItem> {

    @Override
    public int getLayoutId() {
        return R.layout.cn_item_setting_checkbox;
    }

    @Override
    public void bindView(Context context, ViewHolder holder, int position, final CheckBoxItem bean) {
        holder.setText(R.id.setting_title, bean.title).setText(R.id.setting_description, bean.description);
        CheckBox box = holder.getView(R.id.setting_checkbox);
        // The listener is cleared first because the holder may be reused; otherwise setChecked
        // would fire the previous row's listener and write this row's state into that item and the
        // preference.
        box.setOnCheckedChangeListener(null);
        box.setChecked(bean.checked);
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                bean.checked = isChecked;
                PreferencesUtils.putBoolean("auto_work", isChecked);
            }
        });
    }
}
