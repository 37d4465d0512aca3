/*
 * Broadcast receiver that holds a shared map of download tasks and, on each broadcast, reads the
 * DownloadManager download id and walks the tasks for an unfinished one matching it.
 */
package zalverio.library.download.receiver;

import zalverio.library.log.AdmLog;
import zalverio.library.download.task.DownloadTask;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

public class AdmobDownloadReceiver extends BroadcastReceiver {

    private final Map<String, DownloadTask> downloadTasks;

    /**
     * The map is kept by reference, not copied, so tasks its owner adds or removes are seen on
     * later broadcasts.
     */
    public AdmobDownloadReceiver(Map<String, DownloadTask> downloadTasks) {
        this.downloadTasks = downloadTasks;
    }

    @Override public void onReceive(Context context, Intent intent) {
        try {
            AdmLog.log("onReceive:::::::::::: " + intent.getAction());
            if (!downloadTasks.isEmpty()) {
                // A broadcast without the extra yields -1, which is passed to matchesDownloadId
                // like any other id.
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                for (Map.Entry<String, DownloadTask> task : downloadTasks.entrySet()) {
                    DownloadTask d = task.getValue();
                    // Null entries and finished tasks are skipped, and the loop stops at the first
                    // match.
                    if (d != null && !d.isFinished() && d.matchesDownloadId(downloadId)) {
                        return;
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
