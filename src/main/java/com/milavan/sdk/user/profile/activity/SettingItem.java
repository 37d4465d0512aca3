/*
 * A row for the settings list whose two fields are final; getViewProviderClass names
 * SettingItemProvider as the class that lays it out in cn_item_setting.
 */
package com.milavan.sdk.user.profile.activity;

import com.milavan.sdk.common.base.MTSimpleAdapter.bean.IItemBean;
import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;

/** A settings row that shows a name and its value. */
public class SettingItem implements IItemBean {
    public final String title;
    public final String value;

    public SettingItem(String title, String value) {
        this.title = title;
        this.value = value;
    }

    @Override
    public Class<? extends ViewProvider> getViewProviderClass() {
        return SettingItemProvider.class;
    }
}
