/*
 * Shows a floating debug panel over the current activity, where a JSON array of mock sync configs
 * can be edited, and turns its start/stop button into events sent to the topmost H5 page.
 * getInstance stores the event's activity in a weak reference that toggleShowPanel and showPanel
 * read, so it must run before them. showPanelReal builds the panel from the layout resource, or in
 * code if that fails, and centres it in the activity's content frame. closePanel detaches the
 * panel and drops it, so the next show rebuilds it. The button label follows
 * MockSyncManager.isRunning.
 */
package com.alipay.mobile.nebuladebug.mock;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.framework.utils.ToastUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebuladebug.R;

import java.lang.ref.WeakReference;

public class DevTestPanelManager {


    private static final String TAG = "DevTestPanelManager";

    /**
     * Created lazily by getInstance; every caller shares it and its panel state.
     */
    private static DevTestPanelManager mInstance;

    /**
     * Static and replaced on every getInstance call, so it refers to the latest event's activity.
     * It is weak so a finished activity can be collected, and toggleShowPanel then does nothing.
     */
    private static WeakReference<Activity> mActivity;

    /**
     * Holds the built panel until closePanel nulls it. While it is set, showPanelReal reuses it
     * instead of building a second one.
     */
    private ViewGroup mPanelView;

    private Handler mHandler = null;

    /**
     * Read by toggleShowPanel to choose the action. showPanel sets it, and closePanel clears it
     * only when a panel exists.
     */
    private boolean isShowPanel;

    private DevTestPanelManager() {
    }

    public static DevTestPanelManager getInstance(H5Event event, H5BridgeContext bridgeContext) {
        // The activity is replaced even when the instance already exists, so repeated calls
        // retarget the panel to the newest activity.
        mActivity = new WeakReference<>(event.getActivity());
        if (mInstance == null) {
            mInstance = new DevTestPanelManager();
        }
        return mInstance;
    }


    public void toggleShowPanel(){
        Activity activity = mActivity.get();
        if (activity==null){
            return;
        }
        // Alternates the panel's state; for example, two calls in a row first show the panel and
        // then remove it.
        if (!isShowPanel) {
            showPanel();
        } else {
            closePanel();
        }
    }

    public void showPanel() {
        try {
            H5Log.d(TAG,"showPanel "+mActivity.get().toString());
            showPanelReal(mActivity.get());
        } catch (Exception e) {
            e.printStackTrace();
        }
        isShowPanel = true;
    }

