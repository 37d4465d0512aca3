// Stand-in for the maker's login SDK (com.milavan.cnloginsdk.network.callback.CustomItemView): marker of screens with custom items.
package com.milavan.cnloginsdk.network.callback;

public interface CustomItemView {
}
