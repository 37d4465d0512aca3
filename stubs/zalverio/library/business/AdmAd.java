// Stand-in for the house ad network's AdmAd (zalverio.library.business): an ad request of one kind; no ad service is reached, so every load answers "no ad" on the main thread.
package zalverio.library.business;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AdmAd {
    public interface BannerCallback {
        void onNoAd(String error);
    }

    private final String adType;

    public AdmAd(Context context, String adType) {
        this.adType = adType;
    }

    public void loadBannerData(final BannerCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onNoAd("no ad");
                }
            }
        });
    }

    public void destroy() {
    }
}
