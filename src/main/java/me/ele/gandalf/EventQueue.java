/*
 * Routes tracking events either to an upload on a background executor or into a per-process SQLite
 * store, and later uploads stored rows in batches. The constructor starts a dedicated
 * HandlerThread, so save and sync tasks posted through post or the handler run one at a time on
 * that thread, while plain messages go to PostPolicy.dispatch. startSync runs one SyncTask across
 * all policies and then hands scheduling to PostPolicy.startPeriodicSync. Both task types share
 * the queue's GandalfDAO, body factory and HTTP client.
 */
package me.ele.gandalf;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import me.ele.common.BaseValueProvider;
import me.ele.common.Debuger;
import me.ele.foundation.EnvManager;
import me.ele.foundation.FrameworkApp;
import me.ele.gandalf.extend.devubt.DevUbtEvent;
import me.ele.gandalf.extend.universal.CommonBaseEvent;
import me.ele.okhttp.OkHttpFactory;

import okhttp3.OkHttpClient;

class EventQueue implements Handler.Callback {

    private static final String TAG = "Gandalf" + ".EventQueue";

    private static final String EVENT_DISPATCHER = "event_dispatcher";

    /**
     * Turns a batch of stored log strings into one request body inside SyncTask.uploadLogs.
     */
    private RequestBodyFactory<List<String>> factory;

    private GandalfDAO gandalfDAO;

    /**
     * Created once in the constructor and handed out for every trace id.
     */
    private OkHttpClient httpClientWithCa;


    /**
     * Bound to handlerThread's looper with this class as callback, so messages that carry no
     * Runnable reach handleMessage.
     */
    private Handler trackerHandler;

    private HandlerThread handlerThread;

    /**
     * 立即上传日志所使用的线程池
     */
    private Executor immediateExecutor = BaseValueProvider.io();

    public Gandalf.UploadListener uploadListener;

