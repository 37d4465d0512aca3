package com.milavan.component.base;

import com.milavan.foundation.base.ICard;

import java.util.List;
import java.util.Map;

/**
 * Sorts cards; params carry e.g. the rider's "lng"/"lat".
 */
public interface ISort {
    List<ICard> doSort(List<ICard> cards, Map<String, String> params);
}
