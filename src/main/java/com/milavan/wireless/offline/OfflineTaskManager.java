/*
 * Singleton that keeps a per-user list of retryable offline tasks in memory and in a database, and
 * re-runs them on a fixed thread pool while the network is judged usable. Callers must run init
 * with a context-bearing Config first, then start with a user id; start reloads that user's saved
 * tasks and begins a 5-second polling loop that submits idle tasks. Each task's callback is
 * wrapped so that finishing a task resets it to idle and then either keeps it in storage for
 * another try or deletes it. The list object taskList is also the monitor guarding the list, the
 * pool and the timer, and most mutations run on a fresh thread that takes that lock. Every list
 * change is broadcast through EventBus and an optional listener.
 */
package com.milavan.wireless.offline;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.security.aopsdk.replace.android.os.Environment;
import com.milavan.wireless.offline.db.TaskDbHelper;
import com.milavan.wireless.offline.model.TaskModel;
import com.milavan.wireless.offline.network.NetMonitor;
import com.milavan.wireless.offline.network.NetStatusModel;
import com.milavan.wireless.offline.network.NetStatusObserver;
import com.milavan.wireless.hybridx.ecology.api.offine.CallBack;
import com.milavan.wireless.offline.task.Config;
import com.milavan.wireless.offline.task.DefaultTaskViewCreator;
import com.milavan.wireless.offline.task.ITask;
import com.milavan.wireless.offline.task.ITaskViewCreator;
import com.milavan.wireless.offline.task.OfflineLog;
import com.milavan.wireless.offline.task.TaskConstants;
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
     * Delay in milliseconds before each poll; the timer is one-shot and re-armed after every run.
     */
    private static int DEFAULT_LOOP_TIME = 5000;
    /**
     * Used when config.poolSize is 0, i.e. left unset.
     */
    private static int DEFAULT_POOL_SIZE = 3;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile OfflineTaskManager INSTANCE;
    private Config config;
    private NetMonitor netMonitor;
    private TaskDataChangeListener taskDataChangeListener;
    /**
     * 当前所处的用户空间
     */
    private String userId;

    private OfflineTaskManager() {
        taskList = new LinkedList<>();
    }

    /**
     * Doubles as the lock object for all task bookkeeping, so replacing this reference would break
     * the synchronization.
     */
    private LinkedList<ITask> taskList;

    /**
     * Identifies the currently active timer; a timer whose run sees a different value here stops
     * re-arming itself.
     */
    private Timer loopTimer;
    private ExecutorService executorService;

    /**
     * Maps a taskType to the ITask class instantiated for it; the first registration of a type
     * wins.
     */
    private final Map<String, Class<ITask>> iTaskClazzMap = new HashMap<>();
    private final Map<String, ITaskViewCreator> iTaskViewCreatorMap = new HashMap<>();
    /**
     * Maps a taskType to the integer view type handed out in registration order.
     */
    private final Map<String, Integer> iTaskViewTypeMap = new HashMap<>();
    /**
     * Next view type number; reset to 0 in init, so the default creator gets 0.
     */
    private int viewType = 0;

    /**
     * Flips to true on the first init with a valid config, so later init calls are ignored even
     * with a different Config.
     */
    private AtomicBoolean hasInit = new AtomicBoolean(false);

    /**
     * 获取单例
     *
     * @return
     */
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

    public Config getConfig() {
        return config;
    }

    public LinkedList<ITask> getTaskList() {
        return taskList;
    }

    /**
     * 获取数据库文件存放目录
     *
     * @param context
     * @return
     */
    public String getDBDir(Context context) {
        // Builds a hidden directory under external storage named after the package, e.g. package
        // "x.y" gives <storage>/.x.y.
        return Environment.getExternalStorageDirectory() + File.separator + "." + context.getPackageName();
    }

    public TaskDataChangeListener getTaskDataChangeListener() {
        return taskDataChangeListener;
    }

    public void setTaskDataChangeListener(TaskDataChangeListener taskDataChangeListener) {
        this.taskDataChangeListener = taskDataChangeListener;
    }

    public interface TaskDataChangeListener{
        void onDataChange();
    }

    /**
     * 初始化
     *
     * @param config
     */
    public void init(Config config) {
        // An invalid config returns before hasInit is touched, so a later valid init can still
        // succeed.
        if (config == null || config.context == null) {
            OfflineLog.v(TAG, "config == null || config is not valid");
            return;
        }
        // getAndSet makes the check and the flag update one atomic step, so only one caller
        // proceeds even under concurrent calls.
        if (hasInit.getAndSet(true)) {
            return;
        }
        this.config = config;
        viewType = 0;
        netMonitor = NetMonitor.getInstance(config.context);
        netMonitor.addObserver(netStatusObserver);
        // Registering the default creator here is what lets getTaskViewType fall back for unknown
        // types.
        registTaskViewCreator("DEFAULT_TASK_TYPE", DefaultTaskViewCreator.getInstance());
    }

    /**
     * 开启离线任务补偿机制
     */
    public void start(String userId) {
        OfflineLog.v(TAG, "-------start-----");
        // Requires a non-empty user id and a prior successful init; otherwise nothing changes.
        if (TextUtils.isEmpty(userId) || config == null) {
            return;
        }
        this.userId = userId;
        synchronized (taskList) {
            int poolSize = config.poolSize == 0 ? DEFAULT_POOL_SIZE : config.poolSize;
            // The old timer is cancelled and the old pool is shut down with interrupts before the
            // new pool is created, so a restart never leaves two loops feeding tasks.
            stopPolling();
            if (executorService != null) {
                executorService.shutdownNow();
            }
            executorService = Executors.newFixedThreadPool(poolSize);
            // The net monitor reports status through netStatusObserver; until it reports a usable
            // network, enqueue rejects every task.
            netMonitor.start();
            // The in-memory list is emptied and then rebuilt from the database for the new user.
            taskList.clear();
            notifyDataSetChanged();
            // The loader thread locks taskList, so its callback cannot run until start releases
            // the lock at the end of this block.
            getAllTask(new CallBack<List<TaskModel>, List<TaskModel>>() {
                @Override
                public void onSuccess(List<TaskModel> list) {
                    synchronized (taskList) {
                        boolean needChange = false;
                        if (list != null && list.size() != 0) {
                            for (TaskModel model : list) {
                                // Reloaded tasks get no caller callback, so their outcome is seen
                                // only through finishTask.
                                ITask iTask = creatITask(model, null);
                                if (iTask != null) {
                                    /**
                                     * 将注册时间较早的任务置为无效
                                     */
                                    for (ITask oItask : taskList) {
                                        // A reloaded task invalidates any runnable task already in
                                        // the list with the same ID, keeping only the newest one
                                        // valid.
                                        if (oItask.getID().equals(iTask.getID()) && oItask.canRun()) {
                                            oItask.setInvalid(true);
                                        }
                                    }
                                    // Reloaded tasks are not written back to the database nor
                                    // submitted; polling submits them later.
                                    addITaskToList(iTask, false, false);
                                    needChange = true;
                                }
                            }
                        }
                        if (needChange) {
                            notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onFailed(List<TaskModel> list, String s, String s1) {
                    OfflineLog.v(TAG, s + " : " + s1);
                }
            });
            // The first poll happens DEFAULT_LOOP_TIME after start.
            startPolling();
        }
    }

    /**
     * 停止离线任务补偿机制
     */
    public void stop() {
        // Polling is stopped first so no new work is submitted while the pool is being shut down.
        stopPolling();
        synchronized (taskList) {
            if (executorService != null) {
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
        // Cleared so any enqueue before the monitor reports again is rejected.
        netWorkEnable = false;
        OfflineLog.v(TAG, "-------stop-----");
    }

    /**
     * Returns null when the model is null, when no class is registered for its taskType
     * (newInstance on null throws and is caught), or when the class cannot be instantiated with
     * its no-argument constructor.
     */
    private <T, P> ITask creatITask(final TaskModel taskModel, final CallBack<T, P> originalCallBack) {
        if (taskModel == null) {
            return null;
        }
        // The model is stamped with the current user and the creation time in milliseconds, so
        // persisted tasks belong to the active user space.
        taskModel.userId = userId;
        taskModel.time = new Date().getTime();
        final Class<ITask> iTaskClazz = getITaskClazz(taskModel);
        try {
            final ITask iTask = iTaskClazz.newInstance();
            iTask.taskModel = taskModel;
            // Wraps the caller's callback so bookkeeping in finishTask always runs before the
            // caller hears the outcome.
            iTask.callback = new CallBack<T, P>() {

                @Override
                public void onSuccess(T t) {
                    // finishTask works on its own thread, so the caller may be notified before the
                    // task is removed or updated.
                    finishTask(iTask, true);
                    if (originalCallBack != null) {
                        // An invalidated task reports TASK_TYPE_INVALID_ERROR instead of its real
                        // result, even when it succeeded.
                        if (iTask.isInvalid()) {
                            originalCallBack.onFailed(null, TaskConstants.Error.TASK_TYPE_INVALID_ERROR.errorCode, TaskConstants.Error.TASK_TYPE_INVALID_ERROR.errorMsg);
                        } else {
                            originalCallBack.onSuccess(t);
                        }
                    }
                }

                @Override
                public void onFailed(P p, String s, String s1) {
                    // The error is stored on the model first, because finishTask persists it and
                    // checks it for the network-error case.
                    taskModel.errorCode = s;
                    taskModel.errorMsg = s1;
                    finishTask(iTask, false);
                    if (originalCallBack != null) {
                        if (iTask.isInvalid()) {
                            originalCallBack.onFailed(p, TaskConstants.Error.TASK_TYPE_INVALID_ERROR.errorCode, TaskConstants.Error.TASK_TYPE_INVALID_ERROR.errorMsg);
                        } else {
                            originalCallBack.onFailed(p, s, s1);
                        }
                    }
                }
            };
            return iTask;
        } catch (Exception e) {
            OfflineLog.v(TAG, "startTask : " + e.getMessage());
        }
        return null;
    }

    /**
     * 添加task至task list
     *
     * @param iTask
     * @param addToDb
     * @param enqueue
     */
    private void addITaskToList(ITask iTask, boolean addToDb, boolean enqueue) {
        // Callers must already hold the taskList lock.
        if (iTask == null || iTask.taskModel == null) {
            return;
        }
        // Tasks are appended, so the list keeps arrival order and polling visits older tasks
        // first.
        taskList.addLast(iTask);
        if (addToDb) {
            TaskDbHelper.getInstance(config.context).addTask(iTask.taskModel);
        }
        if (enqueue) {
            enqueue(iTask);
        }
    }

    /**
     * Skips RUNNING or QUEUING tasks and tasks that can't run. State is set to QUEUING before
     * submitting so the same task is not submitted twice.
     */
    private void enqueue(ITask iTask) {
        // A task is submitted only while the network is usable, the pool exists, the task is not
        // already queued or running, and canRun allows it.
        if (!netWorkEnable || iTask == null || executorService == null
                || iTask.state == ITask.QUEUING
                || iTask.state == ITask.RUNNING
                || !iTask.canRun()) {
            return;
        }
        // Setting QUEUING before submit is what the same-ID check in polling relies on.
        iTask.state = ITask.QUEUING;
        executorService.submit(iTask);
    }

    /**
     * Written by the network observer and read by enqueue and polling; starts false until the
     * monitor reports.
     */
    private boolean netWorkEnable = false;

    /**
     * 监听网络状态
     */
    private NetStatusObserver netStatusObserver = new NetStatusObserver() {
        @Override
        public void onNetStatusChange(NetStatusModel model) {
            // Signal thresholds are strict: cellular 3G/4G/5G needs strength above -90, Wi-Fi
            // above -70. For example -85 on 4G enables, -75 on Wi-Fi disables, and exactly -90 on
            // 5G disables. No network and 2G always disable; a type not listed leaves the previous
            // value.
            if (model != null) {
                switch (model.type) {
                    case NETWORK_NO:
                    case NETWORK_2G:
                        netWorkEnable = false;
                        break;
                    case NETWORK_3G:
                    case NETWORK_4G:
                    case NETWORK_5G:
                        if (model.strength > -90) {
                            netWorkEnable = true;
                        } else {
                            netWorkEnable = false;
                        }
                        break;
                    case NETWORK_WIFI:
                        if (model.strength > -70) {
                            netWorkEnable = true;
                        } else {
                            netWorkEnable = false;
                        }
                        break;
                }
            }
            OfflineLog.v(TAG, "netWorkEnable : " + netWorkEnable);
        }
    };

    /**
     * 开始定时任务轮询
     */
    private void startPolling() {
        // A new one-shot Timer per cycle; the run re-arms itself only if it is still the active
        // timer.
        final Timer timer = new Timer();
        loopTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                polling();
                synchronized (taskList) {
                    // Checked under the lock so a stop or restart that replaced or cleared
                    // loopTimer ends this chain instead of spawning a second one.
                    if (loopTimer == timer) {
                        startPolling();
                    }
                }
            }
        }, DEFAULT_LOOP_TIME);
    }

    /**
     * 停止定时任务轮询
     */
    private void stopPolling() {
        // Only cancels future runs; a poll already executing finishes, then sees the changed
        // loopTimer and does not re-arm.
        synchronized (taskList) {
            if (loopTimer != null) {
                loopTimer.cancel();
                loopTimer = null;
            }
        }
    }

    /**
     * Scans the whole list for each idle task, so cost grows with the square of the list size.
     */
    private void polling() {
        synchronized (taskList) {
            if (netWorkEnable) {
                for (ITask iTask : taskList) {
                    // An IDLE task is submitted only if no task with the same ID is RUNNING or
                    // QUEUING, so polling never runs two same-ID tasks together.
                    if (iTask.state == ITask.IDLE) {
                        // Example: two IDLE tasks A1 and A2 with the same ID; A1 is enqueued and
                        // becomes QUEUING, so the inner scan for A2 finds A1 and A2 waits for a
                        // later poll.
                        boolean inQueue = false;
                        for (ITask oTask : taskList) {
                            if (oTask.state == ITask.RUNNING || oTask.state == ITask.QUEUING) {
                                if (oTask.getID().equals(iTask.getID())) {
                                    inQueue = true;
                                    break;
                                }
                            }
                        }
                        if (!inQueue) {
                            enqueue(iTask);
                            // Fires after every attempt, even when enqueue rejected the task.
                            notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    /**
     * Skips the same-ID check that polling applies, but still obeys the network flag, the state
     * check and canRun.
     */
    public void forceRetryTask(ITask iTask) {
        synchronized (taskList) {
            enqueue(iTask);
            notifyDataSetChanged();
        }
    }

    /**
     * 获取需要执行的任务类型
     *
     * @param taskModel
     * @return
     */
    public Class<ITask> getITaskClazz(TaskModel taskModel) {
        // Returns null for an unregistered type, which makes creatITask return null.
        return iTaskClazzMap.get(taskModel.taskType);
    }

    /**
     * 获取数据库中所有任务
     */
    public void getAllTask(final CallBack<List<TaskModel>, List<TaskModel>> callBack) {
        // Fails synchronously with code "-1000" when init has not run; otherwise the result
        // arrives on a new thread.
        if (config == null || config.context == null) {
            if (callBack != null) {
                callBack.onFailed(null, "-1000", "addTask config == null || config isValid");
            }
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                synchronized (taskList) {
                    // Reads tasks for the userId current when the thread runs, not when the call
                    // was made.
                    List<TaskModel> taskModels = TaskDbHelper.getInstance(config.context).getTasks(userId);
                    if (callBack != null) {
                        callBack.onSuccess(taskModels);
                    }
                }
            }
        };
        // A new thread per call; the callback runs on that thread while it holds the taskList
        // lock.
        Thread thread = new Thread(r);
        thread.start();
    }

    /**
     * 添加添加任务
     *
     * @param taskModel
     */
    public void addTask(final TaskModel taskModel) {
        // Same as the two-argument form with no callback, so the caller gets no result.
        addTask(taskModel, null);
    }

    /**
     * 添加添加任务
     *
     * @param taskModel
     */
    public <T, P> void addTask(final TaskModel taskModel, final CallBack<T, P> originalCallBack) {
        // All work, including the database insert, happens on a new thread, so the task is not in
        // the list when this method returns.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                synchronized (taskList) {
                    //非安主流程补偿流程，1、加入数据库 2、加入任务队列队列，3、返回错误码
                    ITask iTask = creatITask(taskModel, originalCallBack);
                    // An unsupported type is reported as TASK_TYPE_NONSUPPORT_ERROR and nothing is
                    // stored.
                    if (iTask != null) {
                        // True means a same-ID runnable task was found, so the flag is passed
                        // negated as the enqueue argument below.
                        boolean enqueue = false;
                        for (ITask oTask : taskList) {
                            // When a runnable task with the same ID exists, it is marked invalid.
                            // The new task is saved but left for polling to submit, and polling
                            // waits while a same-ID task is RUNNING or QUEUING.
                            if (oTask.getID().equals(iTask.getID()) && oTask.canRun()) {
                                /**
                                 * 将注册时间较早的任务置为无效
                                 */
                                oTask.setInvalid(true);
                                enqueue = true;
                            }
                        }
                        // The new task is always stored in memory and the database, and submitted
                        // at once only when no same-ID runnable task existed.
                        addITaskToList(iTask, true, !enqueue);
                        notifyDataSetChanged();
                    } else {
                        if (originalCallBack != null) {
                            originalCallBack.onFailed(null, TaskConstants.Error.TASK_TYPE_NONSUPPORT_ERROR.errorCode, TaskConstants.Error.TASK_TYPE_NONSUPPORT_ERROR.errorMsg);
                        }
                    }
                }
            }
        };
        Thread thread = new Thread(r);
        thread.start();
    }

    /**
     * Runs on a new thread so it can take the taskList lock without blocking the worker that
     * finished the task.
     */
    private void finishTask(final ITask iTask, final boolean isSuccess) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                synchronized (taskList) {
                    TaskModel taskModel = iTask.taskModel;
                    // Resetting to IDLE lets polling pick the task up again if it is kept.
                    iTask.state = ITask.IDLE;
                    /**
                     * 有效的task补偿失败时，level不为0或网络异常则保留并更新，否则删除
                     */
                    if (!isSuccess && !iTask.isInvalid() && (iTask.getLevel() != 0 || isNetWorkError(taskModel.errorCode))) {
                        // Kept and updated: a failed, still-valid task whose level is not 0, or
                        // whose error is the network error. Example: level 0 with NETWORK_ERROR is
                        // kept, while level 0 with any other code is deleted.
                        TaskDbHelper.getInstance(config.context).updateTask(taskModel);
                    } else {
                        // Successful tasks and invalidated tasks are always removed from both the
                        // database and the list.
                        TaskDbHelper.getInstance(config.context).delTaskById(new Long[]{taskModel.id});
                        taskList.remove(iTask);
                    }
                    notifyDataSetChanged();
                }
            }
        };
        Thread thread = new Thread(r);
        thread.start();
    }

    /**
     * 是否网络异常
     *
     * @param errorCode
     * @return
     */
    private boolean isNetWorkError(String errorCode) {
        // A null or empty code is never treated as a network error.
        return !TextUtils.isEmpty(errorCode) && errorCode.equals(TaskConstants.Error.NETWORK_ERROR.errorCode);
    }

    /**
     * 同步删除task
     */
    public void delCantRunTask(final int level) {
        // Runs on its own thread and returns before anything is deleted.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                synchronized (taskList) {
                    boolean hasDel = false;
                    List<Long> list = new ArrayList<>();
                    for (Iterator<ITask> it = taskList.iterator(); it.hasNext(); ) {
                        ITask cur = it.next();
                        // Only tasks that cannot run and whose level equals the argument exactly
                        // are removed.
                        if (!cur.canRun() && cur.getLevel() == level) {
                            it.remove();
                            list.add(cur.taskModel.id);
                            hasDel = true;
                        }
                    }
                    // All matching ids are deleted from the database in one call, and only when at
                    // least one matched.
                    if (list.size() != 0) {
                        Long[] ids = new Long[list.size()];
                        list.toArray(ids);
                        TaskDbHelper.getInstance(config.context).delTaskById(ids);
                    }
                    // Listeners are notified only when something was removed.
                    if (hasDel) {
                        notifyDataSetChanged();
                    }
                }
            }
        };
        Thread thread = new Thread(r);
        thread.start();
    }

    /**
     * 同步删除task
     *
     * @param iTask
     */
    public void delTask(final ITask iTask) {
        // Runs on its own thread and returns before the task is deleted.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                synchronized (taskList) {
                    TaskModel taskModel = iTask.taskModel;
                    // A task without a model is left untouched in both places.
                    if (taskModel != null) {
                        TaskDbHelper.getInstance(config.context).delTaskById(new Long[]{taskModel.id});
                        taskList.remove(iTask);
                        notifyDataSetChanged();
                    }
                }
            }
        };
        Thread thread = new Thread(r);
        thread.start();
    }

    /**
     * 删除离线任务表
     */
    public void dropTable() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                synchronized (taskList) {
                    // Memory is cleared and listeners notified before the database table is
                    // dropped.
                    taskList.clear();
                    notifyDataSetChanged();
                    TaskDbHelper.getInstance(config.context).dropTable();
                }
            }
        };
        Thread thread = new Thread(r);
        thread.start();
    }

    /**
     * 注册taskType对应的处理类
     * @see ITask
     *
     * @param taskType
     * @param clazz
     */
    public void registTask(String taskType, Class clazz) {
        // A second registration for the same taskType is ignored; unregister first to replace it.
        if (!iTaskClazzMap.containsKey(taskType)) {
            iTaskClazzMap.put(taskType, clazz);
        }
    }

    /**
     * 注销taskType对应的处理类
     * @see ITask
     *
     * @param taskType
     */
    public void unRegistTask(String taskType) {
        // Affects only tasks created afterwards; tasks already in the list keep their instances.
        if (iTaskClazzMap.containsKey(taskType)) {
            iTaskClazzMap.remove(taskType);
        }
    }

    /**
     * 注册taskType对应的UI处理类
     * @see ITaskViewCreator
     *
     * @param taskType
     * @param iTaskViewCreator
     */
    public void registTaskViewCreator(String taskType, ITaskViewCreator iTaskViewCreator) {
        // Duplicate taskTypes are ignored, so a type keeps its first creator and view type number.
        if (!iTaskViewCreatorMap.containsKey(taskType)) {
            iTaskViewCreatorMap.put(taskType, iTaskViewCreator);
            // Numbers are handed out sequentially and never reused. Registering DEFAULT, A, B
            // gives 0, 1, 2; unregistering A leaves a count of 2 while B keeps 2.
            iTaskViewTypeMap.put(taskType, viewType++);
        }
    }

    /**
     * 注销taskType对应的UI处理类
     * @see ITaskViewCreator
     *
     * @param taskType
     */
    public void unRegistTaskViewCreator(String taskType) {
        // Removes both the creator and its view type number together.
        if (iTaskViewCreatorMap.containsKey(taskType)) {
            iTaskViewCreatorMap.remove(taskType);
            iTaskViewTypeMap.remove(taskType);
        }
    }

    /**
     * 获取TaskViewCreator集合
     *
     * @return
     */
    public Map<String, ITaskViewCreator> getTaskViewCreatorMap() {
        // Returns the live map, so changes made through it affect later lookups.
        return iTaskViewCreatorMap;
    }

    /**
     * 获取ITaskViewCreator
     *
     * @param taskType
     * @return
     */
    public ITaskViewCreator getTaskViewCreator(String taskType) {
        // Returns null for an unregistered type; unlike getTaskViewType there is no default
        // fallback.
        return iTaskViewCreatorMap.get(taskType);
    }

    /**
     * 获取ViewType的总数
     *
     * @return
     */
    public int getTaskViewTypeCount() {
        // Counts current registrations, not the highest number ever handed out.
        return iTaskViewTypeMap.size();
    }

    /**
     * 获取taskType对应的ViewType
     *
     * @param taskType
     * @return
     */
    public int getTaskViewType(String taskType) {
        // Unknown types map to the default type's number; this needs DEFAULT_TASK_TYPE registered,
        // which init does.
        Integer viewType = iTaskViewTypeMap.get(taskType);
        if (viewType == null) {
            return iTaskViewTypeMap.get("DEFAULT_TASK_TYPE");
        } else {
            return viewType;
        }
    }

    /**
     * 获取TaskCount
     */
    public int[] getTaskCount(String taskType) {
        // Index 0 holds the runnable count and index 1 the count of tasks that cannot run, for the
        // given taskType only.
        int[] ret = new int[2];
        int runCount = 0;
        int cantRunCount = 0;
        synchronized (taskList) {
            for (ITask task : taskList) {
                // Tasks with no model or no type never match, even when taskType is null.
                if (task.taskModel == null || task.taskModel.taskType == null || !task.taskModel.taskType.equals(taskType)) {
                    continue;
                }
                if (!task.canRun()) {
                    cantRunCount++;
                } else {
                    runCount++;
                }
            }
        }
        ret[0] = runCount;
        ret[1] = cantRunCount;
        return ret;
    }

    /**
     * 通知数据变更
     */
    public void notifyDataSetChanged() {
        //将任务变化事件上报
        TaskStateChangeEvent taskStateChangeEvent = new TaskStateChangeEvent();
        // Posted on the default EventBus; callers often hold the taskList lock here, so handlers
        // run under it when delivered on the posting thread.
        EventBus.getDefault().post(taskStateChangeEvent);

        // The listener is called on whatever thread changed the data, often a worker or timer
        // thread rather than the UI thread.
        if(taskDataChangeListener != null)
            taskDataChangeListener.onDataChange();
    }
}
