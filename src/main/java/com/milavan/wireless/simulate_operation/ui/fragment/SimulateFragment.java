/*
 * Plays a scripted walkthrough in which each step, supplied by StepManager, is either a video
 * shown in VideoPlayer or an image with tappable hot areas shown in SimulateView. A finished video
 * or a tap on a hot area calls StepManager.next(), and StepManager calls back into stepStart, step
 * and stepOver, which are passed on to the listener held by SimulatedOperationManager when one is
 * set. Background music from the bean's bgmUrl goes through AudioPlayManager; it is paused in
 * onPause and resumed in onResume. The arguments must be parsed before the step manager is set up,
 * because the step list comes from the parsed bean.
 */
package com.milavan.wireless.simulate_operation.ui.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.wireless.audio.AudioPlayManager;
import com.milavan.wireless.simulate_operation.R;
import com.milavan.wireless.simulate_operation.SimulatedOperationManager;
import com.milavan.wireless.simulate_operation.bean.MediaType;
import com.milavan.wireless.simulate_operation.bean.OperationBean;
import com.milavan.wireless.simulate_operation.interfaces.HotAreaClickListener;
import com.milavan.wireless.simulate_operation.interfaces.StepListener;
import com.milavan.wireless.simulate_operation.manager.StepManager;
import com.milavan.wireless.simulate_operation.media.controller.VideoPlayerController;
import com.milavan.wireless.simulate_operation.media.player.VideoPlayer;
import com.milavan.wireless.simulate_operation.media.player.VideoPlayerManager;
import com.milavan.wireless.simulate_operation.ui.view.SimulateView;

import java.util.Objects;

public class SimulateFragment extends Fragment implements HotAreaClickListener, StepListener, VideoPlayer.VideoListener {

    private static final String TAG = "SimulateFragment";
    private VideoPlayer videoPlayer;
    private SimulateView simulateView;

    StepManager stepManager;
    OperationBean operationBean;

    private View rootView;

    /**
     * The bundle is expected to carry the OperationBean as a Serializable under the key "data",
     * which is the key parseArgument reads.
     */
    public static SimulateFragment newInstance(Bundle args) {
        SimulateFragment fragment = new SimulateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and cached across view recreations; if an earlier
        // container still holds it, it is detached so the same view can be returned without
        // Android rejecting a child that already has a parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_simulate, null);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (null != parent) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: initView needs rootView, and initStepManager dereferences operationBean,
        // so arguments without a "data" entry leave it null and initStepManager throws
        // NullPointerException.
        parseArgument();
        initView();
        initStepManager();
    }

