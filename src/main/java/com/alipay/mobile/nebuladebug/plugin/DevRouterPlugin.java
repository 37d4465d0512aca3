/*
 * Bridge plugin exposing one action, dev_router_api, which dispatches on the "action" field inside
 * the event's params. Three sub-actions go to MockSyncManager to start, stop or stop all mock sync
 * triggers. Two more show or hide the dev test panel through DevTestPanelManager. Those managers
 * receive the event and bridge context, so the reply for a recognized sub-action is up to them.
 * Only unknown sub-actions are answered here, with error -100.
 */
package com.alipay.mobile.nebuladebug.plugin;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebuladebug.mock.DevTestPanelManager;
import com.alipay.mobile.nebuladebug.mock.MockSyncManager;

/**
 * dev plugin
 */
public class DevRouterPlugin extends H5SimplePlugin {

    public static final String TAG = "DevRouterPlugin";

    /**
     * The only bridge action this plugin registers. The real operation travels in the params'
     * "action" field, and the three public constants below are values of that field.
     */
    private final String ACTION_ROUTER_JSAPI = "dev_router_api";
    // mock触发同步任务开启
    public static final String ACTION_MOCK_TRIGGER_SYNC_START = "dev_mock_trigger_sync_start";

    // mock触发同步任务关闭
    public static final String ACTION_MOCK_TRIGGER_SYNC_STOP = "dev_mock_trigger_sync_stop";

    // mock触发同步任务全部关闭
    public static final String ACTION_MOCK_TRIGGER_SYNC_STOP_ALL = "dev_mock_trigger_sync_stop_all";

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction(ACTION_ROUTER_JSAPI);
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        // 不拦截事件
        super.interceptEvent(event, context);
        // Returning false lets the event go on to handleEvent instead of being consumed here.
        return false;
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {

        H5Log.d(TAG, "action: " + event.getAction() + ", params: " + event.getParam().toJSONString());

        // The constants are compared with equals, so a missing sub-action falls through to the
        // error branch.
        String action = H5Utils.getString(event.getParam(), "action");

        if (ACTION_MOCK_TRIGGER_SYNC_START.equals(action)) {
            //开启同步
            MockSyncManager.getInstance().mockTriggerSyncStart(event, context);
        } else if (ACTION_MOCK_TRIGGER_SYNC_STOP.equals(action)) {

            //关闭同步
            MockSyncManager.getInstance().mockTriggerSyncStop(event, context);
        } else if (ACTION_MOCK_TRIGGER_SYNC_STOP_ALL.equals(action)) {

            //关闭全部同步
            MockSyncManager.getInstance().mockTriggerSyncStopAll(event, context);
        } else if ("showDevTestPanel".equals(action)) {
            // showDevTestPanel
            DevTestPanelManager.getInstance(event, context).showPanel(); // 打开panel

        } else if ("hideDevTestPanel".equals(action)) {
            // hideDevTestPanel
            DevTestPanelManager.getInstance(event, context).closePanel(); // 隐藏panel

        } else {
            // 未实现的action，返回错误
            context.sendError(-100, "not implements");
            // An unknown sub-action returns false after the error reply. Every recognized branch
            // returns true.
            return false;
        }

        return true;
    }
}
