package com.milavan.wireless.im.phrase.rpc;

import com.milavan.wireless.im.phrase.FavoritePhrase;
import com.milavan.wireless.im.support.Action;

/**
 * Saves a new phrase; done gets it as saved, or null when it failed.
 */
public interface PhraseAdd {
    void add(String message, Action<FavoritePhrase> done);
}
