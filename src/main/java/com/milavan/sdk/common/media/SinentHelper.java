package com.milavan.sdk.common.media;

/**
 * Whether voice prompts are muted. init() starts every app run with sound on; screens that mute
 * the prompts set it afterwards.
 */
public class SinentHelper {
    private static volatile boolean silent;

    public static void init() {
        silent = false;
    }

    public static boolean isSilent() {
        return silent;
    }

    public static void setSilent(boolean value) {
        silent = value;
    }
}
