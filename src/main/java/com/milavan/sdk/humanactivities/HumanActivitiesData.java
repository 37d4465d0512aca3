package com.milavan.sdk.humanactivities;

import com.milavan.sdk.humanactivities.models.HumanActivitiesTrackData;
import com.milavan.sdk.humanactivities.models.Record;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * What the sensors collected since the last reset: height records (newest first) and orientation
 * samples, each kept for the last MAX_SAMPLES readings.
 */
public class HumanActivitiesData {

    private static final int MAX_SAMPLES = 600;
    private static final HumanActivitiesData INSTANCE = new HumanActivitiesData();

    private final LinkedList<Record> heights = new LinkedList<>();
    private final LinkedList<HumanActivitiesTrackData> track = new LinkedList<>();

    public static HumanActivitiesData getInstance() {
        return INSTANCE;
    }

    public synchronized void addHeightRecord(Record record) {
        heights.addFirst(record);
        if (heights.size() > MAX_SAMPLES) {
            heights.removeLast();
        }
    }

    /** The index-th newest height record (0 the latest); null when there are fewer. */
    public synchronized Record getHeightRecord(int index) {
        return index >= 0 && index < heights.size() ? heights.get(index) : null;
    }

    public synchronized void addTrackData(HumanActivitiesTrackData data) {
        track.addLast(data);
        if (track.size() > MAX_SAMPLES) {
            track.removeFirst();
        }
    }

    /** The orientation samples taken from beginTime to endTime (both included), oldest first. */
    public synchronized List<HumanActivitiesTrackData> getTrackData(long beginTime, long endTime) {
        List<HumanActivitiesTrackData> result = new ArrayList<>();
        for (HumanActivitiesTrackData data : track) {
            if (data.time >= beginTime && data.time <= endTime) {
                result.add(data);
            }
        }
        return result;
    }

    public synchronized void reset() {
        heights.clear();
        track.clear();
    }
}
