package com.milavan.sdk.user.profile.activity;

import com.milavan.sdk.common.base.MTSimpleAdapter.bean.IItemBean;
import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;

/** A settings switch: a name, what it does and whether it is on. */
public class CheckBoxItem implements IItemBean {
    public final String title;
    public final String description;
    public boolean checked;

    public CheckBoxItem(String title, String description, boolean checked) {
        this.title = title;
        this.description = description;
        this.checked = checked;
    }

    @Override
    public Class<? extends ViewProvider> getViewProviderClass() {
        return CheckBoxItemProvider.class;
    }
}
