// Stand-in for the Unicorn engine's WeexPlatformView (io.unicorn.plugin.platform): a native view embedded in a Weex 2
// page; fireEvent keeps events for the page (no JavaScript runs); a stand-in.
package io.unicorn.plugin.platform;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class WeexPlatformView {
    private final Context mContext;
    private final int mViewId;
    private final List<Object[]> mFiredEvents = new ArrayList<>();

    public WeexPlatformView(Context context, int viewId) {
        mContext = context;
        mViewId = viewId;
    }

    public Context getContext() {
        return mContext;
    }

    public int getViewId() {
        return mViewId;
    }

    public abstract View getView();

    public void fireEvent(String eventName, Object data) {
        mFiredEvents.add(new Object[]{eventName, data});
    }

    public List<Object[]> getFiredEvents() {
        return mFiredEvents;
    }

    /** Called by the engine once the view is created and placed in the page. */
    protected void onCreated() {
    }

    public void dispose() {
        onDispose();
    }

    protected void onDispose() {
    }
}
