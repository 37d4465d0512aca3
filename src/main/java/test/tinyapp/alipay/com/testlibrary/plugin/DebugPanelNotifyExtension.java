/*
 * Listens for page pushes, tab switches and page resumes, and sends a local broadcast for each
 * when the app was started from a development source. Each action string marks the event type.
 * Only the resume broadcast carries data: an elapsed-realtime timestamp. The class keeps no state,
 * so every event is handled independently.
 */
package test.tinyapp.alipay.com.testlibrary.plugin;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.app.PushWindowPoint;
import com.alibaba.ariver.app.api.point.page.PageResumePoint;
import com.alibaba.ariver.app.api.ui.tabbar.SwitchTabPoint;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alipay.mobile.nebulax.integration.internal.Utils;

public class DebugPanelNotifyExtension implements PushWindowPoint, PageResumePoint, SwitchTabPoint {
    /**
     * Each handler checks this against the start params of the page or app it receives, and sends
     * nothing otherwise.
     */
    private boolean isDevSource(Bundle startParams) {
        return AppInfoScene.isDevSource(startParams);
    }

    @Override
    public boolean handlePushWindow(Page page, String path, Bundle query, Bundle tabBar) {
        if (isDevSource(page.getStartParams())) {
            Bundle bundle = new Bundle();
            Intent intent = new Intent("com.tinyapp.alipay.action.switchPage");
            // The bundle is empty, so the action name alone identifies the event.
            intent.putExtras(bundle);
            // LocalBroadcastManager delivers only to receivers registered in this process.
            LocalBroadcastManager.getInstance(Utils.getApplicationContext()).sendBroadcast(intent);
        }
        // Returns false whether or not a broadcast was sent.
        return false;
    }

    @Override
    public void onSwitchTab(App app, int tabIndex) {
        if (isDevSource(app.getStartParams())) {
            Bundle bundle = new Bundle();
            Intent intent = new Intent("com.tinyapp.alipay.action.switchTab");
            intent.putExtras(bundle);
            LocalBroadcastManager.getInstance(Utils.getApplicationContext()).sendBroadcast(intent);
        }
    }

    @Override
    public void onPageResume(Page page) {
        if (isDevSource(page.getStartParams())) {
            Bundle bundle = new Bundle();
            // elapsedRealtime counts from boot and ignores wall-clock changes, so a receiver can
            // subtract it from its own reading to get delivery delay.
            bundle.putLong("page_resume_start_time", SystemClock.elapsedRealtime());
            Intent intent = new Intent("com.tinyapp.alipay.action.pageResume");
            intent.putExtras(bundle);
            LocalBroadcastManager.getInstance(Utils.getApplicationContext()).sendBroadcast(intent);
        }
    }

    /**
     * Nothing to set up or release, because the extension holds no fields.
     */
    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }
}
