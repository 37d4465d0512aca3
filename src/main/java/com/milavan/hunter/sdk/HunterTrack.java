/*
 * Builds tracking events and hands them on: each hit method that isn't sampled out picks a phase
 * and level and goes through record, which merges common fields from the adapters with the
 * caller's properties, appends the event to a bounded in-memory list, and passes it to Hunter and,
 * in debug mode, to the log. The span methods share a start-time map: hitStart stamps a key,
 * hitThen reads the elapsed time, and the hitEnd variants read it and clear it. Adapters are read
 * at each hit, so hits made before the init methods get no common fields and the default capacity.
 */
package com.milavan.hunter.sdk;

import android.content.Context;
import android.util.Log;

import com.milavan.hunter.base.FlexPlan;
import com.milavan.hunter.base.Hunter;
import com.milavan.hunter.base.HunterAdapter;
import com.milavan.hunter.base.SlsAdapter;
import com.milavan.hunter.base.StatsBehavior;
import com.milavan.hunter.model.EventRecord;
import com.milavan.hunter.strategy.Hooks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The tracking entry point: hit (one event), hitStart/hitThen/hitEnd (a timed span), with levels
 * L(ow), H(igh) and E(rror), and sampled hits (hitS). Each event gets the adapter's common fields
 * and goes to the custom StatsBehavior, if any, and into a bounded in-memory list.
 */
public class HunterTrack {

    private static final String TAG = "HunterTrack";
    private static final int DEFAULT_CAPACITY = 100;
    private static final FlexPlan[] DEFAULT_PLANS = new FlexPlan[]{FlexPlan.UT};

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile HunterTrack sInstance;

    private final Hunter mHunter = new Hunter();
    private final LinkedList<EventRecord> mRecords = new LinkedList<>();
    private final Map<String, Long> mStarts = new HashMap<>();
    private final Random mRandom = new Random();

    private HunterAdapter mHunterAdapter;
    private SlsAdapter mSlsAdapter;
    private Hooks.ICommonGet mCommonGet;
    private String mStrategy;
    private Context mContext;
    private String mAppVersion;
    private String mChannel;
    private String mAppKey;
    private boolean mDebug;
    private String mSlsProject;
    private String mSlsEndpoint;
    private String mSlsLogStore;

