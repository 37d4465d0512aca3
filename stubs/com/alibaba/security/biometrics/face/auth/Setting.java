// Stand-in for the biometrics SDK's Setting (com.alibaba.security.biometrics.face.auth): default thresholds of a face check.
package com.alibaba.security.biometrics.face.auth;

public class Setting {
    public static boolean DEBUG = false;
    public static final float DEFAULT_ACTIVE_ACTION_THRESHOLD = 1.2f;
    public static final float DEFAULT_NOTACTIVE_ACTION_THRESHOLD = 0.9f;
    public static final float DEFAULT_GUASSIAN_BLUR_THRESHOLD = 0.5f;
    public static final float DEFAULT_MOTION_BLUR_THRESHOLD = 0.5f;
    public static final float DEFAULT_BRIGHTNESS_THRESHOLD = 40f;
    public static final float TOO_CLOSE_THRESHOLD = 0.8f;
    public static final float TOO_FAR_THRESHOLD = 0.3f;
    public static final int DEFAULT_COMRESS_QUALITY = 80;
    public static final int DEFAULT_MINES_THRESHOLD = 3;
    public static final int DEFAULT_QUALITY_THRESHOLD = 30;
    public static final int DEFAULT_NOTFACE_THRESHOLD = 10;
    public static final int DEFAULT_RETRY_TIMES_THRESHOLD = 3;
    public static final int DEFAULT_TIMEOUT = 20;
    public static final int DEFAULT_MINFACE = 120;
}
