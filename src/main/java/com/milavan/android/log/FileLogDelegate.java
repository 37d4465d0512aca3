/*
 * Buffers formatted log lines in memory and appends them to today's log file on a single
 * background thread. logToFile adds a line and queues a write once the buffer holds
 * LogConfigs.LOG_CACHE_POLL_SIZE lines or a flush is forced; flush queues one unconditionally.
 * Each write prepares the directory, pruning old or excess files, appends every buffered line and
 * empties the buffer, under one lock shared with the add, size and clear helpers. release stops
 * the worker and drops the buffer, after which logging and flushing do nothing.
 */
package com.milavan.android.log;

import android.database.Cursor;
import android.util.Log;

import com.elvishew.xlog.flattener.Flattener;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 日志文件写入代理（单例）。<br/>
 * 日志先放入缓存，缓存达到数量或强制刷盘时在单线程池中写入当天的日志文件。
 *
 * <br/>
 * 其他：{@link #release()}
 */
class FileLogDelegate {
    static final String TAG = FileLogDelegate.class.getSimpleName();

    /**
     * 储存的log 队列
     */
    private List<String> logCachePool = null;

    /**
     * 线程池
     */
    private ExecutorService executorService;

    private ReentrantLock reentrantLock;

    /**
     * 已经释放 flag
     */
    private boolean released = false;

    private FileLogDelegate() {
        logCachePool = new ArrayList<>(LogConfigs.LOG_CACHE_POLL_SIZE);
        // One worker thread, so queued writes run one at a time in the order they were queued.
        executorService = Executors.newSingleThreadExecutor();
        reentrantLock = new ReentrantLock();
    }

    static FileLogDelegate getInstance() {
        return LazyLoad.INSTANCE;
    }

    void logToFile(final String msg, final Flattener logFlattener, final String msgTag, int logLevel) {
        logToFile(msg, logFlattener, msgTag, logLevel, false);
    }

    /**
     * @param forceFlush true 立刻刷盘
     */
    void logToFile(final String msg, final Flattener logFlattener, final String msgTag, int logLevel, boolean forceFlush) {
        if (released) {
            return;
        }

        addLogToCache(logFlattener.flatten(logLevel, msgTag, msg).toString());
        // With 12 as the limit, the 12th line queues a write; lines added before that task runs
        // are written with it, and a task that finds the buffer already emptied appends nothing.
        if (getCacheSize() >= LogConfigs.LOG_CACHE_POLL_SIZE || forceFlush) {
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    saveToFile();
                }
            });
        }
    }

    /**
     * 立即写入文件
     */
    void flush() {
        if (released) {
            return;
        }
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                saveToFile();
            }
        });
    }

    private void saveToFile() {
        String filePath = initLogDirAndFile();
        if (filePath == null || filePath.trim().length() <= 0) {
            // Without a file the buffered lines are dropped rather than kept for a later try.
            clearCache(false);
            return;
        }

        // Held for the whole write so no line is added between writing the buffer and clearing it;
        // ReentrantLock lets clearCache take it again on this thread.
        reentrantLock.lock();
        BufferedWriter bufferedWriter = null;
        try {
            if (logCachePool == null) {
                return;
            }
            // true 方式追加文件
            bufferedWriter = new BufferedWriter(new FileWriter(filePath, true), 1024);

            for (String str : logCachePool) {
                bufferedWriter.write(str);
                bufferedWriter.newLine();
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            //写完文件清缓存
            clearCache(false);
            reentrantLock.unlock();
            closeQuietly(bufferedWriter);
        }
    }

    /**
     * 初始化日志文件和文件夹
     * @return log文件路径
     */
    private String initLogDirAndFile() {
        String filePath = null;
        try {
            //保存日志到本地
            String dirPath = CNLog.filePrinter.dirPath;
            File file = new File(dirPath);
            // 不存在就创建
            if (!file.exists()) {
                // mkdir creates only this last folder, not missing parents.
                file.mkdir();
            }

            //删除过期日志文件
            FileUtil.deleteOutDateFile(file, LogConfigs.LOG_SAVE_DAYS);

            //超过磁盘占用上限就全部删除
            if (FileUtil.logFileDirSpaceMax(file, LogConfigs.LOG_DISK_MEMORY_SIZE)) {
                // When FileUtil reports the directory over LogConfigs.LOG_DISK_MEMORY_SIZE, every
                // file is deleted before today's file is created again below.
                FileUtil.deleteAllFileByDir(file);
            }

            //当天的文件名称
            String logFileName = FileUtil.getTodayLogFileName();
            File logFile = new File(dirPath + File.separator + logFileName);
            // 不存在就创建
            if (!logFile.exists()) {
                logFile.createNewFile();
            }

            filePath = logFile.getAbsolutePath();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

        // null when any step threw, which makes saveToFile drop the buffer.
        return filePath;
    }

    public void release() {
        released = true;
        if (executorService != null) {
            if (!executorService.isShutdown()) {
                // shutdown still lets already queued tasks run; they then find the buffer null and
                // append nothing.
                executorService.shutdown();
            }
        }
        executorService = null;

        //释放缓存
        releaseCache();

        if (reentrantLock.isHeldByCurrentThread()) {
            reentrantLock.unlock();
        }
    }

    //---------------内部助手方法---------------//

    private static class LazyLoad {
        /**
         * Created on the first getInstance call, when the JVM initializes this holder class, which
         * it does once even with concurrent callers.
         */
        static FileLogDelegate INSTANCE = new FileLogDelegate();
    }

    private void addLogToCache(String msg) {
        // After release the list is null, so new lines are ignored.
        if (logCachePool == null) {
            return;
        }

        reentrantLock.lock();
        try {
            logCachePool.add(msg);
        } finally {
            reentrantLock.unlock();
        }
    }

    /**
     * 释放缓存
     */
    private void releaseCache() {
        clearCache(true);
    }

    /**
     * 清空缓存
     */
    private void clearCache(boolean releaseCache) {
        reentrantLock.lock();
        try {
            if (logCachePool == null) {
                return;
            }
            logCachePool.clear();
            if (releaseCache) {
                // Only release passes true; a null list then stops adding, sizing and writing.
                logCachePool = null;
            }
        } finally {
            reentrantLock.unlock();
        }
    }

    private int getCacheSize() {
        int size = 0;
        if (logCachePool == null) {
            return size;
        }
        reentrantLock.lock();
        try {
            size = logCachePool.size();
        } finally {
            reentrantLock.unlock();
        }

        return size;
    }

    private void closeQuietly(final Closeable stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    public void closeQuietly(final Cursor c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }
}
