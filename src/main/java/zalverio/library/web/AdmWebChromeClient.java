package zalverio.library.web;

import android.content.Intent;
import android.webkit.WebChromeClient;

/**
 * Chrome client of the ad web screens. It opens no file chooser and no full-screen view, so it
 * consumes no activity result and no back press.
 */
public class AdmWebChromeClient extends WebChromeClient {

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public boolean handleBackPressed() {
        return false;
    }
}
