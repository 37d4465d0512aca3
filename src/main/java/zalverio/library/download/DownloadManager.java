/*
 * Keeps one task per URL key in a plain HashMap with no locking; installOrOpen reads and fills it,
 * and getTasks hands out the live map, not a copy.
 */
package zalverio.library.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import zalverio.library.config.AdmAdConfig;
import zalverio.library.download.task.DownloadTask;
import zalverio.library.log.AdmLog;

/**
 * The ad library's app downloads, by URL key. installOrOpen opens the advertised app when its
 * download is installed, and otherwise hands the URL to the system download service.
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private final Map<String, DownloadTask> tasks = new HashMap<>();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public Map<String, DownloadTask> getTasks() {
        return tasks;
    }

    public void installOrOpen(String url, String adKey) {
        Context context = AdmAdConfig.getInstance().getContext();
        if (context == null || url == null) {
            return;
        }
        String key = DownloadKeyProvider.getInstance().getUrlKey(url);
        DownloadTask task = tasks.get(key);
        // Launching needs the task finished and its package known; if that package has no launch
        // intent, the code falls through and downloads again.
        if (task != null && task.isFinished() && task.getPackageName() != null) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(task.getPackageName());
            if (launch != null) {
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launch);
                return;
            }
        }
        // An existing task is reused, so a repeated call for the same URL overwrites its download
        // id with the new enqueue's id, and the earlier id stops matching.
        if (task == null) {
            task = new DownloadTask(url, adKey);
            tasks.put(key, task);
        }
        android.app.DownloadManager system = (android.app.DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (system == null) {
            AdmLog.log("no download service");
            return;
        }
        // enqueue returns the system's id for this download, stored so that matchesDownloadId can
        // pair a system id with the task.
        task.setDownloadId(system.enqueue(new android.app.DownloadManager.Request(Uri.parse(url))));
    }
}
