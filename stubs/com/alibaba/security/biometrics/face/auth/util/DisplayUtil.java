// Stand-in for the biometrics SDK's DisplayUtil (com.alibaba.security.biometrics.face.auth.util): the camera rotation in use.
package com.alibaba.security.biometrics.face.auth.util;

public class DisplayUtil {
    private static int sRotationAngle = 270;

    public static int getRotationAngle() { return sRotationAngle; }

    public static void setRotationAngle(int angle) { sRotationAngle = angle; }
}
