// Stand-in for the ADMobGen ads SDK's SingleClickListener (cn.ixdania.admobgensdk.ad.listener): a click listener that ignores repeated clicks within half a second.
package cn.ixdania.admobgensdk.ad.listener;

import android.view.View;

public abstract class SingleClickListener implements View.OnClickListener {
    private long last;

    @Override
    public final void onClick(View v) {
        long now = android.os.SystemClock.elapsedRealtime();
        if (now - last < 500) {
            return;
        }
        last = now;
        onSingleClick(v);
    }

    public abstract void onSingleClick(View v);
}
