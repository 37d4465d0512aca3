package zalverio.library.event;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that passes on one click and ignores repeats within half a second.
 */
public abstract class AdmSingleClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL = 500;
    private long lastClick;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick < MIN_INTERVAL) {
            return;
        }
        lastClick = now;
        onSingleClick(v);
    }

    public abstract void onSingleClick(View v);
}
