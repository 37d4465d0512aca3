package com.milavan.wireless.android.barcodescancamera.config;

import com.milavan.wireless.android.barcodescancamera.decode.DecodeConfig;

/**
 * Process-wide fallback for the code families to look for, used when a view has no DecodeConfig.
 */
public class GlobalConfig {

    public static DecodeConfig.ScanCodeMode scanCodeMode;
}
