/*
 * Runs stored background tasks for one user, grouped by name. A start pass reads every group from
 * TaskDbHelper and hands each task to the group's TaskExecutor, through the ITaskExtension
 * registered for its task type. Executors report back through onChange. There, finished tasks are
 * deleted from the store and failed ones have their failure count raised, observers are told, and
 * after a finish the group is reloaded and run again. Network changes stop or start the whole
 * pass. init must run first so the user id is set and the network observer is attached, and
 * extensions must be registered before tasks are dispatched.
 */
package com.milavan.sdk.async_task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import android.os.Environment;
import com.milavan.sdk.async_task.detector.NetStatusDetector;
import com.milavan.sdk.async_task.executors.TaskExecutor;
import com.milavan.sdk.async_task.model.NetStatusModel;
import com.milavan.sdk.async_task.model.TaskContract;
import com.milavan.sdk.async_task.model.TaskStatusModel;
import com.milavan.sdk.async_task.obervers.NetStatusObserver;
import com.milavan.sdk.async_task.obervers.TaskStatusObserver;
import com.milavan.sdk.async_task.store.TaskDbHelper;
import com.milavan.sdk.async_task.utils.CNLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/***
 * 后台异步任务管理器
 */
public class AsyncTaskManager implements TaskExecutor.Listener{

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private volatile static AsyncTaskManager INSTANCE = null;

    private final  Context mContext;

    /**
     * The %s slot is filled once by setOuterDBDir, giving external storage / name / .db.
     */
    private static final String OUTER_DB_DIR_TEMP = Environment.getExternalStorageDirectory()+ File.separator+"%s"+File.separator+".db";

    private static boolean debuggable = false;

    private static String OUTER_DB_DIR = null;

    private String mUserId;


    /**
     * Snapshot stored by the last start pass that found groups; stop shuts down executors by these
     * keys.
     */
    private volatile Map<String, List<TaskContract.TaskModel>> taskGroups;

    /**
     * One worker and a queue of one with discard-oldest: if start is called three times quickly,
     * the first pass runs, the second waits, and the third evicts the second, so at most one pass
     * runs and one waits.
     */
    private final ExecutorService executorService = new ThreadPoolExecutor(1, 1,
            5, TimeUnit.MINUTES, new ArrayBlockingQueue<Runnable>(1), new ThreadPoolExecutor.DiscardOldestPolicy());

