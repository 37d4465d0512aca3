package com.milavan.wireless.im.phrase.rpc;

import com.milavan.wireless.im.phrase.FavoritePhrase;
import com.milavan.wireless.im.support.Action;

/**
 * Deletes a phrase; done gets whether it was deleted.
 */
public interface PhraseDelete {
    void delete(FavoritePhrase phrase, Action<Boolean> done);
}
