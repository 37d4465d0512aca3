/*
 * Receiver that, on a package-added broadcast, takes the installed package name from the intent
 * data and passes it to onPackageInstalled of every unfinished task in the shared download map.
 */
package zalverio.library.download.receiver;

import zalverio.library.log.AdmLog;
import zalverio.library.download.task.DownloadTask;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

public class AdmobPackageInstallReceiver extends BroadcastReceiver {

    private final Map<String, DownloadTask> downloadTasks;

    public AdmobPackageInstallReceiver(Map<String, DownloadTask> downloadTasks) {
        this.downloadTasks = downloadTasks;
    }

    @Override public void onReceive(Context context, Intent intent) {
        AdmLog.log("onReceive:::::::::::: " + intent.getAction());
        try {
            // Broadcasts with no action or data URI, or arriving while no tasks are tracked, are
            // ignored.
            if (intent.getAction() != null && intent.getData() != null && !downloadTasks.isEmpty()) {
                if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                    // For a data URI such as package:com.example.app the scheme-specific part is
                    // com.example.app.
                    final String pkgName = intent.getData().getSchemeSpecificPart();
                    for (Map.Entry<String, DownloadTask> t:downloadTasks.entrySet()) {
                        DownloadTask d = t.getValue();
                        // Unlike the download receiver, every unfinished task is notified, not
                        // just the first.
                        if (d != null && !d.isFinished()) {
                            d.onPackageInstalled(pkgName);
                        }
                    }
                }
            }
        }catch (Exception e) {
            // An exception from one task ends the loop, so later tasks miss the notification, but
            // the receiver itself does not crash.
            e.printStackTrace();
        }
    }
}
