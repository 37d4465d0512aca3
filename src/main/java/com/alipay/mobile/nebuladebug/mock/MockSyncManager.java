/*
 * Sends a mock sync message to the web page through the bridge again and again until stopped, and
 * records whether any such loop is running. mockTriggerSyncStart reads rate, data and bizType from
 * the event, posts a task that reschedules itself, and records it in mRunnableList.
 * mockTriggerSyncStopAll removes every recorded task and clears the flag. Each send targets the
 * listener SYNC_LISTENER plus bizType, with the timestamp marker replaced by the current time.
 */
package com.alipay.mobile.nebuladebug.mock;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

import java.util.ArrayList;
import java.util.List;

public class MockSyncManager {

    private static final String TAG = "MockSyncManager";

    /**
     * Every occurrence in the message data is replaced with System.currentTimeMillis on each send,
     * so repeated messages differ.
     */
    private static final String MAGIC_CODE_RANDOM_TIMESTAMP = "##6##";

    private static final String SYNC_LISTENER = "syncMessage_";

    private static MockSyncManager mInstance;

    private LongLinkSyncService longLinkSyncService;

    private boolean mIsRunning;

    /**
     * Created on the thread of the first start and reused afterwards, so all tasks and their
     * removal use that one looper.
     */
    private Handler mHandler = null;

    /**
     * Tasks started since the last stop-all. Several starts add several tasks, and these run side
     * by side.
     */
    private List<Runnable> mRunnableList =  new ArrayList<>();

    private MockSyncManager() {
    }

    public static MockSyncManager getInstance() {
        if (mInstance == null) {
            mInstance = new MockSyncManager();
        }
        return mInstance;
    }

    public void mockTriggerSyncStart(H5Event h5Event, H5BridgeContext bridgeContext) {
        try {
            int rateInMillSecond = H5Utils.getInt(h5Event.getParam(), "rateInMillSecond");
            // Missing or non-positive rates are rejected; for example, 0 would make the task
            // repost itself with no delay.
            if (rateInMillSecond<=0){
                throw new Exception("rateInMillSecond不符合要求");
            }
            String msgData = H5Utils.getString(h5Event.getParam(), "data");
            String bizType = H5Utils.getString(h5Event.getParam(), "bizType");
            SyncMessage syncMessage = new SyncMessage();
            syncMessage.msgData = msgData;
            syncMessage.biz = bizType;
            if (mHandler==null){
                mHandler = new Handler(Looper.myLooper());
            }
            // resends the mock message every rateInMillSecond until stopped
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    mockTriggerSyncStartReal(msgData,bizType,bridgeContext);
                    // Reposting after each send keeps about rateInMillSecond between sends; the
                    // first send happens at once through post below.
                    mHandler.postDelayed(this,rateInMillSecond);
                }
            };
            mHandler.post(task);
            mRunnableList.add(task);
            // Set true by each successful start and cleared only by stop-all.
            mIsRunning = true;
        } catch (Exception e) {
            e.printStackTrace();
            // Bad parameters are answered with error code -1; when bridgeContext is null, no reply
            // is sent.
            if (bridgeContext != null)
            bridgeContext.sendError(-1,"参数不符合规范 "+e.getMessage());
        }

    }

    private void mockTriggerSyncStartReal(String msgData,String bizType,H5BridgeContext bridgeContext) {

        H5Log.d(TAG,"mockTriggerSyncStartReal");

        long tmp = System.currentTimeMillis();
        JSONObject syncParam = new JSONObject();
        syncParam.put("bizType",bizType);
        JSONObject data = new JSONObject();
        // For example, data "t=##6##" sent at time 12345 becomes "t=12345".
        data.put("syncMessage",msgData.replaceAll(MAGIC_CODE_RANDOM_TIMESTAMP,String.valueOf(tmp)));
        syncParam.put("data",data);

        // 将消息发给web
        bridgeContext.sendToWeb(SYNC_LISTENER + bizType,syncParam,new H5CallBack() {
            @Override
            public void onCallBack(JSONObject result) {
                if (result!=null){
                    bridgeContext.sendSuccess();
                }else{
                    bridgeContext.sendError(-2,"onCallBack fail");
                }
            }
        });


    }


    private SyncMessage mockSyncMessage(H5Event h5Event) {
        SyncMessage syncMessage = new SyncMessage();
        syncMessage.msgData = H5Utils.getString(h5Event.getParam(), "data");
        syncMessage.biz = H5Utils.getString(h5Event.getParam(), "bizType");
        return syncMessage;
    }


    public void mockTriggerSyncStop(H5Event h5Event, H5BridgeContext bridgeContext) {
        // Stopping one sync is not distinguished from stopping them all.
        mockTriggerSyncStopAll(h5Event,bridgeContext);
    }

    public void mockTriggerSyncStopAll(H5Event h5Event, H5BridgeContext bridgeContext) {
        for (Runnable task: mRunnableList){
            // Removing the pending posts ends each loop, because a task only continues by
            // reposting itself.
            mHandler.removeCallbacks(task);
        }
        mRunnableList.clear();
        if (bridgeContext != null){
            bridgeContext.sendSuccess();
        }
        mIsRunning = false;
    }

    public LongLinkSyncService obtainLongLinkSyncService(){
        // The service is looked up once and cached; a null result is retried on the next call.
        if (longLinkSyncService==null){
            longLinkSyncService = (LongLinkSyncService) H5Utils.getExtServiceByInterface(LongLinkSyncService.class.getName());
        }
        return longLinkSyncService;
    }

    public boolean isRunning(){
        return mIsRunning;
    }

}
