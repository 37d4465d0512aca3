/*
 * Keeps a process-wide queue of offline tasks, mirrors it in a database through TaskDbHelper, and
 * runs the tasks on a fixed thread pool while the network is reported as available. init stores
 * the Config and registers the network observer and the default view creator. start runs after
 * login: it builds the pool, reloads the user's tasks from the database on a background thread,
 * and begins a timer that polls every 5 s; stop tears all of this down. addTask, finishTask,
 * retryTask and the delete methods each run on a new thread that holds the taskList lock, then
 * call notifyDataSetChanged so views refresh. New tasks go to the front of taskList and polling
 * walks from the back, so older tasks are submitted first.
 */
package com.milavan.wireless.offlineservice;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.security.aopsdk.replace.android.os.Environment;
import com.milavan.wireless.hybridx.ecology.api.event.HxEventSdk;
import com.milavan.wireless.hybridx.ecology.api.offine.CallBack;
import com.milavan.wireless.hybridx.ecology.api.offine.constants.TaskConstants;
import com.milavan.wireless.offline.db.TaskDbHelper;
import com.milavan.wireless.offline.model.TaskModel;
import com.milavan.wireless.offline.network.NetMonitor;
import com.milavan.wireless.offline.network.NetStatusModel;
import com.milavan.wireless.offline.network.NetStatusObserver;
import com.milavan.wireless.offline.task.Config;
import com.milavan.wireless.offline.task.DefaultTaskViewCreator;
import com.milavan.wireless.offline.task.ITask;
import com.milavan.wireless.offline.task.ITaskViewCreator;
import com.milavan.wireless.offline.task.OfflineLog;
import com.milavan.wireless.offline.task.TaskStateChangeEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

public class OfflineTaskManager {
    private static final String TAG = "OfflineTaskManager";

    /**
     * volatile is needed for the double-checked locking in getInstance, so a thread never sees a
     * partly built instance.
     */
    private static volatile OfflineTaskManager INSTANCE = null;
    private Config config;
    private ExecutorService executorService;

    /**
     * 任务队列
     */
    private LinkedList<ITask> taskList = new LinkedList<>();

    /**
     * 任务类型与ITask类映射
     */
    private final Map<String, Class<ITask>> iTaskClazzMap = new HashMap<>();
    /**
     * Maps a task type to the creator that builds its list row; iTaskViewTypeMap gives each
     * registered type the number returned by getTaskViewType.
     */
    private final Map<String, ITaskViewCreator> iTaskViewCreatorMap = new HashMap<>();

    private final Map<String, Integer> iTaskViewTypeMap = new HashMap<>();
    /**
     * Next view-type number to hand out; it only counts up between resets, so it also serves as
     * getTaskViewTypeCount.
     */
    private int viewType = 0;

    /**
     * hasInit makes init run once. hasStart blocks repeated start calls until stop clears it.
     */
    private AtomicBoolean hasInit = new AtomicBoolean(false);
    private AtomicBoolean hasStart = new AtomicBoolean(false);

    private String userId;
    private NetMonitor netMonitor;

    /**
     * 任务数据变化的监听器
     */
    private TaskDataChangeListener taskDataChangeListener;

    /**
     * Set by netStatusObserver and cleared by stop. While it is false, enqueue submits nothing and
     * polling returns early whenever the list is non-empty.
     */
    private boolean netWorkEnable = false;

    /**
     * Every connected type, including NETWORK_UNKNOWN, counts as online; only NETWORK_NO switches
     * it off, and any other value leaves the flag as it was.
     */
    private NetStatusObserver netStatusObserver = new NetStatusObserver() {
        @Override
        public void onNetStatusChange(NetStatusModel model) {
            if (model != null) {
                switch (model.type) {
                    case NETWORK_WIFI:
                    case NETWORK_2G:
                    case NETWORK_3G:
                    case NETWORK_4G:
                    case NETWORK_5G:
                    case NETWORK_UNKNOWN:
                        netWorkEnable = true;
                        break;

                    case NETWORK_NO:
                        netWorkEnable = false;
                        break;

                    default:
                        break;
                }
            }

            OfflineLog.v(TAG, "type : " + model.type + " - netWorkEnable : " + netWorkEnable);
        }
    };

