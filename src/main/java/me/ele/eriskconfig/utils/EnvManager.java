/*
 * Holds one process-wide environment value in static state: PRODUCTION (0) by default, or TESTING
 * (1). The is* helpers read it through getEnv. Listeners are kept in a static list, while setEnv
 * only changes the stored value.
 */
package me.ele.eriskconfig.utils;

import java.util.ArrayList;
import java.util.List;

import me.ele.eriskconfig.JavaFog;

public class EnvManager {

    public static final int PRODUCTION = 0;
    public static final int TESTING = 1;

    private static int env = PRODUCTION;

    public interface EnvChangeListener {

        void onEnvChanged(int newEnv);
    }

    private static List<EnvChangeListener> envChangeListeners = new ArrayList<>();

    /**
     * Any int is accepted; a value other than 0 or 1 makes isProduction and isTesting both return
     * false, while isNotProduction returns true.
     */
    public static void setEnv(int env) {

        if(EnvManager.env != env) {

            EnvManager.env = env;
        }
    }

    public static int getEnv() {

        return env;
    }

    /**
     * The same listener may be added more than once, and the list is a plain unsynchronized
     * ArrayList.
     */
    public static void addEnvChangeListener(EnvChangeListener listener) {

        if (listener == null) {

            throw new NullPointerException(JavaFog.decode(""));
        }

        envChangeListeners.add(listener);
    }

    public static void removeEnvChangeListener(EnvChangeListener listener) {

        if (listener == null) {

            throw new NullPointerException(JavaFog.decode(""));
        }

        // remove drops only the first equal entry; passing a listener that is not in the list is
        // treated as an error.
        if (!envChangeListeners.remove(listener)) {

            throw new IllegalArgumentException(JavaFog.decode("") + listener + JavaFog.decode(""));
        }
    }

    public static boolean isProduction() {

        return getEnv() == PRODUCTION;
    }

    public static boolean isNotProduction() {

        return getEnv() != PRODUCTION;
    }

    public static boolean isTesting() {

        return getEnv() == TESTING;
    }
}
