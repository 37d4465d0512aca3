// Stand-in for the decode service's BarcodeManager (com.android.decode): no engine here; pullTrigger, the feed a test uses in place
// of the hardware trigger, reports start, then the barcode of the system property "device.scan.barcode" (or a timeout), then stop.
package com.android.decode;

import java.util.ArrayList;
import java.util.List;

public class BarcodeManager {
    private static final List<BarcodeManager> LIVE = new ArrayList<BarcodeManager>();
    private final List<ReadListener> readListeners = new ArrayList<ReadListener>();
    private final List<StartListener> startListeners = new ArrayList<StartListener>();
    private final List<StopListener> stopListeners = new ArrayList<StopListener>();
    private final List<TimeoutListener> timeoutListeners = new ArrayList<TimeoutListener>();
    private final List<FrameCaptureListener> frameListeners = new ArrayList<FrameCaptureListener>();
    private final java.util.Map<Integer, Integer> properties = new java.util.HashMap<Integer, Integer>();

    public BarcodeManager() {
        synchronized (LIVE) {
            LIVE.add(this);
        }
    }

    public static void pullTrigger() {
        List<BarcodeManager> managers;
        synchronized (LIVE) {
            managers = new ArrayList<BarcodeManager>(LIVE);
        }
        for (BarcodeManager m : managers) m.decodeOnce();
    }

    private void decodeOnce() {
        for (StartListener l : new ArrayList<StartListener>(startListeners)) l.onScanStarted();
        String barcode = System.getProperty("device.scan.barcode");
        if (barcode != null) {
            for (ReadListener l : new ArrayList<ReadListener>(readListeners)) l.onRead(new DecodeResult(barcode));
        } else {
            for (TimeoutListener l : new ArrayList<TimeoutListener>(timeoutListeners)) l.onScanTimeout();
        }
        for (StopListener l : new ArrayList<StopListener>(stopListeners)) l.onScanStopped();
    }

    public void addReadListener(ReadListener l) { readListeners.add(l); }
    public void removeReadListener(ReadListener l) { readListeners.remove(l); }
    public void addStartListener(StartListener l) { startListeners.add(l); }
    public void removeStartListener(StartListener l) { startListeners.remove(l); }
    public void addStopListener(StopListener l) { stopListeners.add(l); }
    public void removeStopListener(StopListener l) { stopListeners.remove(l); }
    public void addTimeoutListener(TimeoutListener l) { timeoutListeners.add(l); }
    public void removeTimeoutListener(TimeoutListener l) { timeoutListeners.remove(l); }
    public void addFrameCaptureListener(FrameCaptureListener l) { frameListeners.add(l); }
    public void removeFrameCaptureListener(FrameCaptureListener l) { frameListeners.remove(l); }

    public void setPropertyInts(int[] ids, int[] values) {
        for (int i = 0; i < Math.min(ids.length, values.length); i++) properties.put(ids[i], values[i]);
    }

    public void stopDecode() {
    }

    public void release() {
        synchronized (LIVE) {
            LIVE.remove(this);
        }
    }
}