    public void closePanel() {
        if (mPanelView != null) {
            // The panel is hidden first, then removed from its parent when that parent is a
            // ViewGroup.
            mPanelView.setVisibility(View.INVISIBLE);
            if (mPanelView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mPanelView.getParent()).removeView(mPanelView);
            }
            isShowPanel = false;
            // Dropping the reference makes the next showPanelReal rebuild the panel and its
            // listeners instead of only unhiding it.
            mPanelView =null;
        }
    }

    private void showPanelReal(Activity activity) {
        if (activity == null) {
            return;
        }
        // A panel that is still held is only made visible again, so its views are never added
        // twice.
        if (mPanelView != null) {
            mPanelView.setVisibility(View.VISIBLE);
            return;
        }
        // android.R.id.content is the activity's root content frame, and the panel is layered on
        // top of it.
        ViewGroup contentView = activity.findViewById(android.R.id.content);
        try {
            initPanelView(activity, contentView);
        } catch (Exception e) {
            e.printStackTrace();
            // fall back to a panel built without the layout resource
            initPanelViewByCode(activity);
        }
        // The panel is 600 pixels wide, takes its height from its content and is centred in the
        // content frame.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(600, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        contentView.addView(mPanelView, params);

    }

    private void initPanelView(Activity activity, ViewGroup contentView) {
        // Inflating with a null parent drops the layout root's params, so the params set in
        // showPanelReal apply.
        ViewGroup panelView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.view_dev_test_panel, null);
        EditText configData = panelView.findViewById(R.id.configData);
        Button syncBtn = panelView.findViewById(R.id.syncBtn);
        Button close = panelView.findViewById(R.id.close);
        // Listeners are bound before mPanelView is assigned, so a failure here leaves the panel
        // unset for the code fallback.
        bindEvent(activity, configData, syncBtn, close);
        mPanelView = panelView;
    }

    /**
     * Builds the same three controls in code: the close button on top, a five-line text field,
     * then the sync button, all on a grey background.
     */
    private void initPanelViewByCode(Activity activity) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(30, 30, 30, 30);
        layout.setBackgroundColor(Color.parseColor("#c2c2c2"));
        layout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        EditText configDataET = new EditText(activity);
        configDataET.setLines(5);

        Button syncBtn = new Button(activity);
        Button close = new Button(activity);


        close.setText("X");
        layout.addView(close, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(configDataET, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(syncBtn, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        bindEvent(activity, configDataET, syncBtn, close);

        mPanelView = layout;

    }

    private void bindEvent(Activity activity, EditText configDataET, Button syncBtn, Button close) {

        configDataET.setHint("输入json array配置");
        // Prefills one sample config so start works unedited: one message every 1000 ms for
        // bizType testBizType.
        configDataET.setText("[{\"rateInMillSecond\":1000,\"bizType\":\"testBizType\",\"data\":\"test sync data\"}]");

        // The label reflects the current running state, so a reopened panel shows stop while mocks
        // still run.
        renderSyncBtn(syncBtn);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePanel();
            }
        });


        syncBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled until the delayed refresh below, which blocks a second
                // tap while the start or stop is sent.
                syncBtn.setEnabled(false);

                // One button toggles both ways: while running it sends stop-all, otherwise it
                // starts every configured message.
                if (MockSyncManager.getInstance().isRunning()){
                    stopSync();
                }else{
                    startSync(configDataET.getText().toString().trim());
                }

                if (mHandler==null){
                    mHandler = new Handler(Looper.getMainLooper());
                }

                // After 200 ms on the main thread, the label is re-read from isRunning and the
                // button is enabled again.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DevTestPanelManager.this.renderSyncBtn(syncBtn);
                        syncBtn.setEnabled(true);
                    }
                },200);

            }
        });
    }

    private void renderSyncBtn(Button syncBtn) {
        if (MockSyncManager.getInstance().isRunning()){
            syncBtn.setText("stop");
        }else{
            syncBtn.setText("start");
        }
    }

    private void startSync(String configData){
        try {
            // A parse failure goes to the catch, which shows a toast with the raw text. Elements
            // already sent before the failure stay sent.
            JSONArray array = JSONArray.parseArray(configData);
            for (int i=0;i<array.size();i++){
                JSONObject syncMsg = array.getJSONObject(i);
                syncMsg.put("action","dev_mock_trigger_sync_start");
                // Each element is tagged with the start action and its fields are rewritten with
                // fixed types; a missing rateInMillSecond becomes 0.
                syncMsg.put("rateInMillSecond",syncMsg.getIntValue("rateInMillSecond"));
                syncMsg.put("bizType",syncMsg.getString("bizType"));
                syncMsg.put("data",syncMsg.getString("data"));
                sendEvent(syncMsg);
            }
        }catch (Exception e){
            ToastUtil.showToast("configData解析失败: "+configData);
            H5Log.d(TAG,"configData: "+configData);
            e.printStackTrace();
        }

    }

    private void sendEvent(JSONObject param) {
        // The event is dropped silently when no top page is found.
        if (getTopH5Page()!=null){
            getTopH5Page().sendEvent("dev_router_api",param);
        }

    }

    private H5Page getTopH5Page(){
        try {
            // The service is looked up on every call, and any Throwable during lookup yields null
            // instead of propagating.
            H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(H5Service.class.getName());
            if (h5Service == null){
                H5Log.d(TAG,"getTopH5Page ");
                return null;
            }
            return h5Service.getTopH5PageForTiny();
        }catch (Throwable e){
            H5Log.d(TAG,"getTopH5Page...e:"+e);
            return null;
        }
    }

    private void stopSync() {
        JSONObject param = new JSONObject();
        // A single event with no bizType, matching the stop-all action.
        param.put("action","dev_mock_trigger_sync_stop_all");
        sendEvent(param);
    }

}
