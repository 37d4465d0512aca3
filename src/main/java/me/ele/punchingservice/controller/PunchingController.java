package me.ele.punchingservice.controller;

import android.content.Context;

import me.ele.punchingservice.report.LocationReporter;

/** Controls the upload state of the punching service; reset when the rider changes. */
public class PunchingController {

    private static volatile PunchingController instance;

    private PunchingController() {
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (PunchingController.class) {
                if (instance == null) {
                    instance = new PunchingController();
                }
            }
        }
    }

    public static PunchingController getInstance() {
        if (instance == null) {
            throw new IllegalStateException("PunchingController.init() first");
        }
        return instance;
    }

    /** Forgets the previous rider's waiting positions. */
    public void reset() {
        LocationReporter.getInstance().clear();
    }
}
