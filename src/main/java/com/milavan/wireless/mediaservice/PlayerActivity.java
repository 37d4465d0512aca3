/*
 * Shows a full-screen video screen launched by MediaService.play. onCreate reads the intent
 * extras, sets the orientation and builds the VideoPlayer with a controller configured from those
 * extras. Lifecycle callbacks start, pause and release playback. Every close goes through finish,
 * which reports "complete" to the callback stored under the intent's callback id. Both its success
 * flag and the activity result depend on whether playback reached the end.
 */
package com.milavan.wireless.mediaservice;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.SeekBar;
import android.widget.Toast;

import com.milavan.wireless.hybridx.ecology.api.media.bean.MediaCallbackBean;
import com.milavan.wireless.hybridx.framework.he.CallBack;
import com.milavan.wireless.mediaservice.controller.VideoPlayerController;
import com.milavan.wireless.simulate_operation.media.listener.OnVideoBackListener;
import com.milavan.wireless.mediaservice.player.VideoPlayer;
import com.milavan.wireless.simulate_operation.media.view.BanSeekBar;

public class PlayerActivity extends AppCompatActivity {

    private boolean isPortrait;
    /**
     * Always overwritten in getIntentData, where getStringExtra yields null when the extra is
     * absent, so this value never reaches the player.
     */
    private String videoUrl = "https://wdl.wallstreetcn.com/41aae4d2-390a-48ff-9230-ee865552e72d";
    private String pageTitle;
    private boolean canBack;
    private boolean saveHistory;
    private boolean forbidSlideForward;
    VideoPlayer videoPlayer;
    private String callBackId;
    /**
     * Set only by onPlayComplete; it drives both RESULT_OK and the success flag sent back.
     */
    private boolean playComplete = false;
    private boolean finishAfterPlayComplete = false;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras must be read first because both the orientation and the player setup depend on
        // them.
        getIntentData();
        if (isPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        initViews();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        videoUrl = intent.getStringExtra(Constant.VIDEO_URL);
        pageTitle = intent.getStringExtra(Constant.PAGE_TITLE);
        // Defaults when an extra is missing: back allowed, history saved, landscape, forward
        // seeking allowed and no auto-finish.
        canBack = intent.getBooleanExtra(Constant.VIDEO_CANBACK, true);
        saveHistory = intent.getBooleanExtra(Constant.VIDEO_SAVE_HISTORY, true);
        isPortrait = intent.getBooleanExtra(Constant.VIDEO_PLAY_IS_PORT, false);
        forbidSlideForward = intent.getBooleanExtra(Constant.VIDEO_FORBID_SLIDE_FORWARD, false);
        finishAfterPlayComplete = intent.getBooleanExtra(Constant.VIDEO_PLAY_AUTO_FINISH, false);
        callBackId = intent.getStringExtra(Constant.CALLBACK_ID);
        userId = intent.getStringExtra(Constant.USER_ID);
        // finish only schedules closing, so onCreate still goes on into initViews, and the caller
        // is told "complete" with success false.
        if (TextUtils.isEmpty(videoUrl)) {
            toast("视频地址不能为空");
            finish();
        }
    }

    private void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    void initViews() {
        setContentView(R.layout.media_player_layout);
        videoPlayer = findViewById(R.id.video_player);
        initVideoPlayer();
    }


    private void initVideoPlayer() {
        videoPlayer.setPlayerType(111);
        videoPlayer.setUp(videoUrl, null);
        videoPlayer.continueFromLastPosition(saveHistory);
        videoPlayer.setUserId(userId);
        videoPlayer.setSpeed(1.0f);
        VideoPlayerController videoPlayerController = new VideoPlayerController(this);
        videoPlayerController.setLoadingType(2);
        videoPlayerController.setTopVisibility(false);
        //允许向后拖动进度条
        videoPlayerController.slideBack(true);
        //是否禁止前滑快进
        videoPlayerController.slideForward(!forbidSlideForward);
        videoPlayerController.showLock(false);
        videoPlayerController.showTime(false);
        videoPlayerController.setTitle(pageTitle);
        videoPlayerController.setBackViewVisibility(canBack);
        videoPlayerController.imageView().setBackgroundResource(android.R.color.black);
        // The back button closes the screen only when canBack is true, matching onBackPressed.
        videoPlayerController.setOnVideoBackListener(new OnVideoBackListener() {
            @Override
            public void onBackClick() {
                if (canBack) {
                    finish();
                }
            }
        });
        // Only the forced forward slide gets a reaction here; the other seek bar events are
        // ignored.
        videoPlayerController.setSeekBarListener(new BanSeekBar.SeekBarListener() {
            @Override
            public void forceSlideForward() {
                toast("该视频无法快进，请耐心观看!");
            }


            @Override
            public void forceSlideBack() {

            }


            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }


            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }


            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        videoPlayer.setController(videoPlayerController);
        // Portrait mode stays inline, while landscape playback switches the player to full screen.
        if (!isPortrait) {
            videoPlayer.enterFullScreen();
        }
        videoPlayer.setVideoListener(new VideoPlayer.VideoListener() {
            @Override
            public void onPlayComplete() {
                // Marking completion before finishing makes the callback report success true and
                // the result RESULT_OK.
                playComplete = true;
                if (finishAfterPlayComplete) {
                    finish();
                }
            }


            @Override
            public void onExit() {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback starts again on every resume, including a return from the background after
        // onPause.
        videoPlayer.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            videoPlayer.backgroundPaused();
        }
    }

    @Override
    public void finish() {
        // All closing paths pass through here, including back press, exit, auto-finish and the
        // empty-url case, so the callback fires before the activity closes.
        callback();
        setResult(playComplete ? RESULT_OK : RESULT_CANCELED);
        super.finish();
    }

    private void callback() {
        // With no id or no stored callback nothing is reported; the map entry is read but not
        // removed.
        if (callBackId == null) {
            return;
        }
        CallBack<MediaCallbackBean> back = MediaService.callbacks.get(callBackId);
        if (back == null) {
            return;
        }
        MediaCallbackBean callbackBean = new MediaCallbackBean();
        callbackBean.status = "complete";
        callbackBean.success = playComplete;
        back.onSuccess(callbackBean);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoPlayer.release();
    }

    @Override
    public void onBackPressed() {
        // When canBack is false the back key is swallowed; otherwise the default handling calls
        // finish and so reports back.
        if (!canBack) {
            return;
        }
        super.onBackPressed();
    }
}
