/*
 * The environment is one static volatile value, set to production until setEnv switches it. setEnv
 * tells each registered listener synchronously, on the calling thread and in the order they were
 * added, and only when the value really changes.
 */
package me.ele.foundation;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The server environment the framework talks to; listeners hear when it is switched. */
public class EnvManager {

    public enum Env {
        PRODUCTION,
        TESTING
    }

    public interface EnvChangeListener {
        void onEnvChanged(Env newEnv);
    }

    private static volatile Env env = Env.PRODUCTION;

    /**
     * A copy-on-write list lets listeners be added while setEnv is looping over them.
     */
    private static final List<EnvChangeListener> listeners = new CopyOnWriteArrayList<>();

    public static Env getEnv() {
        return env;
    }

    public static void setEnv(Env newEnv) {
        // A null or unchanged env is ignored, so listeners never hear a switch to the value
        // already set.
        if (newEnv == null || newEnv == env) {
            return;
        }
        env = newEnv;
        for (EnvChangeListener listener : listeners) {
            listener.onEnvChanged(newEnv);
        }
    }

    public static void addEnvChangeListener(EnvChangeListener listener) {
        if (listener == null) {
            throw new NullPointerException("listener == null");
        }
        listeners.add(listener);
    }

    public static boolean isProduction() {
        return env == Env.PRODUCTION;
    }

    public static boolean isTesting() {
        return env == Env.TESTING;
    }
}
