/*
 * Decides before a rider starts work whether the safety video must play today. It either plays the
 * video and waits for the player to close, or returns at once. In every path the caller's finish
 * callback runs, so the start-work flow can always continue from it.
 */
package com.weldaro.rider.manager;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.selraro.lib.activitycallback.InlineActivityResult;
import com.selraro.lib.activitycallback.Result;
import com.selraro.lib.activitycallback.callbacks.ActivityResultListener;
import com.weldaro.phone.android.mobilesdk.common_util.DateUtil;
import com.weldaro.rider.activity.common.VideoPlayerActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.videoplayer.VideoPlayCacheUtils;

/**
 * 开工前检查当天是否需要播放安全视频
 */
public class StartWorkBeginChecker {

    public interface CheckNeedPlaySecVideoCallback{
        void finish();
    }

    /**
     * The callback may be null; in that case the method only launches the video when it is needed.
     */
    public static void checkNeedPlaySecVideo(FragmentActivity fragmentActivity,final CheckNeedPlaySecVideoCallback callback){
        String videoUrl =
            ShareStoreHelper.getString(DwdRiderApplication.getInstance(), "rider_sec_video_url");
        boolean needShowSecVideo =
            ShareStoreHelper.getBoolean(DwdRiderApplication.getInstance(), "rider_sec_video_switch");

        // Holds the last date the video was launched for the current rider, keyed by rider id so
        // riders sharing a device are tracked separately.
        String currentDate = ShareStoreHelper.getString(DwdRiderApplication.getInstance(),"rider_sec_video_play_time"+DwdRiderApplication.getInstance().getRiderId());

        // Plays only when a URL is stored, the switch is on and the stored date differs from
        // today; a stored date equal to today's goes to the else branch.
        if (!TextUtils.isEmpty(videoUrl) && (needShowSecVideo)&&!DateUtil.getCurrentDate().equals(currentDate)) {
            //如果有视频
            Intent it = new Intent(fragmentActivity, VideoPlayerActivity_.class);
            it.putExtra("page_title", "");
            // The video plays through a proxy cache URL; the player cannot be backed out of, saves
            // no history, is portrait and closes itself when playback completes.
            it.putExtra("video_url", VideoPlayCacheUtils.getProxyCacheUrl(fragmentActivity.getApplicationContext(),videoUrl));
            it.putExtra("video_canback",false);
            it.putExtra("video_save_history",false);
            it.putExtra("video_play_is_portrait",true);
            it.putExtra("video_play_finish_after_play_complete",true);


            // Today's date is stored before the player starts, so the video counts as played even
            // if the player returns a failure result.
            ShareStoreHelper.putString(DwdRiderApplication.getInstance(),"rider_sec_video_play_time"+DwdRiderApplication.getInstance().getRiderId(),DateUtil.getCurrentDate());

            // Both result paths call finish, so the caller resumes whatever the player's outcome.
            InlineActivityResult.startForResult(fragmentActivity, it, new ActivityResultListener() {
                @Override
                public void onSuccess(Result result) {
                    if (callback != null) {
                        callback.finish();
                    }
                }

                @Override
                public void onFailed(Result result) {
                    if (callback != null) {
                        callback.finish();
                    }
                }
            });
        } else {
            //无需播放视频时直接回调，否则在视频页返回后回调
            if (callback != null) {
                callback.finish();
            }
        }
    }

}