    private void parseArgument() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        operationBean = (OperationBean) bundle.getSerializable("data");
    }

    private void initView() {
        simulateView = (SimulateView) rootView.findViewById(R.id.simulate_view);
        videoPlayer = (VideoPlayer) rootView.findViewById(R.id.video_player);
        initViewPlayer();
        initSimulateView();
    }

    private void initViewPlayer() {
        videoPlayer.setPlayerType(111);
        videoPlayer.continueFromLastPosition(false);
        videoPlayer.setUserId("1");
        videoPlayer.setSpeed(1F);
        VideoPlayerController controller = new VideoPlayerController(getContext());
        videoPlayer.setController(controller);
        // Routing the player's callbacks here makes the end of a video step advance to the next
        // step through onPlayComplete.
        videoPlayer.setVideoListener(this);
    }

    private void initSimulateView() {
        // Hidden and empty until the first image step, which step() detects by the GONE state and
        // then fills.
        simulateView.setVisibility(View.GONE);
        simulateView.removeAllViews();
        simulateView.setHotAreaClickListener(this);
    }

    private void initStepManager() {
        stepManager = StepManager.getInstance();
        stepManager.setOperationBeanList(operationBean.mediaComponentList);
        stepManager.setStepListener(this);
        stepManager.setCurIndex(0);
    }

    /**
     * Stays false until the first onPause, so the first onResume does not start music (step()
     * starts it); each later onResume calls playBgm again.
     */
    boolean audioCanResume = false;

    @Override
    public void onResume() {
        super.onResume();
        if (videoPlayer != null) {
            // The video is restarted only when the player reports the background pause that
            // onPause requested.
            if (videoPlayer.isBackgroundPaused()) {
                videoPlayer.start();
            }
        }
        if (audioCanResume) {
            playBgm(operationBean);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            videoPlayer.backgroundPaused();
        }
        AudioPlayManager.getInstance().pausePlay();
        // Marks the music as paused by the lifecycle so that onResume restarts it.
        audioCanResume = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player and unregisters this fragment from StepManager and the player, so
        // neither calls back into a destroyed fragment.
        VideoPlayerManager.instance().releaseVideoPlayer();
        stepManager.setStepListener(null);
        AudioPlayManager.getInstance().release();
        videoPlayer.setVideoListener(null);
    }

    @Override
    public void onPlayStart() {

    }

    @Override
    public void onPlayComplete() {
        stepManager.next();
    }

    @Override
    public void onHotAreaClick(View view, int index, OperationBean.HotSopInfo hotSopInfo) {
        // A null info is ignored; any other tap advances exactly one step, whatever the area's
        // index or action.
        if (hotSopInfo == null) {
            return;
        }
        String action = hotSopInfo.action;
        stepManager.next();
    }

    @Override
    public void onExit() {

    }

    @Override
    public void stepStart(OperationBean.MediaTemplate template) {
        if (SimulatedOperationManager.getInstance().getStepListener() != null) {
            SimulatedOperationManager.getInstance().getStepListener().stepStart(template);
        }
    }

    /**
     * Set once startPlay has been issued and never reset in this class; after that, playBgm first
     * tries to resume the existing MediaPlayer instead of starting the track again.
     */
    boolean isAudioPlaying = false;

    @Override
    public void step(int stepNum, OperationBean.MediaTemplate template) {
        if (SimulatedOperationManager.getInstance().getStepListener() != null) {
            SimulatedOperationManager.getInstance().getStepListener().step(stepNum, template);
        }
        // Runs on every step; once music has started, a non-zero playback position makes playBgm
        // resume rather than restart the track.
        playBgm(operationBean);
        // The media type is matched case-insensitively against the enum names; any other type
        // leaves both views as they are.
        if (MediaType.VIDEO.name().equalsIgnoreCase(template.mediaType)) {
            simulateView.setVisibility(View.GONE);
            videoPlayer.setVisibility(View.VISIBLE);
            videoPlayer.setUp(template.mediaUrl, null);
            videoPlayer.startOrigin();

        } else if (MediaType.IMG.name().equalsIgnoreCase(template.mediaType)) {
            videoPlayer.setVisibility(View.GONE);
            // A hidden view, as on the first image step or after a video, is fully cleared,
            // background included; a view still showing the previous image loses only its hot
            // areas and hands, so setBg reuses the existing ImageView.
            if (simulateView.getVisibility() == View.GONE) {
                simulateView.removeAllViews();
            } else {
                simulateView.removeHotViews();
            }
            simulateView.setBg(template.mediaUrl);
            simulateView.setHotArea(template.imgHotSpotList);
            simulateView.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void stepOver() {
        AudioPlayManager.getInstance().stopPlay();
        if (SimulatedOperationManager.getInstance().getStepListener() != null) {
            SimulatedOperationManager.getInstance().getStepListener().stepOver();
        }
        // Stops the music, notifies the external listener, then leaves the screen; requireNonNull
        // throws if the fragment is no longer attached to an activity.
        Objects.requireNonNull(getActivity()).onBackPressed();
    }

    private void playBgm(OperationBean operationBean) {
        // Resume path: with the player at, say, 12000 ms, it seeks to 12000 and starts again once
        // the seek completes, then returns. At position 0 or with no player it falls through and
        // starts the track from the URL.
        if (isAudioPlaying) {
            MediaPlayer mp = AudioPlayManager.getInstance().getMediaPlayer();
            if (mp != null) {
                int position = mp.getCurrentPosition();
                Log.e(TAG, "playBgm: position===" + position);
                if (position != 0) {
                    mp.seekTo(position);
                    mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                        @Override
                        public void onSeekComplete(MediaPlayer mp) {
                            mp.start();
                        }
                    });
                    return;
                }

            }
        }
        // A null bean or bgmUrl plays nothing and leaves isAudioPlaying false, so the next call
        // checks again.
        if (operationBean != null && operationBean.bgmUrl != null) {
            AudioPlayManager.getInstance().setVolume(0.5f);
            AudioPlayManager.getInstance().startPlay(getContext(), operationBean.bgmUrl, true, null);
            isAudioPlaying = true;
        }

    }

}
