/*
 * Delivers favorite notifications to registered pages in every process. The main process registers
 * MainProcessHandler as an IPC request handler; other processes register LiteProcessHandler as a
 * reply handler, both on a private HandlerThread. A notification raised in the main process goes
 * straight to its handler, while one raised elsewhere is sent to the main process. That handler
 * notifies its own pages and replies the same data to every alive lite process, whose handler
 * notifies theirs. In each process handleInternalFavorite gives the data to at most one registered
 * page per session.
 */
package com.alipay.mobile.aompfavorite.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.liteprocess.LiteProcess;
import com.alipay.mobile.liteprocess.LiteProcessApi;
import com.alipay.mobile.liteprocess.ipc.IpcMsgClient;
import com.alipay.mobile.liteprocess.ipc.IpcMsgServer;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5ServiceUtils;
import com.alipay.mobile.nebulacore.Nebula;

import java.util.HashMap;
import java.util.List;
import java.util.Stack;

/**
 * 依赖于liteProcess和IpcMsgClient/IpcMsgServer，在各进程间分发收藏通知
 */
public class InternalFavorite {

    /**
     * Set once in the static initializer to this process's handler; sendInternalFavorite posts to
     * it directly only in the main process.
     */
    private static Handler sHandler = null;

    static {
        // The thread name gets the current time appended, and the thread is started before its
        // looper is read, since getLooper returns null for a thread that is not running.
        HandlerThread handlerThread = new HandlerThread("InternalFavoriteHandlerThread" + System.currentTimeMillis());
        handlerThread.start();

        // The process type sets the role: the main process receives IPC requests named
        // InternalFavorite, other processes receive replies under that name.
        if (LiteProcessApi.isMainProcess()){
            IpcMsgServer.registerReqBizHandler("InternalFavorite", sHandler = new MainProcessHandler(handlerThread.getLooper()));
        }else{
            IpcMsgClient.registerRspBizHandler("InternalFavorite", sHandler = new LiteProcessHandler(handlerThread.getLooper()));
        }
    }

    /**
     * Only logs; calling it loads the class, which runs the static initializer and registers this
     * process's handler before any notification is sent.
     */
    public static void setup(){
        H5Log.d("InternalFavorite", "setup ipc tunnel for InternalFavorite");
    }

    /**
     * Packs the arguments into a serializable map under the key value. In the main process the
     * message goes to MainProcessHandler, which also fans it out; elsewhere it goes to the main
     * process over IPC, so the sender's own pages are reached only through the main process's
     * reply.
     */
    public static void sendInternalFavorite(String action,String bizType, JSONArray appIds, boolean success, int resultCode, String msg){
        HashMap<String, Object> params = boxing(action, bizType, appIds, success, resultCode, msg);
        Message m = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putSerializable("value", params);
        m.setData(bundle);
        if (LiteProcessApi.isMainProcess()){
            sHandler.sendMessage(m);
        }else {
            IpcMsgClient.send("InternalFavorite", m);
        }
    }

    /**
     * Followings are boxing-data for InternalFavorite
     */
    private static HashMap<String, Object> boxing(String action,String bizType, JSONArray appIds, boolean success, int resultCode, String msg){
        // Null strings become empty strings and a null id list becomes an empty JSONArray, so
        // receivers never see nulls; a HashMap is used because a Bundle can hold it as
        // Serializable.
        HashMap<String, Object> layout = new HashMap<>();

        layout.put("action", action == null ? "" : action);
        layout.put("bizType", bizType == null ? "" : bizType);
        layout.put("appIds", appIds == null ? new JSONArray() : appIds);
        layout.put("success", success);
        layout.put("resultCode", resultCode);
        layout.put("msg", msg == null ? "" : msg);

        return layout;
    }


