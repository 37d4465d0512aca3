package com.milavan.component.base;

import com.milavan.foundation.base.ICard;

import java.util.List;

/**
 * Checks the cards a group holds against the server and reports what changed.
 */
public interface ICheckStrategy {
    void check(List<ICard> cards, IDiffCallback callback);
}
