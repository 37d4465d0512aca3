package com.milavan.alphaplussdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the start-up projects: start() runs every added project's tasks in order, the async ones on
 * a single worker thread (so they also keep their order) and the others on the calling thread. A
 * failing task is logged and does not stop the others.
 */
public class AlphaManager {

    private static final String TAG = "AlphaManager";
    private static volatile AlphaManager sInstance;

    private final Context context;
    private final List<Project> pending = new ArrayList<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    private AlphaManager(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static AlphaManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AlphaManager.class) {
                if (sInstance == null) {
                    sInstance = new AlphaManager(context);
                }
            }
        }
        return sInstance;
    }

    public synchronized void addProject(Project project) {
        if (project != null) {
            pending.add(project);
        }
    }

    public void start() {
        List<Project> projects;
        synchronized (this) {
            projects = new ArrayList<>(pending);
            pending.clear();
        }
        for (Project project : projects) {
            for (final AbsTask task : project.getTasks()) {
                if (task.isAsync()) {
                    worker.execute(new Runnable() {
                        @Override
                        public void run() {
                            runTask(task);
                        }
                    });
                } else {
                    runTask(task);
                }
            }
        }
    }

    private static void runTask(AbsTask task) {
        try {
            task.run();
        } catch (Throwable t) {
            Log.e(TAG, "task " + task.getName() + " failed", t);
        }
    }
}
