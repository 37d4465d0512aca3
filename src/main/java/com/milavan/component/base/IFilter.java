package com.milavan.component.base;

import com.milavan.foundation.base.ICard;

import java.util.List;
import java.util.Map;

/**
 * Keeps the cards that match the chosen options.
 */
public interface IFilter {
    List<ICard> doFilter(List<ICard> source, Map<String, String> options);
}
