// Stand-in for the Dravelin face SDK's FaceLiveDetect (com.dravelin.FaceSDK, native loader): loads a native library by name;
// none is bundled for this host, so loading reports false.
package com.dravelin.FaceSDK;

public class FaceLiveDetect {
    public static boolean isCpuX86() {
        String arch = System.getProperty("os.arch", "");
        return arch.contains("86") || arch.contains("amd64");
    }

    public static boolean TryLoadso(String name) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
