package me.ele.punchingservice.report;

import java.util.ArrayList;
import java.util.List;

import me.ele.punchingservice.LogController;
import me.ele.punchingservice.bean.Location;

/** Collects the positions to upload, in time order, until the uploader takes them. */
public class LocationReporter {

    private static final LocationReporter INSTANCE = new LocationReporter();

    private final List<Location> pending = new ArrayList<>();

    public static LocationReporter getInstance() {
        return INSTANCE;
    }

    public synchronized void report(Location location) {
        if (location == null || pending.contains(location)) {
            return;
        }
        pending.add(location);
        java.util.Collections.sort(pending);
        LogController.debug("report, pending:" + pending.size());
    }

    /** The positions waiting for upload, oldest first. */
    public synchronized List<Location> getPendingLocations() {
        return new ArrayList<>(pending);
    }

    /** The waiting positions that no send holds yet, now held by the caller's send. */
    public synchronized List<Location> takeForUpload() {
        List<Location> batch = new ArrayList<>();
        for (Location location : pending) {
            if (location.getUploadStage() == Location.NORMAL) {
                location.setUploadStage(Location.UPLOADING);
                batch.add(location);
            }
        }
        return batch;
    }

    /** Ends a send: sent positions leave the queue, the others wait for the next send. */
    public synchronized void uploadEnded(List<Location> batch, boolean sent) {
        for (Location location : batch) {
            location.setUploadStage(sent ? Location.UPLOADED : Location.NORMAL);
        }
        if (sent) {
            pending.removeAll(batch);
        }
    }

    /** Drops the waiting positions (the rider changed). */
    public synchronized void clear() {
        pending.clear();
    }
}
