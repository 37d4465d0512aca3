package zalverio.library.download;

import java.security.MessageDigest;

/**
 * Stable key of a download URL (its MD5 in hex), used to name the download and its broadcasts.
 */
public class DownloadKeyProvider {
    private static final DownloadKeyProvider INSTANCE = new DownloadKeyProvider();

    public static DownloadKeyProvider getInstance() {
        return INSTANCE;
    }

    public String getUrlKey(String url) {
        if (url == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(url.hashCode());
        }
    }
}
