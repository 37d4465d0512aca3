/*
 * Divider row holder that passes context, parent and layout id to the base class and keeps no
 * views or data of its own.
 */
package com.milavan.sdk.deliveryorderlist;

import android.content.Context;
import android.view.ViewGroup;

import com.milavan.sdk.common.base.BaseViewHolder;

public class DividerItemViewHolder extends BaseViewHolder {

    public DividerItemViewHolder(Context context, ViewGroup parent, int layoutId) {
        super(context, parent, layoutId);
    }

}
