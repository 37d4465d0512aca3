package com.zenrevel.videoplayer;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int FirstNeedPlay = 0x7f04000e;
        public static final int matProg_barColor = 0x7f040270;
        public static final int matProg_barSpinCycleTime = 0x7f040271;
        public static final int matProg_barWidth = 0x7f040272;
        public static final int matProg_circleRadius = 0x7f040273;
        public static final int matProg_fillRadius = 0x7f040274;
        public static final int matProg_linearProgress = 0x7f040275;
        public static final int matProg_progressIndeterminate = 0x7f040276;
        public static final int matProg_rimColor = 0x7f040277;
        public static final int matProg_rimWidth = 0x7f040278;
        public static final int matProg_spinSpeed = 0x7f040279;
    }

    public static final class id {
        private id() {
        }

        public static final int top_menu = 0x7f090ab3;
        public static final int player_iv_lock = 0x7f0908c4;
        public static final int tv_time = 0x7f090b1f;
        public static final int tv_system_time = 0x7f090b19;
        public static final int tv_title = 0x7f090b27;
        public static final int iv_fullScreen = 0x7f09074f;
        public static final int iv_back = 0x7f090740;
        public static final int iv_battery = 0x7f090742;
        public static final int player_iv_play = 0x7f0908c5;
        public static final int mn_rl_bottom_menu = 0x7f0907f8;
        public static final int seekBar = 0x7f0909b5;
        public static final int play_pause = 0x7f0908c3;

        public static final int gesture_volume_layout = 0x7f0906b8;
        public static final int gesture_tv_volume_percentage = 0x7f0906b7;
        public static final int gesture_iv_player_volume = 0x7f0906b1;
        public static final int gesture_progress_layout = 0x7f0906b4;
        public static final int gesture_iv_progress = 0x7f0906b2;
        public static final int gesture_tv_progress_time = 0x7f0906b6;
        public static final int gesture_light_layout = 0x7f0906b3;
        public static final int gesture_tv_light_percentage = 0x7f0906b5;
        public static final int gesture_iv_player_light = 0x7f0906b0;
        public static final int player_ll_net = 0x7f0908c7;
        public static final int player_progressBar = 0x7f0908c8;
        public static final int player_ll_error = 0x7f0908c6;
        public static final int player_surfaceView = 0x7f0908ca;
        public static final int player_rl_progress = 0x7f0908c9;

    }

    public static final class layout {

        public static final int gesture_light_layout = 0x7f0c0204;
        public static final int gesture_progress_layout = 0x7f0c0205;
        public static final int gesture_volume_layout = 0x7f0c0206;
        public static final int player_view = 0x7f0c02a8;
        public static final int player_progress_view = 0x7f0c02a7;
        private layout() {
        }
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int player_back = 0x7f080543;
        public static final int player_battery_01 = 0x7f080545;
        public static final int player_battery_02 = 0x7f080546;
        public static final int player_battery_03 = 0x7f080547;
        public static final int player_battery_04 = 0x7f080548;
        public static final int player_battery_05 = 0x7f080549;
        public static final int player_black_bg = 0x7f08054a;
        public static final int player_black_circle = 0x7f08054b;
        public static final int player_center_play = 0x7f08054c;
        public static final int player_error = 0x7f08054d;
        public static final int player_forward = 0x7f08054e;
        public static final int player_backward = 0x7f080544;
        public static final int player_ic_fullscreen = 0x7f08054f;
        public static final int player_ic_fullscreen_exit = 0x7f080550;
        public static final int player_light = 0x7f080553;

        public static final int player_landscape_screen_lock_open = 0x7f080552;
        public static final int player_landscape_screen_lock_close = 0x7f080551;

        public static final int player_pause = 0x7f080557;
        public static final int player_play = 0x7f080558;
        public static final int player_play_center = 0x7f080559;
        public static final int player_progress_diy = 0x7f08055a;
        public static final int player_progress_no_net = 0x7f08055b;
        public static final int player_thumb = 0x7f08055c;
        public static final int player_volume_open = 0x7f08055f;
        public static final int player_volume_close = 0x7f08055e;

    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7f100128;

        public static final int player_mobile_network_hint = 0x7f100b3a;
        public static final int player_no_network_hint = 0x7f100b3b;
        public static final int player_play_fail_hint = 0x7f100b3c;
        public static final int player_url_empty_hint = 0x7f100b3d;

    }

    public static final class color {
        private color() {
        }

        public static final int color_player_black_trans = 0x7f060104;
        public static final int color_player_progress = 0x7f060105;
        public static final int color_player_progress_bg = 0x7f060106;
        public static final int color_player_progress_second = 0x7f060107;
        public static final int color_player_white = 0x7f060108;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int ProgressWheel_matProg_barColor = 0;
        public static final int ProgressWheel_matProg_barSpinCycleTime = 1;
        public static final int ProgressWheel_matProg_barWidth = 2;
        public static final int ProgressWheel_matProg_circleRadius = 3;
        public static final int ProgressWheel_matProg_fillRadius = 4;
        public static final int ProgressWheel_matProg_linearProgress = 5;
        public static final int ProgressWheel_matProg_progressIndeterminate = 6;
        public static final int ProgressWheel_matProg_rimColor = 7;
        public static final int ProgressWheel_matProg_rimWidth = 8;
        public static final int ProgressWheel_matProg_spinSpeed = 9;

        public static final int[] ProgressWheel = {
                R.attr.matProg_barColor,
                R.attr.matProg_barSpinCycleTime,
                R.attr.matProg_barWidth,
                R.attr.matProg_circleRadius,
                R.attr.matProg_fillRadius,
                R.attr.matProg_linearProgress,
                R.attr.matProg_progressIndeterminate,
                R.attr.matProg_rimColor,
                R.attr.matProg_rimWidth,
                R.attr.matProg_spinSpeed};

        public static final int VideoPlayer_FirstNeedPlay = 0;

        public static final int[] VideoPlayer = {
                R.attr.FirstNeedPlay,
        };

    }
}
