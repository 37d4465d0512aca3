/*
 * Plays a single video whose URL and options come from the launching intent's extras, and reports
 * through the result code whether playback reached the end. onCreate reads the extras and locks
 * the orientation. VideoPlayerActivity_ then assigns videoPlayer and calls initViews once its
 * layout is set, so initVideoPlayer sees the options already read. onResume starts playback,
 * onPause pauses it, and onDestroy unsubscribes the presenter and releases the player.
 */
package com.weldaro.rider.activity.common;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.widget.SeekBar;

import com.milavan.component.insight.base.InsightNodeDef;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.contract.VideoPlayerContract;
import com.weldaro.rider.presenter.VideoPlayerPresenter;
import com.weldaro.videoplayer.BanSeekBar;
import com.weldaro.videoplayer.VideoPlayer;
import com.weldaro.videoplayer.VideoPlayerController;
import com.weldaro.videoplayer.listener.OnVideoBackListener;

/**
 * 视频播放页
 */
@InsightNodeDef(desc = "视屏播放", key = "video_player")
public class VideoPlayerActivity extends BaseActivity implements VideoPlayerContract.View {
    VideoPlayer videoPlayer;
    private String pageTitle;
    /**
     * When false, the back view is hidden, and both its click and the back key do nothing.
     */
    private boolean canBack;

    private VideoPlayerContract.Presenter presenter = new VideoPlayerPresenter(this);
    private String videoUrl = "https://wdl.wallstreetcn.com/41aae4d2-390a-48ff-9230-ee865552e72d";
    /**
     * 续播
     */
    private boolean saveHistory;
    /**
     * 视屏的方向
     */
    private boolean isPortrait;
    /**
     * 播放完成结束
     */
    private boolean playComplete = false;
    /**
     * 是否播放完成后自动关闭
     */
    private boolean finishAfterPlayComplete = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras must be read before the orientation choice below, which depends on
        // isPortrait.
        getIntentData();
        if (isPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        presenter.bindView(this);
        presenter.subscribe();
    }


    private void getIntentData() {
        Intent intent = getIntent();
        videoUrl = intent.getStringExtra("video_url");
        pageTitle = intent.getStringExtra("page_title");
        // Defaults when an extra is absent: back is allowed, playback resumes from the last
        // position, the video plays in landscape, and the screen stays open after completion.
        canBack = intent.getBooleanExtra("video_canback", true);
        saveHistory = intent.getBooleanExtra("video_save_history", true);
        isPortrait = intent.getBooleanExtra("video_play_is_portrait", false);
        finishAfterPlayComplete = intent.getBooleanExtra("video_play_finish_after_play_complete", false);
        if (TextUtils.isEmpty(videoUrl)) {
            toast("视频地址不能为空");
            finish();
        }
    }

    void initViews() {
        initVideoPlayer();
    }

    private void initVideoPlayer() {
        videoPlayer.setPlayerType(111);
        videoPlayer.setUp(videoUrl, null);
        videoPlayer.continueFromLastPosition(saveHistory);
        videoPlayer.setUserId(DwdRiderApplication.getInstance().getRiderId());
        videoPlayer.setSpeed(1);
        VideoPlayerController controller = new VideoPlayerController(this);
        controller.setLoadingType(2);
        controller.setTopVisibility(false);
        // Seeking backward is allowed but seeking forward is not; forceSlideForward below answers
        // a blocked forward drag with a toast.
        controller.slideBack(true);
        controller.slideForward(false);
        controller.showLock(false);
        controller.showTime(false);
        controller.setTitle(pageTitle);
        controller.setBackViewVisibility(canBack);
        // The full-screen button appears in normal mode only for landscape videos.
        controller.setShowFullScreenInNormalMode(!isPortrait);
        controller.imageView().setBackgroundResource(R.color.black_color);
        controller.setOnVideoBackListener(new OnVideoBackListener() {
            @Override
            public void onBackClick() {
                if (canBack) {
                    finish();
                }
            }
        });
        controller.setSeekBarListener(new BanSeekBar.SeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void forceSlideForward() {
                toast(getString(R.string.dwd_movie_cannot_forward));
            }

            @Override
            public void forceSlideBack() {

            }
        });
        videoPlayer.setController(controller);
        // Landscape videos go straight to full screen; portrait ones play in the normal layout.
        if (!isPortrait) {
            videoPlayer.enterFullScreen();
        }
        videoPlayer.setVideoListener(new VideoPlayer.VideoListener() {
            @Override
            public void onPlayComplete() {
                playComplete = true;
                // Completion always sets playComplete, but closes the screen only when the caller
                // asked for that.
                if (finishAfterPlayComplete) {
                    finish();
                }
            }

            @Override
            public void onExit() {
                // onExit closes the screen even when canBack is false.
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            videoPlayer.backgroundPaused();
        }
    }

    /**
     * Every exit path ends here, including back presses and the empty-URL exit in getIntentData.
     * The result is RESULT_OK only after a completed playback and RESULT_CANCELED otherwise.
     */
    @Override
    public void finish() {
        if (playComplete) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unSubscribe();
        videoPlayer.release();
    }

    @Override
    public void onBackPressed() {
        // Skipping the call to super keeps the activity open when backing out is disabled.
        if (canBack) {
            super.onBackPressed();
        }
    }
}
