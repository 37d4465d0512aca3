// Stand-in for the ADMobGen ads SDK's IADMobGenRewardVod (cn.ixdania.admobgensdk.ad.rewardvod): a loaded reward video.
package cn.ixdania.admobgensdk.ad.rewardvod;

import android.app.Activity;

public interface IADMobGenRewardVod {
    void showRewardVideo(Activity activity);

    boolean hasShown();

    boolean hasExpired();
}
