package com.ali.watchmem.gcdetector;

/**
 * Passes the signal of a finished GC, sent from a collected GCDetector, to the one receiver set.
 */
public class GCSignalSender {
    public interface IGCSignalReceiver {
        void onGCSignal();
    }

    private static volatile IGCSignalReceiver sReceiver;

    public static void setReceiver(IGCSignalReceiver receiver) {
        sReceiver = receiver;
    }

    public static void sendGCSignal() {
        IGCSignalReceiver receiver = sReceiver;
        if (receiver != null) {
            receiver.onGCSignal();
        }
    }
}
