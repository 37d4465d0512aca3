/*
 * A deprecated mirror of gandalf's TrackPolicy. Each constant wraps the gandalf policy of the same
 * name, and getRealPolicy returns it.
 */
package me.ele.tracker;

@Deprecated
public enum TrackPolicy {
    REALTIME(me.ele.gandalf.TrackPolicy.REALTIME),

    BATCHED(me.ele.gandalf.TrackPolicy.BATCHED),

    PERIODICAL(me.ele.gandalf.TrackPolicy.PERIODICAL);

    private me.ele.gandalf.TrackPolicy gandlfPolicy = null;

    TrackPolicy(me.ele.gandalf.TrackPolicy realPolicy) {
        this.gandlfPolicy = realPolicy;
    }

    public me.ele.gandalf.TrackPolicy getRealPolicy() {
        return gandlfPolicy;
    }
}
