/*
 * Holds the app-wide power-save flag and the location timer interval, fed from three sources: the
 * system, tab changes and a server query. The server is asked at most once an hour through
 * powerSaveModeCheckSwitchLoop, and each answer also replaces the timer interval. Every set is
 * logged with its source, and only a change of the flag posts a POWER_SAVE_MODE_CHANGE location
 * event on the default EventBus.
 */
package com.weldaro.rider.manager;

import android.app.Activity;
import android.widget.Toast;

import com.milavan.wireless.hybridx.ecology.api.uicomponent.HxUiComponentSdk;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.ApiClient;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.LocationEvent;
import com.weldaro.rider.model.GetPowerModeResult;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.rpc.api.RpcApi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class PowerSaveManager {
    private static PowerSaveManager instance;
    private RpcExcutor<GetPowerModeResult> getPowerModeExcutor;
    private boolean powerSaveMode;
    private long powerSaveSetTime;
    /**
     * One hour in milliseconds (1 × 60 × 60 × 1000 = 3,600,000), the minimum gap between server
     * queries.
     */
    private static long psSetInterval = 1 * 60 * 60 * 1000L;
    /**
     * Location interval in ms supplied by the server; getTimerInterval maps values of zero or less
     * to 30 s.
     */
    private long timerInterval;
    private boolean orderTypeGuard;

    /**
     * Builds the instance lazily, once, wiring its RPC executor and starting with power save off
     * and a 30 s interval.
     */
    public static PowerSaveManager getInstance() {
        if (instance == null) {
            synchronized (PowerSaveManager.class) {
                if (instance == null) {
                    instance = new PowerSaveManager();
                    instance.initRpc();
                    instance.powerSaveMode = false;
                    instance.timerInterval = 30 * 1000L;// 默认30s
                }
            }
        }
        return instance;
    }

    public boolean isPowerSaveMode() {
        return powerSaveMode;
    }

    /**
     * 获取间隔
     *
     * @return ms
     */
    public long getTimerInterval() {
        //若不大于0 则默认定位30s间隔
        return timerInterval <= 0 ? 30 * 1000L : timerInterval;
    }

    private void setPowerSaveMode(boolean powerSaveMode) {
        // Posts the event only when the value actually changes, so repeated identical sets stay
        // silent.
        if (this.powerSaveMode != powerSaveMode) {
            EventBus.getDefault().post(new LocationEvent(null, EventEnum.POWER_SAVE_MODE_CHANGE));
            this.powerSaveMode = powerSaveMode;
        }
    }

    /**
     * 设置模式
     *
     * @param scene：来自LOOP TAB_CHANGE ,还是系统
     * @param powerSaveMode
     */
    private void setPowerSaveModeScene(POWER_SAVE_SET_SCENE scene, boolean powerSaveMode) {
        setPowerSaveMode(powerSaveMode);
        // Logging happens on every call, whether or not the mode changed.
        logPowerSaveModeSet(scene);
    }

    /**
     * 根据系统状态
     *
     * @param powerSaveMode
     */
    public void systemSetPowerSaveMode(boolean powerSaveMode) {
        setPowerSaveModeScene(POWER_SAVE_SET_SCENE.SYSTEM, powerSaveMode);
    }

    /**
     * 切换tab时设置
     *
     * @param powerSaveMode
     */
    public void tabChangeSetPowerSaveMode(boolean powerSaveMode) {
        setPowerSaveModeScene(POWER_SAVE_SET_SCENE.TAB_CHANGE, powerSaveMode);
    }

    /**
     * 根据接口返回确定
     *
     * @param powerSaveMode
     */
    public void loopSetPowerSaveMode(boolean powerSaveMode) {
        // Only the server path stamps the set time, so system or tab-change sets do not delay the
        // next hourly query.
        powerSaveSetTime = System.currentTimeMillis();
        setPowerSaveModeScene(POWER_SAVE_SET_SCENE.LOOP, powerSaveMode);
    }

    public void powerSaveModeCheckSwitchLoop() {
        long now = System.currentTimeMillis();
        // powerSaveSetTime starts at 0, so the first call always queries; if the time was set at
        // 10:00, a call at 10:40 returns early and one at 11:00 queries. The stamp is written only
        // on a server reply, so after a failed query the next call queries again.
        if (now - powerSaveSetTime < psSetInterval) {
            return;
        }
        queryPowerMode();
    }

    public void queryPowerMode() {
        getPowerModeExcutor.start();
    }

    private void initRpc() {
        getPowerModeExcutor = new RpcExcutor<GetPowerModeResult>(DwdRiderApplication.getInstance()) {
            @Override
            public Call excute(Object... params) {
                // Rider and city ids are read fresh for each request.
                return ApiClient.createApi(RpcApi.class).getPowerMode(DwdRiderApplication.getInstance().getRiderId(), DwdRiderApplication.getInstance().getCityId());
            }

            @Override
            public void onRpcFinish(GetPowerModeResult result, Object... params) {
                // Sets the mode first, then the interval; the new interval is seen on the next
                // getTimerInterval call.
                loopSetPowerSaveMode(result.getPowerSaveMode());
                timerInterval = result.getTime();
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String hint, Object... params) {
            }
        };
    }

    private enum POWER_SAVE_SET_SCENE {
        LOOP,
        TAB_CHANGE,
        SYSTEM;
    }

    private void logPowerSaveModeSet(POWER_SAVE_SET_SCENE scene) {
        Map<String, Object> tags = new HashMap<>();
        // Maps the scene to the logged switchMode label, e.g. TAB_CHANGE gives "TAB_CHANGE" and
        // LOOP gives "Loop".
        String switchMode = scene == POWER_SAVE_SET_SCENE.SYSTEM ? "System" :
                (scene == POWER_SAVE_SET_SCENE.TAB_CHANGE ? "TAB_CHANGE" :
                        (scene == POWER_SAVE_SET_SCENE.LOOP ? "Loop" : "NONE"));
        tags.put("powerSaveMode", String.valueOf(powerSaveMode));
        // setTime is the last server-set time, not the time of this call; before any server reply
        // it formats time 0.
        tags.put("setTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(String.valueOf(powerSaveSetTime)))));
        tags.put("switchMode", switchMode);
        LogAgent.logCommonLog("dwd_rider_android_set_powersavemode", tags);
    }

    private void showSetPowerSaveMode(String msg) {
        // Uses the top activity's own long toast when it is a BaseActivity; otherwise it uses the
        // UI component SDK's toast.
        Activity act = DwdRiderApplication.getInstance().getTopActivity();
        if (act instanceof BaseActivity) {
            ((BaseActivity) act).toast(msg, Toast.LENGTH_LONG);
        } else {
            HxUiComponentSdk.getInstance().toast(msg);
        }
    }
}
