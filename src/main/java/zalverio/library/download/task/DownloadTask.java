package zalverio.library.download.task;

/**
 * One app download of an ad: the system download id, the package it installs, and whether it has
 * finished (installed).
 */
public class DownloadTask {
    private final String url;
    private final String adKey;
    private long downloadId = -1;
    private String packageName;
    private boolean finished;

    public DownloadTask(String url, String adKey) {
        this.url = url;
        this.adKey = adKey;
    }

    public String getUrl() {
        return url;
    }

    public String getAdKey() {
        return adKey;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public boolean matchesDownloadId(long id) {
        return id != -1 && id == downloadId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isFinished() {
        return finished;
    }

    /** The downloaded app was installed: the task is done. */
    public void onPackageInstalled(String pkgName) {
        if (pkgName != null && pkgName.equals(packageName)) {
            finished = true;
        }
    }
}
