/*
 * Supplies the upload period in milliseconds and backs it off after repeated failures. It starts
 * from RemoteControl.period(), doubles the period on every second consecutive failure up to 3600
 * seconds, and returns to the configured period on success or when the remote config reports a new
 * value. The constructor registers with ConfigManager, so detach must be called to unregister.
 */
package me.ele.gandalf;

import me.ele.common.Debuger;
import me.ele.configmanager.ConfigManager;
import me.ele.configmanager.OnlineConfig;

class DynamicTimer implements ConfigManager.OnChangedListener, PostPolicy.PeriodProvider {

    /**
     * Failures counted since the last doubling or reset.
     */
    private int count = 0;
    private final String tag;
    private int seconds;
    /**
     * Last configured period, compared in onChanged so that only a real change resets the backoff.
     */
    private int lastConfigSeconds;


    public DynamicTimer(String tag) {
        this.tag = tag;
        lastConfigSeconds = seconds = RemoteControl.period();
        ConfigManager.addOnConfigChangedListener(this);
    }

    @Override
    public void onChanged(OnlineConfig configs) {
        int seconds = RemoteControl.period();
        if (seconds != lastConfigSeconds) { //如果配置更改，刷新定时器
            this.seconds = this.lastConfigSeconds = seconds;
            count = 0;
        }
    }

    @Override
    public long provide() {
        return seconds * 1000L;
    }

    /**
     * With a 30-second period, the 2nd failure gives 60 and the 4th gives 120; doubling 1920 gives
     * 3840, which is capped at 3600.
     */
    @Override
    public void onUploadResult(boolean isSuccess) {
        if (!isSuccess) {
            count++;
            if (count >= 2) {
                count = 0;
                seconds <<= 0x01;
                if (seconds > 60 * 60) { //最大一个小时
                    // 3600 seconds, the one-hour ceiling.
                    seconds = 0x0e10;
                }
            }
        } else {
            // Success rereads the configured period, which also picks up a change that onChanged
            // did not report.
            seconds = lastConfigSeconds = RemoteControl.period();
            count = 0;
        }
        Debuger.debug(tag, seconds + " " + count);
    }


    public void detach() {
        ConfigManager.removeOnConfigChangedListener(this);
    }
}
