/*
 * Reads the upload switch, period and batch size from the SDK's online config. Each value falls
 * back to a default when its key is missing, so collection and upload keep working without config.
 */
package me.ele.gandalf;

import java.util.Set;

import me.ele.common.Debuger;
import me.ele.configmanager.ConfigManager;
import me.ele.configmanager.OnlineConfig;
import me.ele.configmanager.RegisteredSdk;

/**
 * 原则：配置管理不可用时，不应该影响正常采集和上传逻辑
 */
public class RemoteControl {
    private static final String TAG = "Gandalf.RemoteControl";

    static final int BATCH_MIN = 20;
    static final int BATCH_MAX = 1000;
    static final int BATCH_DEFAULT = 100;


    static final int PERIOD_MIN = 30; // 单位 s
    static final int PERIOD_MAX = 3600; // 单位 s
    static final int PERIOD_DEFAULT = 30;

    private enum Mode {
        open,
        close,
        primary
    }


    public static boolean enable() {
        // Only the close mode disables uploads; a missing key or any other value counts as
        // enabled.
        int mode = globalConfig().getInt("ganmo", Mode.open.ordinal());
        return mode != Mode.close.ordinal();
    }

    public static Set<EventType> primaryTypes() {
        int mode = globalConfig().getInt("ganmo", Mode.open.ordinal());
        Debuger.debug(TAG, "mode: " + mode);
        // The primary mode requests the restricted type set; the open and close modes both pass
        // false.
        return EventType.permittedTypes(mode == Mode.primary.ordinal());
    }

    // 单位 s
    public static int period() {
        int period = globalConfig().getInt("ganpe", PERIOD_DEFAULT);
        // Clamped into 30..3600 seconds; for example, a configured 10 becomes 30 and 7200 becomes
        // 3600.
        if (period < PERIOD_MIN) period = PERIOD_MIN;
        if (period > PERIOD_MAX) period = PERIOD_MAX;
        Debuger.debug(TAG, "period: " + period);
        return period;
    }

    public static int batchSize() {
        int batch = globalConfig().getInt("ganma", BATCH_DEFAULT);
        // Clamped into 20..1000 with a default of 100; for example, 5 becomes 20 and 5000 becomes
        // 1000.
        if (batch < BATCH_MIN) batch = BATCH_MIN;
        if (batch > BATCH_MAX) batch = BATCH_MAX;
        Debuger.debug(TAG, "batch: " + batch);
        return batch;
    }

    private static OnlineConfig globalConfig() {
        return ConfigManager.getInstance().getSdkConfig(RegisteredSdk.GANDALF, true);
    }

}
