/*
 * Holds the Intent extra keys that MediaService writes and PlayerActivity reads when video
 * playback is launched.
 */
package com.milavan.wireless.mediaservice;

/**
 * Desc: 媒资库模块使用的常量放在这里。
 *
 */
public class Constant {

    public static final String VIDEO_URL = "url";

    public static final String VIDEO_SAVE_HISTORY = "video_save_history";

    /**
     * Both sides use this key exactly as written, trailing underscore included.
     */
    public static final String VIDEO_FORBID_SLIDE_FORWARD = "video_forbid_slide_forward_";

    public static final String VIDEO_PLAY_IS_PORT = "video_play_is_port";

    public static final String VIDEO_PLAY_AUTO_FINISH = "video_play_auto_finish";

    public static final String VIDEO_PLAY_FINISH_AFTER_PLAY_COMPLETE = "video_play_finish_after_play_complete";

    public static final String USER_ID = "user_id";

    public static final String PAGE_TITLE = "page_title";

    /**
     * Carries the key under which MediaService stored the caller's callback, so the player can
     * report back to it.
     */
    public static final String CALLBACK_ID = "callback_id";

    /**
     * 显示返回按钮
     */
    public static final String VIDEO_CANBACK = "video_canback";

}
