/*
 * Holds a process-wide environment selector that defaults to ONLINE (0); setMilavanEnv stores any
 * int without checking it.
 */
package com.milavan.middleware.config;

public class MilavanEnvConfig {
    private static int currentEnv = 0;

    public static final int ONLINE = 0;
    public static final int PREPARE = 1;
    public static final int TEST = 2;

    public static int getMilavanEnv() {
        return currentEnv;
    }

    public static void setMilavanEnv(int currentEnv) {
        MilavanEnvConfig.currentEnv = currentEnv;
    }
}
