/*
 * Starts the crash, logging and monitoring adapter with the app's key, channel and version. It
 * records a boot path of launch and login screens and points remote log settings at a fixed
 * bucket, service id and publish key. It redirects the UT hosts and, in PDA mode, removes six
 * plugins before calling start. Log settings are then pinned to non-debug mode at INFO level, and
 * the log switch service is initialized.
 */
package com.milavan.middleware.task;

import android.content.Context;
import android.util.Log;

import com.alibaba.ha.adapter.AliHaAdapter;
import com.alibaba.ha.adapter.AliHaConfig;
import com.alibaba.ha.adapter.Plugin;
import com.alibaba.motu.crashreporter.Configuration;
import com.alibaba.motu.crashreporter.Options;
import com.alibaba.motu.tbrest.SendService;
import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.wireless.task.CNTask;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.tlog.remote.TLogSwitchService;
import com.ut.mini.internal.UTTeamWork;

public class AliHaTask extends CNTask {
    public AliHaTask(String id, boolean isAsync) {
        super(id, isAsync);
    }

    @Override
    public void doTask() {
        String tag = "BootManager";
        Log.v(tag, "init aliha");
        MilavanConfig config = MilavanConfig.getInstance();

        // The boot path timestamp is taken now, when the task runs.
        AliHaAdapter.getInstance().telescopeService.setBootPath(new String[]{"com.weldaro.rider.activity.common.CNLoginActivity", "com.ali.user.mobile.login.ui.UserLoginActivity", "com.weldaro.rider.activity.common.WebviewActivity_", "com.weldaro.rider.activity.common.LauncherActivity_"}, System.currentTimeMillis());
        AliHaConfig haConfig = new AliHaConfig();
        haConfig.isAliyunos = false;
        haConfig.appKey = config.getAppKey();
        haConfig.userNick = null;
        haConfig.channel = config.getChannel();
        haConfig.appVersion = config.getAppVersion();
        haConfig.application = config.getApplication();
        haConfig.context = config.getApplication();

        AliHaAdapter.getInstance().tLogService.changeRemoteDebugOssBucket("motu-debug-log");
        AliHaAdapter.getInstance().tLogService.changeAccsServiceId("ha-remote-debug");
        // The key text is passed as is; it is split only for line length.
        AliHaAdapter.getInstance().tLogService.changeRasPublishKey(
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCNLkHmct6YZXFfHhAjmanpiUF/U15r" +
                        "AvSv3qrcveKtgVl7mF0DW1YoPpRr9ShmAIbFZf3pXkrqPqmGL0m3g/pWoah1YsO" +
                        "n9048hp5FpZZT8984hg657vPM+96mCksqN3yOz5yNzoF6qxXJoTSM4+bm23LKKxX" +
                        "TuQ6/JT/ISkSVOQIDAQAB");
        AliHaAdapter.getInstance().openDebug(config.isOpenLog());
        // Host changes are applied before start(haConfig) is called.
        changeUTHost(config.getApplication());
        // Removal happens before start(haConfig) below; outside PDA mode all plugins stay.
        if (MilavanConfig.getInstance().isPDA()) {
            AliHaAdapter.getInstance().removePugin(Plugin.ut);
            AliHaAdapter.getInstance().removePugin(Plugin.bizErrorReporter);
            AliHaAdapter.getInstance().removePugin(Plugin.onlineMonitor);
            AliHaAdapter.getInstance().removePugin(Plugin.telescope);
            AliHaAdapter.getInstance().removePugin(Plugin.tlog);
            AliHaAdapter.getInstance().removePugin(Plugin.watch);
        }
        AliHaAdapter.getInstance().start(haConfig);
        // Applied after start: debug mode off and level INFO regardless of config.isOpenLog().
        TLogInitializer.getInstance().setDebugMode(false);
        TLogInitializer.getInstance().updateLogLevel("INFO");
        TLogSwitchService.init(config.getApplication());
    }

    /**
     * Sets the same host name in four places: the tnet host with port 443, the HTTPS host, the
     * send service and a crash-reporter option. Any exception is printed and swallowed, so doTask
     * carries on to start the adapter, and settings made before the failing call stay in place.
     */
    private static void changeUTHost(Context context) {
        try {
            // 修改UT域名
            UTTeamWork.getInstance().setHostPort4Tnet(context, "adashx.ut.example", 443);
            UTTeamWork.getInstance().setHost4Https(context, "h-adashx.ut.example");

            SendService.getInstance().host = "h-adashx.ut.example";

            Configuration.getInstance().add(new Options.Option("Configuration.adashxServerHost", "h-adashx.ut.example"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
