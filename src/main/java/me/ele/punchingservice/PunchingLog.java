package me.ele.punchingservice;

/** Switches the punching service's console log. */
public class PunchingLog {

    public static void setEnabled(boolean enabled) {
        LogController.enabled = enabled;
    }
}
