/*
 * A process-wide singleton that hooks into each activity's window to watch touches, scrolls and
 * per-frame timing. init creates a background handler thread, the interaction observer and a
 * listener pool keyed by activity class. It sets the available flag only after that, and every
 * other method checks the flag first. start wraps the window callback and registers scroll and
 * frame listeners. stop undoes those and triggers a report from the listener that start registered
 * most recently.
 */
package com.milavan.wireless.divine.jank;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class Skate {
    static final String TAG = "Skate";
    public int debugJankTraceTimeOut = 500;
    public boolean isDebug = false;
    /**
     * Guards the entry points, so calls made before init, or when init was skipped, do nothing.
     */
    private final AtomicBoolean available = new AtomicBoolean(false);
    private Handler skateHandler;
    private SkateInteractObserver interactObserver;
    private Map<Class<? extends Activity>, SkateFrameMetricsAvailableListener> listenerPool;
    private Class<? extends Activity> currentActivityClass;
    private SkateFrameMetricsAvailableListener currentListener;
    /**
     * Maps each wrapped window to the callback it had before wrapping, so stop can put it back.
     */
    private final Map<Window, Window.Callback> originalWindowCallbacks = new HashMap<>();

    private Skate() {
    }

    public static Skate getInstance() {
        return Skate.InstanceHolder.instance;
    }

    int currentAction() {
        if (!available.get()) {
            return MotionEvent.ACTION_UP;
        }
        // Follows the latest touch the observer saw, and stays ACTION_DOWN until two seconds after
        // release.
        return interactObserver.action;
    }

    boolean isHitScrollEvent(long frameVsyncTime) {
        // Unlike the methods around it, this does not check available, so init must have run
        // first.
        return interactObserver.isHitScrollEvent(frameVsyncTime);
    }

    void init(Application application, boolean autoMonitor, int debugJankTraceTimeOut, boolean isDebug) {
        HandlerThread skateThread = new HandlerThread("apm-skate");
        skateThread.start();
        skateHandler = new Handler(skateThread.getLooper());
        interactObserver = new SkateInteractObserver();
        // The flag is set after the handler, observer and pool exist, so a thread that reads it as
        // true sees them ready.
        listenerPool = new HashMap<>(48);
        if (autoMonitor) {
            application.registerActivityLifecycleCallbacks(new SkateActivityLifecycleCallbacks());
        }
        available.set(true);
        this.debugJankTraceTimeOut = debugJankTraceTimeOut;
        this.isDebug = isDebug;
    }

    public void start(Activity activity) {
        if (!available.get()) {
            return;
        }
        // Set before any early return, because stop does nothing while this is still null.
        currentActivityClass = activity.getClass();

        Window window = activity.getWindow();
        if (window == null) {
            return;
        }

        Window.Callback currentWindowCallback = window.getCallback();
        // Skipping when the callback is already the observer stops a second start from wrapping
        // the observer in itself.
        if (currentWindowCallback != null && currentWindowCallback != interactObserver) {
            interactObserver.bindWindowCallback(currentWindowCallback);
            window.setCallback(interactObserver);
            originalWindowCallbacks.put(window, currentWindowCallback);
        }

        View decorView = window.getDecorView();
        if (decorView != null) {
            ViewTreeObserver viewTreeObserver = decorView.getViewTreeObserver();
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.addOnScrollChangedListener(interactObserver);
            }
        }

        // Listeners are keyed by activity class, so separate instances of one activity share a
        // listener and its calculator.
        SkateFrameMetricsAvailableListener listener = listenerPool.get(activity.getClass());
        if (listener == null) {
            listener = new SkateFrameMetricsAvailableListener(activity);
            listenerPool.put(activity.getClass(), listener);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            SkateReporter.pageBiz();
            // 帧数据回调在 skateHandler 所在线程执行
            window.addOnFrameMetricsAvailableListener(listener, skateHandler);
            // Only the most recently started listener is remembered, and report() goes to it.
            currentListener = listener;
        }
    }

    public void stop(Activity activity) {
        if (!available.get()) {
            return;
        }

        if (currentActivityClass == null) {
            return;
        }

        Window window = activity.getWindow();
        if (window == null) {
            return;
        }

        Window.Callback currentWindowCallback = window.getCallback();
        Window.Callback originalWindowCallback = originalWindowCallbacks.remove(window);
        if (currentWindowCallback == interactObserver) {
            // Restores only when the observer is still the active callback, so a callback
            // installed by others later is left alone. It prefers the callback saved for this
            // window and falls back to the observer's own saved one.
            window.setCallback(originalWindowCallback != null
                    ? originalWindowCallback : interactObserver.originalWindowCallback());
        }

        View decorView = window.getDecorView();
        if (decorView != null) {
            ViewTreeObserver viewTreeObserver = decorView.getViewTreeObserver();
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.removeOnScrollChangedListener(interactObserver);
            }
        }

        SkateFrameMetricsAvailableListener listener = listenerPool.get(activity.getClass());
        if (listener == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            window.removeOnFrameMetricsAvailableListener(listener);
            // 上报
            report();
        }
    }

    void report() {
        if (currentListener != null) {
            currentListener.report();
        }
    }

    /**
     * post, postDelayed and removeCallbacks all go to the apm-skate thread and are silently
     * dropped before init.
     */
    void post(Runnable r) {
        if (!available.get()) {
            return;
        }
        skateHandler.post(r);
    }

    void postDelayed(Runnable r, long delayMillis) {
        if (!available.get()) {
            return;
        }
        skateHandler.postDelayed(r, delayMillis);
    }

    void removeCallbacks(Runnable r) {
        if (!available.get()) {
            return;
        }
        skateHandler.removeCallbacks(r);
    }

    Class<? extends Activity> currentActivityClass() {
        return currentActivityClass;
    }

    private static final class InstanceHolder {
        static final Skate instance = new Skate();
    }
}