    /**
     * Followings are unboxing-data for InternalFavorite
     */
    private static void handleInternalFavorite(JSONObject params){
        // Walks every session of the H5 service and, in each, its pages without prerendered ones;
        // a missing service or an empty session stack ends the walk with only a log entry.
        try {
            H5Service h5Service = H5ServiceUtils.getH5Service();
            if (h5Service == null) {
                H5Log.w("InternalFavorite", "service is null!");
                return;
            }
            Stack<H5Session> sessions = h5Service.getSessions();
            if (sessions == null || sessions.empty()) {
                H5Log.w("InternalFavorite", "sessions is null or empty!");
                return;
            }

            // The session stack is locked while it is walked, so other code synchronizing on the
            // same stack cannot change it mid-iteration.
            synchronized (sessions) {
                for (H5Session session : sessions) {
                    if (session == null) {
                        H5Log.w("InternalFavorite", "session is null!");
                        continue;
                    }
                    Stack<H5Page> pages = session.getPages();
                    if (pages == null || pages.empty()) {
                        H5Log.w("InternalFavorite", "pages is null or empty!");
                        continue;
                    }
                    Stack<H5Page> pagesWithOutPrerender = Nebula.getSessionPagesWithOutPrerender(pages);

                    if (pagesWithOutPrerender == null || pagesWithOutPrerender.empty()) {
                        H5Log.w("InternalFavorite", "pagesWithOutPrerender is null or empty!");
                        continue;
                    }

                    for (H5Page p : pagesWithOutPrerender) {
                        if (p == null) {
                            H5Log.w("InternalFavorite", "page is null!");
                            continue;
                        }
                        // isRegister is set by InternalFavoriteRegisterService, and only a Boolean
                        // true counts; a page without the extra logs an error and is skipped, and
                        // a page with false is skipped silently.
                        Object o = p.getExtra("isRegister");
                        if (o != null && o instanceof Boolean) {
                            boolean isRegister = (boolean) o;
                            if (isRegister) {
                                //分发到web侧，接口事件固定为internalFavorite
                                if (p.getBridge() != null) {
                                    p.getBridge().sendDataWarpToWeb("internalFavorite", params, null);
                                }
                                p.sendEvent("postFavoriteNotification", params);
                                // Stops at the first registered page of this session, so each
                                // session gets the notification at most once, through the web
                                // channel internalFavorite and the page event
                                // postFavoriteNotification.
                                break;
                            }
                        }else{
                            H5Log.e("InternalFavorite", "extra is not as expect!");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            H5Log.e("InternalFavorite", e.toString());
        }
    }

    /**
     * Runs in processes other than the main one and handles the replies the main process fans out;
     * it only notifies local pages and never forwards.
     */
    static class LiteProcessHandler extends Handler{

        public LiteProcessHandler(Looper l) {
            super(l);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle bundle = msg.getData();
                if (bundle == null) {
                    H5Log.e("InternalFavorite", "bundle is null!");
                    return;
                }
                // The map is the one built by boxing, and wrapping it in a JSONObject hands its
                // keys to the pages.
                HashMap map = (HashMap) bundle.getSerializable("value");
                handleInternalFavorite(new JSONObject(map));
            } catch (Exception e) {
                e.printStackTrace();
                H5Log.e("InternalFavorite", e.toString());
            }
        }
    }

    /**
     * Runs in the main process for notifications raised there and for those sent over IPC.
     */
    static class MainProcessHandler extends Handler {

        public MainProcessHandler(Looper l) {
            super(l);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle bundle = msg.getData();
                if (bundle == null) {
                    H5Log.e("InternalFavorite", "bundle is null!");
                    return;
                }
                HashMap map = (HashMap) bundle.getSerializable("value");
                handleInternalFavorite(new JSONObject(map));

                // After notifying its own pages, the main process puts the map into one reply
                // message and sends it to each alive lite process, including the one that raised
                // it; with none alive it stops here.
                List<LiteProcess> processes = LiteProcessApi.getAllAliveProcess();
                if (processes == null || processes.size() == 0) {
                    H5Log.w(getClass().getName(), "processes is null or empty!");
                    return;
                }
                Message m = Message.obtain();
                Bundle replyData = new Bundle();
                replyData.putSerializable("value", map);
                m.setData(replyData);
                for (LiteProcess process : processes) {
                    IpcMsgServer.reply(process.getReplyTo(), "InternalFavorite", m);
                }
            } catch (Exception e) {
                e.printStackTrace();
                H5Log.e("InternalFavorite", e.toString());
            }
        }

    }

}
