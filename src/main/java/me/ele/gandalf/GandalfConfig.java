package me.ele.gandalf;

import java.util.concurrent.TimeUnit;

import me.ele.foundation.EnvManager;

/**
 *
 * @deprecated do not use it, use remote control instead. see {@link me.ele.gandalf.PostPolicy}
 */
@Deprecated
public final class GandalfConfig {

    /**
     * batchSize and period read compile-time constants that are inlined. That is why they get
     * their values even though instance is built before those constants appear in the class.
     */
    private static final GandalfConfig instance = new GandalfConfig();
    private OnConfigChangeListener onConfigChangeListener;
    private TrackPolicy trackPolicy = TrackPolicy.BATCHED;
    private int batchSize = DEFAULT_PACKAGE_SIZE;
    private long period = DEFAULT_PERIOD_MILLIS;


    public static final int DEFAULT_PACKAGE_SIZE = 100;

    public static final long DEFAULT_PERIOD_MILLIS = 30 * 1000L;

    public static final long DEFAULT_MAX_NETWORK_TRAFFIC = 2 * 1000 * 1000L;

    public static final long DEFAULT_MAX_IMAGE_TRAFFIC = 10 * 1000 * 1000L;

    public static GandalfConfig getInstance() {
        return instance;
    }

    private GandalfConfig() {
    }

    /**
     * This and the setters below ignore their arguments. The getters always return the initial
     * values: BATCHED, 100, and 30,000 ms.
     */
    public void setOnConfigChangeListener(OnConfigChangeListener listener) {
    }

    /**
     *
     * @deprecated do not use it, use remote control instead. see {@link me.ele.gandalf.PostPolicy}
     */
    public void setTrackPolicy(TrackPolicy policy) {
    }

    public TrackPolicy getTrackPolicy() {
        // trackPolicy is assigned only at initialization, so the field value is what is returned.
        if (trackPolicy == null) {
            return getDefaultSyncPolicy();
        } else {
            return this.trackPolicy;
        }
    }

    private TrackPolicy getDefaultSyncPolicy() {
        return EnvManager.isProduction() ? TrackPolicy.BATCHED : TrackPolicy.REALTIME;
    }

    /**
     *
     * @deprecated do not use it, use remote control instead. see {@link me.ele.gandalf.PostPolicy}
     */
    public void setBatchSize(int batchSize) {
    }

    public int getBatchSize() {
        return this.batchSize;
    }

    /**
     * @deprecated do not use it, use remote control instead. see {@link me.ele.gandalf.PostPolicy}
     */
    public void setPeriod(long period, TimeUnit unit) {
    }

    public long getPeriod() {
        return this.period;
    }
}
