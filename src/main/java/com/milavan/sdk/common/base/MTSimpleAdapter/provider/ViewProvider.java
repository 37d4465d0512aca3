package com.milavan.sdk.common.base.MTSimpleAdapter.provider;

import android.content.Context;

import com.milavan.sdk.common.base.MTSimpleAdapter.bean.IItemBean;
import com.milavan.sdk.common.base.MTSimpleAdapter.viewholder.ViewHolder;

/** Lays out one kind of row: its layout and how a bean fills it. Made by the adapter (no-arg). */
public interface ViewProvider<T extends IItemBean> {
    int getLayoutId();

    void bindView(Context context, ViewHolder holder, int position, T bean);
}
