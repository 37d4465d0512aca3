package com.milavan.wireless.android.sdk.omnipotent;

import com.milavan.wireless.android.barcodescancamera.decode.DecodeConfig;
import com.milavan.wireless.android.barcodescancamera.preview.FinderViewConfig;
import com.milavan.wireless.android.barcodescancamera.preview.FlashViewConfig;

/**
 * Settings of an OmnipotentScanView, handed to whichever component it runs. The sub-configs are
 * never null, so callers change single fields and set the config again.
 */
public class OmnipotentConfig {

    /**
     * Whether a component asks for its permission itself when it starts.
     */
    public boolean autoPermission = true;

    /**
     * Whether a component starts as soon as its view is attached.
     */
    public boolean autoStart = true;

    public LaserConfig laserConfig = new LaserConfig();

    public CameraConfig cameraConfig = new CameraConfig();

    public static class LaserConfig {

        /**
         * Minimum time in ms between two delivered laser results.
         */
        public long interval = 200L;

        /**
         * Whether the laser input takes the focus back when it loses it.
         */
        public boolean autoSeizeFocus = true;
    }

    public static class CameraConfig {

        public DecodeConfig decodeConfig = new DecodeConfig();

        public FinderViewConfig finderViewConfig = new FinderViewConfig();

        public FlashViewConfig flashConfig = new FlashViewConfig();
    }
}