    public static HunterTrack getInstance() {
        if (sInstance == null) {
            synchronized (HunterTrack.class) {
                if (sInstance == null) {
                    sInstance = new HunterTrack();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context, String appVersion, String channel, String appKey, boolean debug) {
        // Keeps the application context rather than the one passed in; a null context is stored as
        // null.
        mContext = context == null ? null : context.getApplicationContext();
        mAppVersion = appVersion;
        mChannel = channel;
        mAppKey = appKey;
        mDebug = debug;
    }

    /** The keys are kept for the log-service uploader and never logged. */
    public void initSlsConfig(String project, String accessKey, String secretKey, String endpoint, String logStore) {
        mSlsProject = project;
        mSlsEndpoint = endpoint;
        mSlsLogStore = logStore;
    }

    public void initSlsAdapter(SlsAdapter slsAdapter) {
        mSlsAdapter = slsAdapter;
    }

    public void initHunterAdapter(HunterAdapter hunterAdapter) {
        mHunterAdapter = hunterAdapter;
        // The custom behavior is read once here, so a later change in what customStats returns
        // takes effect only when this is called again.
        mHunter.setStatsBehavior(hunterAdapter == null ? null : hunterAdapter.customStats());
    }

    public void dynamicStrategy(String strategy, Hooks.ICommonGet commonGet) {
        mStrategy = strategy;
        mCommonGet = commonGet;
    }

    public void hit(String key, String name, Map<String, ?> properties) {
        record("hit", EventRecord.LEVEL_NORMAL, key, name, properties, DEFAULT_PLANS);
    }

    public void hit(String key, String name, Map<String, ?> properties, FlexPlan... plans) {
        record("hit", EventRecord.LEVEL_NORMAL, key, name, properties, plans);
    }

    /** A sampled hit: goes out once per HunterAdapter.dPSampling() calls on average. */
    public void hitS(String key, String name, Map<String, ?> properties) {
        int sampling = mHunterAdapter == null ? 1 : mHunterAdapter.dPSampling();
        // nextInt(sampling) is 0 with chance 1/sampling, e.g. sampling 10 lets about one call in
        // ten through; a sampling of 1 or less, or no adapter, never drops the hit.
        if (sampling > 1 && mRandom.nextInt(sampling) != 0) {
            return;
        }
        record("hit", EventRecord.LEVEL_NORMAL, key, name, properties, DEFAULT_PLANS, true, null);
    }

    public void hitL(String key, String name, Map<String, ?> properties) {
        record("hit", EventRecord.LEVEL_LOW, key, name, properties, DEFAULT_PLANS);
    }

    public void hitH(String key, String name, Map<String, ?> properties) {
        record("hit", EventRecord.LEVEL_HIGH, key, name, properties, DEFAULT_PLANS);
    }

    public void hitE(String key, String name, Map<String, ?> properties) {
        record("hit", EventRecord.LEVEL_ERROR, key, name, properties, DEFAULT_PLANS);
    }

    public void hitStart(String key, Map<String, ?> properties) {
        hitStart(key, null, properties);
    }

    public void hitStart(String key, String name, Map<String, ?> properties) {
        synchronized (mStarts) {
            // A second start for the same key overwrites the first, so the span is measured from
            // the latest start.
            mStarts.put(key, System.currentTimeMillis());
        }
        record("start", EventRecord.LEVEL_NORMAL, key, name, properties, DEFAULT_PLANS);
    }

    public void hitThen(String key, String name, Map<String, ?> properties) {
        // The start is read without being removed, so several then-events measure from the same
        // start before the end.
        record("then", EventRecord.LEVEL_NORMAL, key, name, properties, DEFAULT_PLANS, false, elapsed(key, false));
    }

    public void hitEnd(String key, Map<String, ?> properties) {
        hitEnd(key, null, properties);
    }

    public void hitEnd(String key, String name, Map<String, ?> properties) {
        end(EventRecord.LEVEL_NORMAL, key, name, properties);
    }

    public void hitEndL(String key, Map<String, ?> properties) {
        end(EventRecord.LEVEL_LOW, key, null, properties);
    }

    public void hitEndL(String key, String name, Map<String, ?> properties) {
        end(EventRecord.LEVEL_LOW, key, name, properties);
    }

    public void hitEndH(String key, Map<String, ?> properties) {
        end(EventRecord.LEVEL_HIGH, key, null, properties);
    }

    public void hitEndH(String key, String name, Map<String, ?> properties) {
        end(EventRecord.LEVEL_HIGH, key, name, properties);
    }

    /** The records kept so far, oldest first. */
    public List<EventRecord> getRecords() {
        synchronized (mRecords) {
            // A copy is returned under the lock, so callers can iterate over it while new events
            // are added.
            return new ArrayList<>(mRecords);
        }
    }

    private void end(String level, String key, String name, Map<String, ?> properties) {
        // Removes the start, so a second end for the same key finds none and gets duration -1.
        long duration = elapsed(key, true);
        record("end", level, key, name, properties, DEFAULT_PLANS, false, duration);
    }

    private long elapsed(String key, boolean remove) {
        synchronized (mStarts) {
            Long start = remove ? mStarts.remove(key) : mStarts.get(key);
            // -1 when no hitStart was seen for the key; a start at 1000 ms and an end at 1350 ms
            // give 350.
            return start == null ? -1 : System.currentTimeMillis() - start;
        }
    }

    private EventRecord record(String phase, String level, String key, String name, Map<String, ?> properties, FlexPlan[] plans) {
        return record(phase, level, key, name, properties, plans, false, null);
    }

    private EventRecord record(String phase, String level, String key, String name, Map<String, ?> properties, FlexPlan[] plans,
                               boolean sampled, Long duration) {
        // A null key drops the event: nothing is stored, passed on or logged.
        if (key == null) {
            return null;
        }
        EventRecord record = new EventRecord();
        record.key = key;
        record.name = name;
        record.level = level;
        record.phase = phase;
        record.time = System.currentTimeMillis();
        record.plans = plans == null ? DEFAULT_PLANS : plans;
        // The adapter is read once into a local so every use below sees the same one, even if it
        // is replaced meanwhile.
        HunterAdapter adapter = mHunterAdapter;
        try {
            if (adapter != null) {
                putAll(record.properties, adapter.constPreInfo());
                putAll(record.properties, adapter.dynamicPreInfo());
            }
            // The strategy is matched as a substring, so the key "pay" is picked up by a strategy
            // text such as "pay,login".
            if (mCommonGet != null && mStrategy != null && mStrategy.contains(key)) {
                putAll(record.properties, mCommonGet.get());
            }
            if (mSlsAdapter != null && contains(record.plans, FlexPlan.SLS)) {
                putAll(record.properties, mSlsAdapter.preInfo());
            }
        } catch (Throwable t) {
            // A failure in any adapter's fields is logged and skipped, keeping the fields merged
            // before it; the caller's properties are still added below.
            Log.w(TAG, "common fields failed for " + key, t);
        }
        // Caller properties go in last, so they overwrite any common field with the same key.
        putAll(record.properties, properties);
        // A capacity below 1 is raised to 1; with capacity 100 the 101st record pushes out the
        // oldest.
        int capacity = adapter == null ? DEFAULT_CAPACITY : Math.max(1, adapter.recordsCapacity());
        synchronized (mRecords) {
            mRecords.addLast(record);
            while (mRecords.size() > capacity) {
                mRecords.removeFirst();
            }
        }
        if (sampled) {
            record.sampled = true;
        }
        // The sampled flag and the duration are set before the record reaches Hunter and the log,
        // so both see them.
        if (duration != null) {
            record.duration = duration;
        }
        mHunter.doStats(record);
        // Logging needs debug mode from init and is cut off when the adapter forbids it.
        if (mDebug && (adapter == null || !adapter.forbidLog())) {
            Log.d(TAG, record.toString());
        }
        return record;
    }

    private static boolean contains(FlexPlan[] plans, FlexPlan plan) {
        for (FlexPlan p : plans) {
            if (p == plan) {
                return true;
            }
        }
        return false;
    }

    private static void putAll(Map<String, Object> target, Map<String, ?> source) {
        if (source != null) {
            target.putAll(source);
        }
    }
}
