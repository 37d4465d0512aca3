/*
 * Extends CNListFragment's load strategy with a load-all callback, the loaded cards, last refresh
 * and load-all start times, and shared parameters.
 */
package com.milavan.component.base;

import com.milavan.component.ui.CNListFragment;
import com.milavan.foundation.base.ICard;

import java.util.List;

public interface IGroupLoadStrategy extends CNListFragment.ILoadStrategy {
    void loadAll(IResultAllCallback callback);
    List<ICard> getCards();
    long lastRefreshTime();
    long lastLoadAllStartTime();
    void putCommParam(String key, String s);
}
