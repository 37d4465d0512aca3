package me.ele.gandalf.deadpool;

import java.util.Map;

import me.ele.foundation.FrameworkApp;
import me.ele.gandalf.Gandalf;

/** Sends a risk (deadpool) record through gandalf's framework channel. */
public class DeadPoolTracker {

    public static void sendRiskTracker(Map<String, Object> params) {
        Gandalf.trackFrameWork(FrameworkApp.TRACKER, "deadpool", params);
    }
}