    /**
     * 后台轮训任务的间隔时间，默认5s
     */
    private static int DEFAULT_LOOP_TIME = 5000;

    /**
     * 后台并行工作的线程池大小，默认3
     */
    private static int DEFAULT_POOL_SIZE = 3;

    /**
     * 后台轮训任务
     */
    private Timer loopTimer;

    /**
     * Private, so the only instance is the one getInstance creates.
     */
    private OfflineTaskManager() {
    }

    public static OfflineTaskManager getInstance() {
        if (INSTANCE == null) {
            synchronized (OfflineTaskManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new OfflineTaskManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 设置任务超时时间
     */
    public void setOutTime(long time) {
        // Before init there is no context to reach the database, so the call is ignored; a time of
        // zero or less is ignored too.
        if (config == null) {
            return;
        }
        if (time > 0) {
            TaskDbHelper.getInstance(config.context).setOutTime(time);
        }
    }


    public Config getConfig() {
        return config;
    }

    public LinkedList<ITask> getTaskList() {
        return taskList;
    }

    public String getDBDir(Context context) {
        // Builds a hidden directory path in external storage named after the package: a package p
        // gives <storage>/.p.
        return Environment.getExternalStorageDirectory() + File.separator + "." + context.getPackageName();
    }

    public TaskDataChangeListener getTaskDataChangeListener() {
        return taskDataChangeListener;
    }

    public void setTaskDataChangeListener(TaskDataChangeListener taskDataChangeListener) {
        this.taskDataChangeListener = taskDataChangeListener;
    }

    /**
     * start work to do task in background thread.
     * execute at module init.
     */
    public void init(Config config) {
        // An invalid config is rejected before hasInit is set, so a later call with a valid config
        // can still initialise.
        if (config == null || config.context == null) {
            OfflineLog.v(TAG, "config == null || config is not valid");
            return;
        }
        // getAndSet returns the previous value, so only the first valid call goes on.
        if (hasInit.getAndSet(true)) {
            return;
        }

        this.config = config;
        // Reset before the default creator is registered, so DEFAULT_TASK_TYPE always gets view
        // type 0.
        viewType = 0;

        netMonitor = NetMonitor.getInstance(config.context);
        netMonitor.addObserver(netStatusObserver);
        // The default entry is the fallback used by getTaskViewType for unregistered types.
        registTaskViewCreator("DEFAULT_TASK_TYPE", DefaultTaskViewCreator.getInstance());
    }

    /**
     * start work to do task in background thread.
     * execute at login.
     */
    public void start(String userId) {
        // start needs a user id and a prior init. Both checks come before hasStart is set, so a
        // rejected call does not block a later start.
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        if (config == null) {
            return;
        }
        if (hasStart.getAndSet(true)) {
            return;
        }
        this.userId = userId;
        synchronized (taskList) {
            // A poolSize of 0 in the config means the default of 3 threads.
            int poolSize = config.poolSize != 0 ? config.poolSize : DEFAULT_POOL_SIZE;
            executorService = Executors.newFixedThreadPool(poolSize);
            netMonitor.start();
            // The list is emptied and views refreshed before the database reload fills it again.
            taskList.clear();
            notifyDataSetChanged();
            OfflineLog.v(TAG, "-------start-----" + "poolSize : " + poolSize);
            //获取当前所有任务
            getAllTask(new GetAllTaskCallBack() {
                @Override
                public void onSuccess(List<TaskModel> list) {
                    synchronized (taskList) {
                        boolean needRefresh = false;
                        // 后进入的任务，优先级较高，放置队列的最前端，先进先跑
                        if (list != null && list.size() != 0) {
                            // Walking backwards while calling addFirst leaves taskList in the
                            // database's order: [A,B,C] gives C, then B,C, then A,B,C.
                            for (int i = list.size() - 1; i >= 0; i--) {
                                TaskModel taskModel = list.get(i);
                                // Reloaded tasks get no caller callback and report only through
                                // finishTask. A type with no registered class yields null and is
                                // skipped.
                                ITask task = creatITask(taskModel, null);
                                if (task == null) {
                                    continue;
                                }

                                // 将同 id 任务加个无效标记，不再执行
                                for (ITask item : taskList) {
                                    // Checks against everything already in taskList, including
                                    // tasks added earlier in this loop or by addTask. Older tasks
                                    // with the same id are marked invalid but stay in the list.
                                    if (item.getID().equals(task.getID())) {
                                        item.setInvalid(true);
                                    }
                                }

                                // Not saved again because the task came from the database, and not
                                // run immediately, so the next poll submits it; a start broadcast
                                // is still sent.
                                addITaskToList(task, false, false);
                                needRefresh = true;
                            }
                        }
                        if (needRefresh) {
                            notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {
                    OfflineLog.v(TAG, errorCode + " : " + errorMessage);
                }
            });
            // Runs while the taskList lock is held; startPolling also locks the manager itself.
            startPolling();
        }
    }

    /**
     * stop all work.
     * execute at logout.
     */
    public void stop() {
        // The timer is cancelled first, so no new poll is scheduled while the pool is being shut
        // down.
        stopPolling();
        synchronized (taskList) {
            if (executorService != null) {
                // shutdownNow interrupts running tasks. Setting the field to null makes enqueue
                // submit nothing until the next start.
                executorService.shutdownNow();
                executorService = null;
            }
        }
        if (netMonitor != null) {
            netMonitor.stop();
        }
        synchronized (taskList) {
            taskList.clear();
            notifyDataSetChanged();
        }
        netWorkEnable = false;
        // hasInit stays set, so after stop only start is needed again, at the next login.
        hasStart.set(false);
        OfflineLog.v(TAG, "-------stop-----");
    }

    /**
     * create ITask with TaskModel
     */
    private <T, P> ITask creatITask(final TaskModel taskModel, final CallBack<T, P> originalCallBack) {
        if (taskModel != null) {
            Class<ITask> iTaskClazz = getITaskClazz(taskModel);
            try {
                // newInstance needs a public no-argument constructor. For an unregistered type
                // iTaskClazz is null, so the exception lands in the catch and the method returns
                // null.
                final ITask iTask = iTaskClazz.newInstance();
                iTask.taskModel = taskModel;
                // This wrapper is how a task reports its end: it calls finishTask to broadcast and
                // update the queue and database, then informs the caller. A task marked invalid,
                // because a newer task has the same id, reports TASK_TYPE_INVALID_ERROR even if it
                // succeeded.
                iTask.callback = new CallBack<T, P>() {

                    @Override
                    public void onSuccess(T data) {
                        finishTask(iTask, true);
                        if (originalCallBack != null) {
                            if (iTask.isInvalid()) {
                                originalCallBack.onFailed(null, TaskConstants.Error.TASK_TYPE_INVALID_ERROR.errorCode, TaskConstants.Error.TASK_TYPE_INVALID_ERROR.errorMsg);
                            } else {
                                originalCallBack.onSuccess(data);
                            }
                        }
                    }

                    @Override
                    public void onFailed(P data, String errorCode, String errorMessage) {
                        // The error is stored on the model before finishTask runs, so the retry
                        // rule can test for the network error code and updateTask saves it.
                        taskModel.errorCode = errorCode;
                        taskModel.errorMsg = errorMessage;
                        finishTask(iTask, false);
                        if (originalCallBack != null) {
                            if (iTask.isInvalid()) {
                                originalCallBack.onFailed(data, TaskConstants.Error.TASK_TYPE_INVALID_ERROR.errorCode, TaskConstants.Error.TASK_TYPE_INVALID_ERROR.errorMsg);
                            } else {
                                originalCallBack.onFailed(data, errorCode, errorMessage);
                            }
                        }
                    }

                };
                return iTask;
            } catch (Exception e) {
                OfflineLog.v(TAG, "startTask : " + e.getMessage());
            }
        }
        return null;
    }

    private void sendBroadcast(String taskId, String taskType, String status, boolean succeed) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(OfflineConstants.TASK_ID_KEY, taskId);
        params.put(OfflineConstants.TASK_TYPE_KEY, taskType);
        params.put(OfflineConstants.TASK_STATUS_KEY, status);
        // The succeed key is added only for finish, so start events carry just id, type and
        // status.
        if (OfflineConstants.TASK_STATUS_FINISH.equals(status)) {
            params.put(OfflineConstants.TASK_SUCCEED_KEY, succeed);
        }
        HxEventSdk.getInstance().postGlobalEvent(OfflineConstants.BROADCAST_TASK_STATE_CHANGE, params);
    }

    /**
     * add iTask
     *
     * @param save 是否保存到数据库
     */
    private void addITaskToList(ITask iTask, boolean save, boolean immediately) {
        // A null task, or one without a model, is dropped with no broadcast.
        if (iTask != null && iTask.taskModel != null) {
            taskList.addFirst(iTask);
            if (save) {
                TaskDbHelper.getInstance(config.context).addTask(iTask.taskModel);
            }
            if (immediately) {
                enqueue(iTask);
            }
            // Every added task sends a start broadcast, even when it is not submitted now.
            sendBroadcast(iTask.getID(), iTask.taskModel.taskType, OfflineConstants.TASK_STATUS_START, true);
        }
    }

    /**
     * 加入线程池执行
     *
     * @param task 具体任务
     */
    private void enqueue(ITask task) {
        // Offline, nothing is submitted: the task stays IDLE for a later poll. Nothing is
        // submitted either when executorService is null, outside start and stop.
        if (!netWorkEnable || task == null || executorService == null) {
            return;
        }

        // 状态 1、2：任务已在线程池中或正在执行
        if (task.state == ITask.QUEUING || task.state == ITask.RUNNING || !task.canRun()) {
            return;
        }

        // Set before submit so that the check above and the same-id check in polling treat the
        // task as taken; finishTask sets it back to IDLE.
        task.state = ITask.QUEUING;

        executorService.submit(task);
    }

    /**
     * 开始轮训
     */
    private synchronized void startPolling() {
        // Each Timer fires once after 5000 ms and then, if it is still the current one, schedules
        // a fresh Timer. stopPolling, or a newer startPolling, replaces loopTimer, and the
        // identity check then ends this chain.
        final Timer timer = new Timer();
        loopTimer = timer;
        loopTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                polling();
                synchronized (OfflineTaskManager.this) {
                    if (loopTimer == timer) {
                        startPolling();
                    }
                }
            }
        }, DEFAULT_LOOP_TIME);
    }

    /**
     * stop poll
     */
    private synchronized void stopPolling() {
        // Synchronized on the manager, like the check in the timer task, so clearing loopTimer and
        // testing it cannot interleave.
        if (loopTimer != null) {
            loopTimer.cancel();
            loopTimer = null;
        }
    }


    /**
     * 任务队列轮询
     */
    private void polling() {
        OfflineLog.v(TAG, "-------polling-----" + " netWorkEnable : " + netWorkEnable);
        synchronized (taskList) {
            // When offline with work waiting, nothing is submitted; an empty list would do nothing
            // in the loop anyway.
            if (!netWorkEnable && taskList != null && taskList.size() > 0) {
                return;
            }
            // 先进先跑：新任务加在队首，因此从后向前遍历
            for (int i = taskList.size() - 1; i >= 0; i--) {
                ITask iTask = taskList.get(i);
                // Only IDLE tasks are candidates; RUNNING and QUEUING ones are already running or
                // queued.
                if (iTask.state == ITask.IDLE) {
                    boolean canPut = true;
                    // 如果内存中已经存在这个任务（正在运行或者加入线程池待执行），则获取下一个任务
                    for (ITask runningTask : taskList) {
                        if ((runningTask.state == ITask.RUNNING || runningTask.state == ITask.QUEUING)
                                && runningTask.getID().equals(iTask.getID())) {
                            canPut = false;
                            break;
                        }
                    }
                    if (canPut) {
                        enqueue(iTask);
                        // Views are refreshed for each candidate, even when enqueue returned
                        // without submitting.
                        notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * 强制重试某个任务
     */
    public void forceRetryTask(ITask task) {
        // Runs on the calling thread, unlike retryTask, and skips polling's same-id check; being
        // offline still prevents submission.
        synchronized (taskList) {
            enqueue(task);
            notifyDataSetChanged();
        }
    }

    /**
     * 通过任务类型，获取能对应处理该任务类型的ITask
     */
    public Class<ITask> getITaskClazz(TaskModel task) {
        // Returns null for a type that was never registered.
        return iTaskClazzMap.get(task.taskType);
    }

    /**
     * 获取所有任务（从DB）
     */
    public void getAllTask(final GetAllTaskCallBack callBack) {
        // Fails at once with "-1000" when init has not run. Otherwise the read and the callback
        // run on a new thread under the taskList lock, so the callback also runs under that lock.
        if (config == null || config.context == null) {
            if (callBack != null) {
                callBack.onFailed("-1000", "addTask config == null || config isValid");
            }
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                synchronized (taskList) {
                    // Reads by the userId stored in start; stop does not clear userId.
                    List<TaskModel> taskModels = TaskDbHelper.getInstance(config.context).getTasks(userId);
                    if (callBack != null) {
                        callBack.onSuccess(taskModels);
                    }
                }
            }
        };
        new Thread(runnable).start();

    }


    /**
     * 添加任务
     */
    public void addTask(final TaskModel taskModel) {
        addTask(taskModel, null);
    }

    /**
     * 添加任务
     */
    public <T, P> void addTask(final TaskModel taskModel, final CallBack<T, P> originalCallBack) {
        // The whole add runs on a new thread, so this method returns before the task is queued or
        // saved.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                synchronized (taskList) {
                    taskModel.userId = userId;
                    taskModel.time = new Date().getTime();
                    ITask iTask = creatITask(taskModel, originalCallBack);
                    CallBack<T, P> callBack = originalCallBack;
                    // A type with no registered task class is reported to the caller as
                    // TASK_TYPE_NONSUPPORT_ERROR.
                    if (iTask == null) {
                        if (callBack != null) {
                            callBack.onFailed(null, TaskConstants.Error.TASK_TYPE_NONSUPPORT_ERROR.errorCode, TaskConstants.Error.TASK_TYPE_NONSUPPORT_ERROR.errorMsg);
                        }
                        return;
                    }
                    boolean immediately = true;
                    Iterator<ITask> iT = taskList.iterator();
                    while (iT.hasNext()) {
                        ITask task = iT.next();
                        // An older task that can still run is kept, and the new task waits for
                        // polling, which will not submit it while the old one is RUNNING or
                        // QUEUING. An older task that cannot run is removed from memory and the
                        // database, and the new task is submitted at once.
                        if (task.getID().equals(iTask.getID())) {
                            // 先进先跑
                            // 优先加入的任务无效，同时删除相同 id 的任务
                            // 后面加入的任务有效
                            task.setInvalid(true);
                            // 如果同 id 的任务仍可运行，新任务暂不立即执行
                            if (task.canRun()) {
                                immediately = false;
                            } else {
                                // 移除老的任务
                                iT.remove();
                                // 已无法运行，删除之前缓存的
                                TaskDbHelper.getInstance(config.context).delTaskById(new Long[]{
                                        task.taskModel.id
                                });
                            }
                        }
                    }
                    // save is true, so the new model is written to the database.
                    addITaskToList(iTask, true, immediately);
                    notifyDataSetChanged();
                }
            }
        };
        new Thread(runnable).start();
    }

    /**
     * 任务执行结束后的处理
     */
    private void finishTask(final ITask iTask, final boolean success) {
        // The finish broadcast goes out on the calling thread, before the queue and database are
        // updated.
        sendBroadcast(iTask.getID(), iTask.taskModel.taskType, OfflineConstants.TASK_STATUS_FINISH, success);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                synchronized (taskList) {
                    TaskModel task = iTask.taskModel;
                    // Back to IDLE so that a kept task can be picked up again by polling.
                    iTask.state = ITask.IDLE;
                    // 有效任务执行失败时重试：级别非 0 的任务总是重试，级别为 0 的任务仅在网络问题时重试
                    if (!success && !iTask.isInvalid() && (iTask.getLevel() != 0
                            || TaskConstants.Error.NETWORK_ERROR.errorCode.equals(task.errorCode))) {
                        // Example: a level-0 task that failed with NETWORK_ERROR stays in the
                        // queue with its error saved, so a later poll can submit it again; a
                        // level-0 failure with any other code goes to the delete branch.
                        TaskDbHelper.getInstance(config.context).updateTask(task);
                    } else {
                        // 执行成功或不需要重试，删除内存与数据库
                        TaskDbHelper.getInstance(config.context).delTaskById(new Long[]{
                                task.id
                        });
                        // Leaving taskList also drops the task from getTaskCount and getTask.
                        taskList.remove(iTask);
                    }
                    notifyDataSetChanged();
                }
            }
        };
        new Thread(runnable).start();
    }

    /**
     * 重试某个任务
     */
    public void retryTask(final ITask iTask) {
        // Clears the error, resets the state to IDLE and saves the task, but does not submit it;
        // the next poll does that.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                synchronized (taskList) {
                    TaskModel taskModel = iTask.taskModel;
                    iTask.state = ITask.IDLE;
                    taskModel.errorCode = null;
                    taskModel.errorMsg = null;

                    TaskDbHelper.getInstance(config.context).updateTask(taskModel);
                    notifyDataSetChanged();
                }
            }
        };
        new Thread(runnable).start();
    }

    /**
     * 删除指定级别中无法运行的任务
     */
    public void delCantRunTask(final int level) {
        // Matching ids are collected while iterating and deleted from the database in one call;
        // views refresh only if something was removed.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                synchronized (taskList) {
                    boolean needRefresh = false;
                    List<Long> ids = new ArrayList<>();
                    for (Iterator<ITask> iterator = taskList.iterator(); iterator.hasNext(); ) {
                        ITask iTask = iterator.next();
                        if (!iTask.canRun() && iTask.getLevel() == level) {
                            iterator.remove();
                            needRefresh = true;
                            ids.add(iTask.taskModel.id);
                        }
                    }

                    if (ids.size() != 0) {
                        Long[] longArray = new Long[ids.size()];
                        ids.toArray(longArray);
                        TaskDbHelper.getInstance(config.context).delTaskById(longArray);
                    }

                    if (needRefresh) {
                        notifyDataSetChanged();
                    }
                }
            }
        };
        new Thread(runnable).start();
    }

    /**
     * 删除某个任务
     */
    public void delTask(final ITask iTask) {
        // A task without a model is left alone. Removal does not cancel a task already submitted
        // to the pool.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                synchronized (taskList) {
                    TaskModel taskModel = iTask.taskModel;
                    if (taskModel != null) {
                        TaskDbHelper.getInstance(config.context).delTaskById(new Long[]{
                                taskModel.id
                        });
                        taskList.remove(iTask);
                        notifyDataSetChanged();
                    }
                }
            }
        };
        new Thread(runnable).start();
    }

    /**
     * 清除全部缓存数据
     */
    public void dropTable() {
        // Memory is cleared and views refreshed before the database table is dropped.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                synchronized (taskList) {
                    taskList.clear();
                    notifyDataSetChanged();
                    TaskDbHelper.getInstance(config.context).dropTable();
                }
            }
        };
        new Thread(runnable).start();
    }

    /**
     * 注册Task注册
     */
    public void registTask(String taskType, Class clazz) {
        // The first registration for a type wins; to replace it, call unRegistTask first.
        if (!iTaskClazzMap.containsKey(taskType)) {
            iTaskClazzMap.put(taskType, clazz);
        }
    }

    /**
     * 注销Task注册
     */
    public void unRegistTask(String taskType) {
        if (iTaskClazzMap.containsKey(taskType)) {
            iTaskClazzMap.remove(taskType);
        }
    }

    public void registTaskViewCreator(String taskType, ITaskViewCreator creator) {
        if (!iTaskViewCreatorMap.containsKey(taskType)) {
            iTaskViewCreatorMap.put(taskType, creator);
            // Numbers count up from 0, and the default gets 0 in init. After unregistering "x" (1)
            // and registering "y", y gets 2 and getTaskViewTypeCount becomes 3.
            iTaskViewTypeMap.put(taskType, viewType++);
        }
    }

    /**
     * The view-type number is dropped but not reused, so getTaskViewTypeCount does not shrink.
     */
    public void unRegistTaskViewCreator(String taskType) {
        if (iTaskViewCreatorMap.containsKey(taskType)) {
            iTaskViewCreatorMap.remove(taskType);
            iTaskViewTypeMap.remove(taskType);
        }
    }

    /**
     * 获取TaskViewCreator
     */
    public Map<String, ITaskViewCreator> getTaskViewCreatorMap() {
        return iTaskViewCreatorMap;
    }

    public ITaskViewCreator getTaskViewCreator(String taskType) {
        return iTaskViewCreatorMap.get(taskType);
    }

    /**
     * Equals the highest number handed out plus one, counting numbers freed by unregistering.
     */
    public int getTaskViewTypeCount() {
        return viewType;
    }

    /**
     * Unknown types fall back to the default number, which init registers as 0.
     */
    public int getTaskViewType(String taskType) {
        Integer type = iTaskViewTypeMap.get(taskType);
        if (type == null) {
            return iTaskViewTypeMap.get("DEFAULT_TASK_TYPE");
        } else {
            return type;
        }

    }


    /**
     * 通过TaskType获取数量
     *
     * @param taskType 任务类型
     */
    public int[] getTaskCount(String taskType) {
        // Element 0 counts runnable tasks of the type and element 1 the rest. This iterates
        // taskList under its lock.
        int runCount = 0;
        // Example: three tasks of the type, one of which cannot run, give {2, 1}.
        int allCount = 0;
        synchronized (taskList) {
            for (ITask iTask : taskList) {
                if (iTask.taskModel != null && iTask.taskModel.taskType != null
                        && iTask.taskModel.taskType.equals(taskType)) {
                    if (!iTask.canRun()) {
                        allCount++;
                    } else {
                        runCount++;
                    }
                }
            }
        }
        return new int[]{
                runCount, allCount
        };
    }

    /**
     * 通过TaskType获取此类型全部任务
     *
     * @return 此类型全部任务
     */
    public List<ITask> getTask(String taskType, boolean canRunOnly) {
        // Returns a new list, but the ITask objects are the live ones in the queue. With
        // canRunOnly false, every task of the type is included.
        List<ITask> result = new ArrayList<>();
        synchronized (taskList) {
            for (ITask iTask : taskList) {
                if (iTask.taskModel != null && iTask.taskModel.taskType != null
                        && iTask.taskModel.taskType.equals(taskType)
                        && (!canRunOnly || (canRunOnly && iTask.canRun()))) {
                    result.add(iTask);
                }
            }
        }
        return result;
    }

    /**
     * Posts a new TaskStateChangeEvent on the default EventBus, then calls the listener on the
     * same thread, which is often a worker thread.
     */
    public void notifyDataSetChanged() {
        // 通知数据集变化
        EventBus.getDefault().post(new TaskStateChangeEvent());
        if (taskDataChangeListener != null) {
            taskDataChangeListener.onDataChange();
        }
    }

    /**
     * 获取所有任务的回调
     */
    public interface GetAllTaskCallBack {
        /**
         * Receives the database result; start handles both a null and an empty list.
         */
        void onSuccess(List<TaskModel> list);

        void onFailed(String errorCode, String errorMessage);
    }

    /**
     * onDataChange is called by notifyDataSetChanged on whichever thread changed the queue.
     */
    public interface TaskDataChangeListener {
        void onDataChange();
    }
}
