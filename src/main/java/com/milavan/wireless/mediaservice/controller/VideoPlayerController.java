/*
 * Builds the overlay in code and links it to a player through the Player interface. VideoPlayer
 * calls attach when it takes this controller, then calls updateProgress on a timer and onPlaying
 * once playback starts. Progress flows both ways through the seek bar, scaled between the bar's 0
 * to max range and the player's milliseconds. Listeners set from outside receive the back click
 * and each seek bar event; the drag-end event reaches them only after the seek has been issued.
 */
package com.milavan.wireless.mediaservice.controller;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.milavan.wireless.simulate_operation.media.listener.OnVideoBackListener;
import com.milavan.wireless.simulate_operation.media.view.BanSeekBar;

/**
 * The controls laid over a VideoPlayer: a cover image, a top bar with back button and title, and
 * a bottom seek bar that follows playback and seeks the player when dragged (if allowed).
 */
public class VideoPlayerController extends FrameLayout {

    /**
     * Positions and durations are in milliseconds, as format reads them; a duration of 0 or less
     * means nothing is loaded, and sync in both directions is skipped.
     */
    public interface Player {
        int getDuration();

        int getCurrentPosition();

        void seekTo(int position);
    }

    private final ImageView cover;
    private final LinearLayout top;
    private final TextView back;
    private final TextView title;
    private final TextView time;
    private final BanSeekBar seekBar;
    private OnVideoBackListener backListener;
    private BanSeekBar.SeekBarListener seekBarListener;
    private Player player;
    private int loadingType;
    private boolean showLock;
    private boolean showFullScreenInNormalMode;

    public VideoPlayerController(Context context) {
        super(context);
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Added first so the top and bottom bars, added later, are drawn over it.
        addView(cover, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        back = new TextView(context);
        back.setText("<");
        back.setTextColor(Color.WHITE);
        back.setPadding(24, 24, 24, 24);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backListener != null) {
                    backListener.onBackClick();
                }
            }
        });
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        top.addView(back);
        top.addView(title);
        addView(top, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        seekBar = new BanSeekBar(context);
        time = new TextView(context);
        time.setTextColor(Color.WHITE);
        // Weight 1 with zero width lets the seek bar take all the width left after the time text.
        bottom.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bottom.addView(time);
        addView(bottom, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // The bar gets this inner listener so the controller can act on drag end itself. The outer
        // listener can be set or replaced at any time, and each event is dropped while none is
        // set.
        seekBar.setSeekBarListener(new BanSeekBar.SeekBarListener() {
            @Override
            public void forceSlideForward() {
                if (seekBarListener != null) {
                    seekBarListener.forceSlideForward();
                }
            }

            @Override
            public void forceSlideBack() {
                if (seekBarListener != null) {
                    seekBarListener.forceSlideBack();
                }
            }

            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (seekBarListener != null) {
                    seekBarListener.onProgressChanged(bar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                if (seekBarListener != null) {
                    seekBarListener.onStartTrackingTouch(bar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Seeks only when the drag ends, scaling progress to milliseconds; e.g. progress
                // 25 of max 100 on a 120000 ms video seeks to 30000. The long cast keeps duration
                // times progress from overflowing int on long videos.
                if (player != null && player.getDuration() > 0) {
                    player.seekTo((int) ((long) player.getDuration() * bar.getProgress() / bar.getMax()));
                }
                if (seekBarListener != null) {
                    seekBarListener.onStopTrackingTouch(bar);
                }
            }
        });
    }

    /** Called by the player it is attached to. */
    public void attach(Player player) {
        this.player = player;
    }

    /** Moves the seek bar and time text to the player's position. */
    public void updateProgress() {
        if (player == null || player.getDuration() <= 0) {
            return;
        }
        // The inverse of the drag mapping: position 30000 of 120000 with max 100 sets progress 25.
        seekBar.setProgress((int) ((long) seekBar.getMax() * player.getCurrentPosition() / player.getDuration()));
        // The time text is rebuilt only while it is shown.
        if (time.getVisibility() == VISIBLE) {
            time.setText(format(player.getCurrentPosition()) + "/" + format(player.getDuration()));
        }
    }

    private static String format(int ms) {
        // Minutes are not wrapped into hours: 95000 gives "01:35" and 3725000 gives "62:05".
        int s = ms / 1000;
        return String.format("%02d:%02d", s / 60, s % 60);
    }

    /** How the loading state is drawn (kept for the player's loading view). */
    public void setLoadingType(int type) {
        loadingType = type;
    }

    public void setTopVisibility(boolean visible) {
        top.setVisibility(visible ? VISIBLE : GONE);
    }

    public void slideBack(boolean allow) {
        seekBar.slideBack(allow);
    }

    public void slideForward(boolean allow) {
        seekBar.slideForward(allow);
    }

    public void showLock(boolean show) {
        showLock = show;
    }

    public void showTime(boolean show) {
        time.setVisibility(show ? VISIBLE : GONE);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setBackViewVisibility(boolean visible) {
        // INVISIBLE keeps the button's space so the title does not shift. Showing the button also
        // shows the top bar, while hiding it leaves the bar as it is.
        back.setVisibility(visible ? VISIBLE : INVISIBLE);
        if (visible) {
            top.setVisibility(VISIBLE);
        }
    }

    public void setShowFullScreenInNormalMode(boolean show) {
        showFullScreenInNormalMode = show;
    }

    /**
     * Exposes the cover so callers can load an image into it before playback.
     */
    public ImageView imageView() {
        return cover;
    }

    /** Hides the cover once the video shows its first frame. */
    public void onPlaying() {
        // Nothing in this class shows the cover again once it is hidden.
        cover.setVisibility(GONE);
    }

    public void setOnVideoBackListener(OnVideoBackListener listener) {
        backListener = listener;
    }

    public void setSeekBarListener(BanSeekBar.SeekBarListener listener) {
        seekBarListener = listener;
    }
}
