/*
 * Single callback for a play-or-pause click, passing the isPause flag.
 */
package com.milavan.wireless.simulate_operation.media.listener;

public interface OnPlayOrPauseListener {

    void onPlayOrPauseClick(boolean isPause);

}
