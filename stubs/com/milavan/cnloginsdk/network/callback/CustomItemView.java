// Stand-in for the maker's login SDK (com.milavan.cnloginsdk.network.callback.CustomItemView): screens that draw their own list items.
package com.milavan.cnloginsdk.network.callback;

import android.view.View;
import android.view.ViewGroup;

public interface CustomItemView {
    void getView(int position, View convertView, ViewGroup parent);
}