    /**
     * The thread must be started before getLooper is called, because a HandlerThread that is not
     * running yields no looper for the Handler.
     */
    EventQueue(Context context, RequestBodyFactory<List<String>> factory) {
        this.factory = factory;
        handlerThread = new HandlerThread(EVENT_DISPATCHER, Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        trackerHandler = new Handler(handlerThread.getLooper(), this);
        this.gandalfDAO = new GandalfDAO(context);
        this.httpClientWithCa = OkHttpFactory.newClient(true,true);
    }

    /**
     * The traceId argument is not used; every caller gets the same client.
     */
    OkHttpClient getOkHttpClient(String traceId) {
        return httpClientWithCa;
    }

    GandalfDAO getGandalfDAO() {
        return gandalfDAO;
    }

    RequestBodyFactory<List<String>> getFactory() {
        return factory;
    }

    protected Looper getLooper() {
        return handlerThread.getLooper();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The boolean from PostPolicy tells the Handler whether the message was consumed.
        return PostPolicy.dispatch(this,msg);
    }

    public void post(Runnable runnable) {
        this.trackerHandler.post(runnable);
    }

    public Handler getHandler() {
        return trackerHandler;
    }

    /**
     * A null policy makes the DAO query skip the type filter, so rows of every policy in the
     * current environment are uploaded; periodic sync starts after this run whether or not the
     * upload succeeded.
     */
    public void startSync() {
        Debuger.debug(TAG, "startSync: " + System.currentTimeMillis());
        this.trackerHandler.post(new SyncTask(this, null, new UploadCallBack() {
            @Override
            public void onFinish(boolean success) {
                PostPolicy.startPeriodicSync(EventQueue.this);
            }
        }));
    }


    /**
     * The event is counted before routing, so an event that then fails the null-policy check has
     * still been counted.
     */
    public void addEvent(final IEvent event) {
        if (event instanceof Event || event instanceof DevUbtEvent || event instanceof CommonBaseEvent) {
            GandalfCounter.increaseTrackerCount(GandalfCounter.KEY_COUNTER);
            if (event.immediate()) {
                //日志直接上传
                sendEventImmediately(event);
            } else {
                // Serialization happens here on the caller's thread, so later changes to the event
                // do not alter the stored text.
                PostPolicy policy = event.policy();
                if (policy == null) {
                    throw new NullPointerException("policy == null");
                }

                //先保存日志，等待后续的同步策略上传日志
                this.trackerHandler.post(
                        new SaveEventTask(this, event.serialize(), policy, EnvManager.isTesting()));
            }
        } else {
            // Any other IEvent type is rejected before anything is counted or queued.
            throw new IllegalArgumentException("only Event、DevUbtEvent and subclass of CommonBaseEvent is supported");
        }
    }

    /**
     * 立即发送日志
     */
    private void sendEventImmediately(final IEvent event) {
        // Runs on the io executor, not the handler thread, so immediate uploads can overlap with
        // save and sync tasks; the upload counter grows by one only when upload returns true.
        immediateExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (UploadLogTask.create(EventQueue.this).upload(event)) {
                    GandalfCounter.increaseTrackerCount(GandalfCounter.KEY_TRACKER_UPLOAD_COUNT, 1);
                }
            }
        });
    }

    public void setUploadListener(Gandalf.UploadListener l) {
        uploadListener = l;
    }

    public Gandalf.UploadListener getUploadListener() {
        return uploadListener;
    }

    /**
     * 保存日志任务
     */
    private static class SaveEventTask implements Runnable {

        private final EventQueue eventQueue;
        private final GandalfDAO gandalfDAO;
        private String parameters;
        private final PostPolicy postPolicy;
        private boolean isTesting;

        /**
         * The DAO is read from the queue when the task is built, not when it runs.
         */
        public SaveEventTask(EventQueue eventQueue, String parameters, PostPolicy postPolicy,
                boolean isTesting) {
            this.eventQueue = eventQueue;
            this.gandalfDAO = eventQueue.getGandalfDAO();
            this.parameters = parameters;
            this.postPolicy = postPolicy;
            this.isTesting = isTesting;
        }

        @Override
        public void run() {
            try {
                // addLog catches SQLException itself and returns false. A false return uploads the
                // entry at once; exceptions that escape addLog reach onAddLogError.
                if (gandalfDAO.addLog(parameters, isTesting,postPolicy)) {
                    GandalfCounter.increaseTrackerCount(GandalfCounter.KEY_WRITE_COUNTER);
                } else {
                    // Falling back to a direct upload keeps the entry from being lost; this path
                    // does not touch the write counter.
                    UploadLogTask.create(eventQueue).upload(parameters);
                }
            } catch (Exception e) {
                e.printStackTrace();
                onAddLogError(e);
            }
        }

        /**
         * Makes two separate uploads: first the log that could not be stored, then an exception
         * event built from the tracker app and the error message.
         */
        private void onAddLogError(Exception e) {
            //日志保存失败，直接上传日志

            UploadLogTask.create(eventQueue).upload(parameters);
            //打点记录
            Event event =
                    Event.getExceptionParameters(FrameworkApp.TRACKER, e.getMessage());
            UploadLogTask.create(eventQueue).upload(event.serialize());
        }
    }

    /**
     * 同步task
     */
    static class SyncTask implements Runnable {

        private EventQueue eventQueue;
        private final PostPolicy postPolicy;
        private RequestBodyFactory<List<String>> factory;
        private GandalfDAO gandalfDAO;
        private UploadCallBack callback;

        /**
         * Starts true, so an empty table or an exception before the upload still reports success;
         * only a disabled remote switch or a failed upload sets it false.
         */
        private boolean isSyncSuccess;

        public SyncTask(EventQueue eventQueue, PostPolicy policy, UploadCallBack callBack) {
            this.eventQueue = eventQueue;
            postPolicy = policy;
            callback = callBack;
            this.factory = eventQueue.getFactory();
            this.gandalfDAO = eventQueue.getGandalfDAO();
            isSyncSuccess = true;
        }

        @Override
        public void run() {
            // With remote tracking disabled nothing is read or sent, but the callback below still
            // runs with false.
            if (!RemoteControl.enable()) {
                isSyncSuccess = false;
            } else {
                try {
                    // Filled by the query in step with the logs, so ids.get(i) is the row id of
                    // logs.get(i).
                    List<String> ids = new ArrayList<>();
                    List<String> logs = gandalfDAO.query(EnvManager.isTesting(), postPolicy, ids);
                    int count = logs.size();

                    // With zero rows no request is made and isSyncSuccess stays true.
                    if (count > 0) {
                        uploadLogs(logs, ids);
                    }
                } catch (Exception e) {
                    Debuger.debug(TAG, "", e);
                }
            }
            Debuger.debug(TAG, "success: " + isSyncSuccess);
            // The callback may be null, in which case the run just ends.
            if (callback != null) {
                callback.onFinish(isSyncSuccess);
            }
        }


        /**
         * Sends the whole batch as one request and deletes the rows only after that request
         * succeeds, so a failed upload leaves them for the next sync. For 3 logs, the upload count
         * grows by 3 and the success counter by 1.
         */
        private void uploadLogs(List<String> logs, List<String> ids) {
            GandalfCounter.increaseTrackerCount(GandalfCounter.KEY_SEND_FILE_REQUEST_COUNTER);
            isSyncSuccess = UploadLogTask.create(eventQueue).upload(factory.createBody(logs));
            if (isSyncSuccess) {
                gandalfDAO.deleteById(ids);
                GandalfCounter.increaseTrackerCount(GandalfCounter.KEY_TRACKER_UPLOAD_COUNT, logs.size());
                GandalfCounter.increaseTrackerCount(GandalfCounter.KEY_SUCCESS_COUNTER);
            }
        }
    }
}
