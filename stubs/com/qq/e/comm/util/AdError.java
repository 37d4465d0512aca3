// Stand-in for the Tencent (GDT) ad SDK (com.qq.e.comm.util.AdError): why no ad came.
package com.qq.e.comm.util;

public class AdError {
    public static final int NO_AD = 5004;
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() { return errorCode; }
    public String getErrorMsg() { return errorMsg; }

    static AdError noAd() { return new AdError(NO_AD, "no ad"); }

    /** Posts "no ad" to the listener on the main thread. */
    public static void postNoAd(final Receiver receiver) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                receiver.onNoAD(noAd());
            }
        });
    }

    public interface Receiver {
        void onNoAD(AdError error);
    }
}
