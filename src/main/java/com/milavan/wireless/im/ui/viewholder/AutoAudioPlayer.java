package com.milavan.wireless.im.ui.viewholder;

import android.support.v7.widget.RecyclerView;

/**
 * Player that goes on through the voice messages of a chat list; the list holds no voice rows
 * here, so it has nothing to play yet.
 */
public class AutoAudioPlayer {
    private final RecyclerView list;

    public AutoAudioPlayer(RecyclerView list) {
        this.list = list;
    }
}
