package com.milavan.component.base;

import com.milavan.foundation.base.ICard;

import java.util.Collection;

/**
 * The result of loading one page of cards.
 */
public interface IResultCallback {
    void onSuccess(Collection<ICard> result, boolean hasMore);

    void onFail(String error, String msg);
}
