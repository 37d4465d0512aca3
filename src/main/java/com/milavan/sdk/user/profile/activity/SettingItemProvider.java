/*
 * Fills the cn_item_setting layout by putting a SettingItem's title and value into setting_title
 * and setting_value through the holder's chained setText; no click handling is set here.
 */
package com.milavan.sdk.user.profile.activity;

import android.content.Context;

import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;
import com.milavan.sdk.common.base.MTSimpleAdapter.viewholder.ViewHolder;
import com.milavan.sdk.user.R;

/** Lays out a SettingItem. */
public class SettingItemProvider implements ViewProvider<SettingItem> {

    @Override
    public int getLayoutId() {
        return R.layout.cn_item_setting;
    }

    @Override
    public void bindView(Context context, ViewHolder holder, int position, SettingItem bean) {
        holder.setText(R.id.setting_title, bean.title).setText(R.id.setting_value, bean.value);
    }
}
