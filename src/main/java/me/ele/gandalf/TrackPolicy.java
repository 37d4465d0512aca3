package me.ele.gandalf;

/** When stored events are uploaded: at once, in batches, or on a timer. */
public enum TrackPolicy {
    REALTIME,
    BATCHED,
    PERIODICAL
}
