/*
 * Startup task that sets up the shared OfflineTaskManager with the application context. It
 * registers each task type key with its ITask class. It also forwards the manager's data-change
 * notifications to the hybrid event bus as a global event.
 */
package com.milavan.sdk.cnhybrid.offline;

import com.milavan.alphaplussdk.AbsTask;
import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.wireless.hybridx.ecology.api.event.HxEventSdk;
import com.milavan.wireless.offlineservice.OfflineTaskManager;
import com.milavan.wireless.offline.task.Config;

public class OfflineTaskManagerTask extends AbsTask {
    public OfflineTaskManagerTask(String tag, boolean async) {
        super(tag, async);
    }

    /**
     * Nothing is initialised or registered when MilavanConfig has no instance.
     */
    @Override
    public void run() {
        if (MilavanConfig.getInstance() != null) {

            Config config = new Config();
            config.context = MilavanConfig.getInstance().getApplication();
            config.poolSize = 3;
            config.debug = true;

            // The manager is initialised with this config before any task class is registered.
            OfflineTaskManager.getInstance().init(config);
            // Each fixed string key is registered with exactly one task class, e.g. "confirm_sign"
            // with ConfirmSignTask.
            OfflineTaskManager.getInstance().registTask("blan", BlanTask.class);
            OfflineTaskManager.getInstance().registTask("quick_mark", QuickMarkTask.class);
            OfflineTaskManager.getInstance().registTask("confirm_sign", ConfirmSignTask.class);
            OfflineTaskManager.getInstance().registTask("sticker_identify", StickerIdentifyTask.class);
            OfflineTaskManager.getInstance().registTask("common_task", CommonTask.class);
            OfflineTaskManager.getInstance().registTask("picture_sync_task", PictureSyncTask_new.class);
            OfflineTaskManager.getInstance().setTaskDataChangeListener(new OfflineTaskManager.TaskDataChangeListener() {
                @Override
                public void onDataChange() {
                    // Every change is posted as "offline_task_data_change" with a null payload, so
                    // listeners receive no details of what changed.
                    HxEventSdk.getInstance().postGlobalEvent("offline_task_data_change",null);
                }
            });
        }
    }
}