    /**
     * No network stops every group and any connected type starts a pass; other types change
     * nothing.
     */
    private final NetStatusObserver netStatusObserver = new NetStatusObserver() {
        @Override
        public void onNetStatusChange(NetStatusModel netStatusModel) {
            if (netStatusModel !=null ){
                switch (netStatusModel.type) {
                    case NETWORK_NO:
                        stop();
                        break;
                    case NETWORK_2G:
                    case NETWORK_3G:
                    case NETWORK_4G:
                    case NETWORK_5G:
                    case NETWORK_WIFI:
                        start();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    private AsyncTaskManager(Context context) {
        this.mContext = context;
        mObservers = new CopyOnWriteArrayList<TaskStatusObserver>();
    }

    /**
     * Keeps the application context, so later calls ignore their context argument and no Activity
     * is held.
     */
    public static AsyncTaskManager getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (AsyncTaskManager.class) {
                if (INSTANCE == null) {
                     INSTANCE = new AsyncTaskManager(context.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }

    public static boolean isDebuggable() {
        return debuggable;
    }

    public static void setDebuggable(boolean debuggable) {
        AsyncTaskManager.debuggable = debuggable;
    }

    public synchronized static String getOuterDBDir() {
        return OUTER_DB_DIR;
    }

    /**
     * Only the first call takes effect; init passes "." plus the package name, so the path becomes
     * external storage / .package / .db.
     */
    public synchronized static void setOuterDBDir(String outerDBDir) {
        if (OUTER_DB_DIR == null) {
            OUTER_DB_DIR = String.format(OUTER_DB_DIR_TEMP,outerDBDir);
        }
    }

    /**
     * 初始化操作
     * @param userId 用户名
     */
    public void init(String userId) {
        // An empty id is ignored, and a repeat of the current id skips setup again.
        if (TextUtils.isEmpty(userId)) return;
        if (TextUtils.isEmpty(mUserId) || !mUserId.equals(userId)){
            try {
                setOuterDBDir("."+mContext.getPackageName());

                this.mUserId = userId;
                // A new user id attaches the same observer again and restarts the detector.
                NetStatusDetector.getInstance(mContext).addObserver(netStatusObserver);
                NetStatusDetector.getInstance(mContext).start();
            }catch (Exception e) {
                Log.e("AsyncTaskManager.init",e.getMessage(),e);
            }

        }

    }

    /**
     * Only the start pass consults this set; the public startByTaskGroup does not, so a rejected
     * group can still be started by name.
     */
    private Set<String> rejectGroups = new HashSet<>();

    public void addRejectGroup(String groupName) {
        if (TextUtils.isEmpty(groupName)) return;
        rejectGroups.add(groupName);
    }

    public void removeRejectGroup(String groupName) {
        if (TextUtils.isEmpty(groupName)) return;
        rejectGroups.remove(groupName);
    }

    public boolean isInRejectGroup(String groupName) {
        if (TextUtils.isEmpty(groupName)) return false;
       return rejectGroups.contains(groupName);
    }

    private AtomicBoolean isStart = new AtomicBoolean(false);

    private final Map<String, ITaskExtension> mTaskExtensions = Collections.synchronizedMap(new HashMap<String, ITaskExtension>());

    /**
     * Queues a start pass on the single-thread executor instead of loading tasks on the caller's
     * thread.
     */
    public void start() {
        executorService.submit(startRunnable);
    }

    public void startByTaskGroup(String name) {
        if (TextUtils.isEmpty(name)) return;
        try {
            // Loads every group for the current user just to pick the one named; an unknown name
            // does nothing.
            Map<String, List<TaskContract.TaskModel>> taskGroups = TaskDbHelper.getInstance(mContext).getTaskGroup(mUserId);
            if (taskGroups.keySet().size() > 0) {
                List<TaskContract.TaskModel> taskModels = taskGroups.get(name);
                if (taskModels != null) {
                    startByTaskGroup(name, taskModels);
                }
            }
        }catch (Exception e) {
            CNLog.e("AsyncTaskManager.startByTaskGroup",e.getMessage(),e);
        }
    }

    /**
     * Synchronized so two callers cannot create two executors for one name. The executor is made
     * on first use and gets this manager as its listener. Tasks whose type has no registered
     * extension are logged and skipped, and they stay in the store.
     */
    private synchronized void startByTaskGroup(String name, List<TaskContract.TaskModel> taskModels) {
        if (taskModels == null || taskModels.size() <= 0) return;
        TaskExecutor taskExecutor = taskGroupExecutor.get(name);
        if (taskExecutor == null) {
            taskExecutor = new TaskExecutor(name);
            taskExecutor.setListener(this);
            taskGroupExecutor.put(name, taskExecutor);
        }
        for (TaskContract.TaskModel taskModel: taskModels) {
            ITaskExtension taskExtension = mTaskExtensions.get(taskModel.taskType);
            if (taskExtension != null) {
                ITask task = taskExtension.getTask(taskModel);
                taskExecutor.submit(task);
            } else {
                CNLog.w("AsyncTaskManager.start",String.format("%s 任务类型不存在",taskModel.taskType));
            }
        }
    }

    /**
     * Null only when no executor was ever created for the name.
     */
    public List<ITask> getRunningTasksByTaskGroup(String name) {
        TaskExecutor taskExecutor = taskGroupExecutor.get(name);
        if (taskExecutor != null) return taskExecutor.getAllTask();
        return null;
    }

    public boolean isTaskGroupRunning(String name) {
        TaskExecutor taskExecutor = taskGroupExecutor.get(name);
        if (taskExecutor != null) return taskExecutor.isStart();
        return false;
    }

    /**
     * Runs on the executor thread; an empty store stops everything, otherwise every group not in
     * the reject set is dispatched.
     */
    Runnable startRunnable  = new Runnable() {
        @Override
        public void run() {
            try {
                CNLog.d("AsyncTaskManager.start");
                Map<String, List<TaskContract.TaskModel>> taskGroups = TaskDbHelper.getInstance(mContext).getTaskGroup(mUserId);
                if (taskGroups.keySet().size() > 0) {
                    AsyncTaskManager.this.taskGroups = taskGroups;
                    for (String taskGroupName: taskGroups.keySet()) {
                        if (rejectGroups.contains(taskGroupName)) continue;
                        List<TaskContract.TaskModel> taskModels = taskGroups.get(taskGroupName);
                        startByTaskGroup(taskGroupName,taskModels);
                    }
                } else {
                    stop();
                }

            }catch (Exception e) {
                CNLog.e("AsyncTaskManager.start",e.getMessage(),e);
            }
        }
    };

    /**
     * Executors are never removed, so a group that was shut down reuses its executor by name.
     */
    private Map<String ,TaskExecutor> taskGroupExecutor = Collections.synchronizedMap(new HashMap<String, TaskExecutor>());
    @Override
    public void onChange(String name, String status, List<ITask> runningTasks, List<ITask> finishTasks, List<ITask> failedTasks) {
        TaskStatusModel taskStatusModel = new TaskStatusModel();
        taskStatusModel.status = status;
        taskStatusModel.taskGroup = name;
        taskStatusModel.finishTaskList = new ArrayList<>();
        for (ITask task: finishTasks) {
            if (task != null) {
                taskStatusModel.finishTaskList.add(task.task);
                // A finished task is deleted from the store, so it is not reloaded later.
                TaskDbHelper.getInstance(mContext).delTaskById(task.task.taskId, mUserId);
            }
        }
        taskStatusModel.failedTaskList = new ArrayList<>();
        for (ITask task: failedTasks) {
            if (task != null) {
                taskStatusModel.failedTaskList.add(task.task);
                // A failed task stays stored with its count raised, so the reload below can leave
                // it out.
                TaskDbHelper.getInstance(mContext).addTaskFailTimes(task.task.taskId, mUserId);
            }
        }
        taskStatusModel.remainTaskList = TaskDbHelper.getInstance(mContext).getTasksByTaskGroup(name, mUserId);
        if ("finish".equals(status)) {
            notifyTaskStatus(taskStatusModel);
            // Three seconds after a finish, the group reloads on the main thread with a failure
            // limit of 3 and runs again; an empty result does nothing.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    List<TaskContract.TaskModel> taskModels = TaskDbHelper.getInstance(mContext).getTasksByTaskGroupLimitFailTimes(name, mUserId, 3);
                    startByTaskGroup(name, taskModels);
                }
            },3000);
        } else if ("cancel".equals(status)) {
            notifyTaskStatus(taskStatusModel);
        } else if ("start".equals(status)) {
            taskStatusModel.runningTaskList = new ArrayList<>();
            for (ITask task: runningTasks) {
                if (task != null) {
                    taskStatusModel.runningTaskList.add(task.task);
                }
            }
            notifyTaskStatus(taskStatusModel);
        }

    }

    /**
     * Only groups in the snapshot are shut down, and clearing it makes a second call do nothing.
     */
    public void stop() {
        try {
            CNLog.d("AsyncTaskManager.stop");
            if (taskGroups != null) {
                for (String key : taskGroups.keySet()) {
                    TaskExecutor taskExecutor = taskGroupExecutor.get(key);
                    if (taskExecutor != null) taskExecutor.shutdown();
                }
                taskGroups = null;
            }
            isStart.set(false);
        }catch (Exception e) {
            CNLog.e("AsyncTaskManager.stop",e.getMessage(),e);
        }
    }

    public void stopByTaskGroup(String name) {
        if (TextUtils.isEmpty(name)) return;
        TaskExecutor taskExecutor = taskGroupExecutor.get(name);
        if (taskExecutor != null) taskExecutor.shutdown();
    }


    /**
     * Copy-on-write, so notifyTaskStatus can iterate while observers are added or removed.
     */
    private final List<TaskStatusObserver> mObservers;

    public void addObserver(TaskStatusObserver observer) {
        if (observer == null) return;
        // The contains check keeps one observer from being called twice.
        if (!mObservers.contains(observer)){
            mObservers.add(observer);
        }
    }

    public void removeObserver(TaskStatusObserver observer) {
        if (observer == null) return;
        mObservers.remove(observer);
    }

    public void removeAllObservers() {
        mObservers.clear();
    }

    /**
     * Observers run on the caller's thread, which for onChange is whichever thread the executor
     * reports from.
     */
    public void notifyTaskStatus(TaskStatusModel statusModel) {
        CNLog.d("AsyncTaskManager.notifyTaskStatus",statusModel.toString());
        if (mObservers != null && mObservers.size() > 0) {
            for (TaskStatusObserver observer : mObservers){
                observer.onTaskStatusChange(statusModel);
            }
        }
    }

    public void registerTaskExtension(String taskType, ITaskExtension extension) {
        // One extension per type; registering the same type again replaces the earlier one.
        mTaskExtensions.put(taskType, extension);
    }

    public void unregisterTaskExtension(String taskType) {
        mTaskExtensions.remove(taskType);
    }

    public void addTask(TaskContract.TaskModel taskModel){
        if (taskModel != null) {
            // Stamps the current user over any id the model had; before init this is null.
            taskModel.userId = mUserId;
            TaskDbHelper.getInstance(mContext).addTask(taskModel);
        }
    }

    public ITaskExtension getTaskExtension(String taskType) {
        return mTaskExtensions.get(taskType);
    }

    /**
     * Detaches from network changes only; running executors are left as they are.
     */
    public void release() {
        try {
            NetStatusDetector.getInstance(mContext).removeObserver(netStatusObserver);
            NetStatusDetector.getInstance(mContext).stop();
        }catch (Exception e) {
            CNLog.e("AsyncTaskManager.release",e.getMessage(),e);
        }

    }
}
