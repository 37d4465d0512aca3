// Stand-in for the ADMobGen ads SDK's IADMobGenAd (cn.ixdania.admobgensdk.ad): an ad request as the network adapters see it.
package cn.ixdania.admobgensdk.ad;

import android.app.Activity;
import android.content.Context;

public interface IADMobGenAd {
    boolean isDestroy();

    Activity getActivity();

    Context getApplicationContext();

    Object getParam();
}
