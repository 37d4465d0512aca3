/*
 * Builds a comma-separated megapixel figure for each camera from its camera2 characteristics,
 * taking the largest JPEG output size of each one.
 */
package com.weldaro.phone.android.mobilesdk.common_util;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;

/**
 * Camera facts for the device report.
 */
public class CameraUtils {

    private CameraUtils() {
    }

    /**
     * The largest JPEG picture of each camera in megapixels, comma-separated in camera order
     * (e.g. "12.0,8.0"); empty when no camera can be read.
     */
    public static String getAllCameraPixels(Context context) {
        StringBuilder sb = new StringBuilder();
        try {
            CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            if (manager == null) {
                return "";
            }
            // Cameras are visited in the order the system lists their ids. A camera with no stream
            // map or no JPEG sizes contributes 0.0.
            for (String id : manager.getCameraIdList()) {
                StreamConfigurationMap map = manager.getCameraCharacteristics(id)
                        .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                long max = 0;
                if (map != null && map.getOutputSizes(ImageFormat.JPEG) != null) {
                    for (Size size : map.getOutputSizes(ImageFormat.JPEG)) {
                        max = Math.max(max, (long) size.getWidth() * size.getHeight());
                    }
                }
                if (sb.length() > 0) {
                    sb.append(",");
                }
                // Rounds the pixel count to tenths of a megapixel. For example, 4000×3000 =
                // 12,000,000 gives 120.0, rounded to 120, then divided by 10 to give 12.0.
                // Likewise 3264×2448 = 7,990,272 gives 79.9, rounded to 80, giving 8.0.
                sb.append(Math.round(max / 100000.0) / 10.0);
            }
        } catch (Exception e) {
            // A failure partway through returns the figures gathered so far, so the list can be
            // shorter than the number of cameras.
            return sb.toString();
        }
        return sb.toString();
    }
}
