/*
 * Holds a list of T in memory and mirrors it as JSON in a text file under the app's files
 * directory. Saves run on a single worker thread whose queue holds one task and discards the
 * oldest waiting task, so a burst of saves reduces to the running save plus the latest one. A
 * ReentrantLock with a five-second wait keeps file reads and writes from overlapping. Use it
 * through a concrete anonymous subclass such as new FileCacheManager<X>(){} so that getTClass can
 * find the element type for parsing.
 */
package com.weldaro.phone.android.mobilesdk.common_util.filecache;

import android.text.TextUtils;
import android.util.Log;

import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.utils.FileUtils;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class FileCacheManager<T> {

    /**
     * Evaluated at class load, so MilavanConfig must already hold the application.
     */
    public static final String BASE_PATH = MilavanConfig.getInstance().getApplication().getFilesDir()
            + File.separator + "dwd" + File.separator; // 基础路径

    /**
     * One thread and a one-slot queue: while a save is running and one is waiting, a new save
     * replaces the waiting one.
     */
    ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 5, TimeUnit.MINUTES, new ArrayBlockingQueue<Runnable>(1)
            , new ThreadPoolExecutor.DiscardOldestPolicy());
    private String fileName;
    private List<T> resultList = new ArrayList<>();//内存数据
    private Lock lock = new ReentrantLock();

    private ReadFlieListener listener = new ReadFlieListener<T>() {
        @Override
        public void success(List<T> list) {
            if (list == null) {
                return;
            }
            if (resultList.isEmpty()) {
                resultList = list;
            }
        }
    };

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * A null or empty argument clears the current list in place, so any holder of that list object
     * sees it emptied. In either case the resulting list is queued for saving.
     */
    public void setData(List<T> list) {
        if (list != null && !list.isEmpty()) {
            resultList = list;
        } else {
            resultList.clear();
        }
        saveToFileAsync(resultList);
    }

    /**
     * Loads lazily from the file when memory is empty. The second isEmpty check stops the file
     * result from overwriting a list that another thread filled during the read. A null result,
     * meaning the file could not be created, leaves memory unchanged.
     */
    public List<T> getData() {
        if (resultList.isEmpty()) {
            List<T> list = getFromFile(fileName);
            if(list  != null && resultList.isEmpty()){
                resultList= list;
            }
        }
        return resultList;
    }

    public void saveToFileAsync(List<T> list) {
        SaveRunnable runnable = new SaveRunnable(list);
        executor.execute(runnable);
    }

    public void getDataAsync(ReadFlieListener listener) {
        new Thread(new ReadRunnable(listener)).start();
    }

    /**
     * Returns false if the lock is not obtained within five seconds, the file cannot be created,
     * or the write fails or throws.
     */
    private boolean saveToFile(List<T> list) {
        boolean locketLocked = false;
        try {
            //尝试加锁。获取锁的最大等待时间为5秒。
            locketLocked = lock.tryLock(5, TimeUnit.SECONDS);
            if (!locketLocked) {
                return false;//如果加锁失败，直接返回
            }
            File file = createFile(fileName);
            if (file == null) {
                return false;
            }
            String json = JsonUtils.toJSONString(list);
            return FileUtils.saveTextToFile(file, json);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (locketLocked) {
                lock.unlock();     //如果加锁成功需要释放锁
            }
        }
        return false;
    }

    /**
     * Returns an empty list on lock timeout, an empty file, unparsable JSON or any other
     * exception, and returns null only when the file cannot be created. A missing file is created
     * empty, so a new name reads as an empty list.
     */
    public List<T> getFromFile(String fileName) {
        boolean locketLocked = false;
        try {
            //尝试加锁。获取锁的最大等待时间为5秒。
            locketLocked = lock.tryLock(5, TimeUnit.SECONDS);
            if (!locketLocked) {
                return new ArrayList<>();//如果加锁失败，直接返回
            }
            File file = createFile(fileName);
            if (file == null) {
                return null;//返回异常，回调不能进行操作
            }
            String json = FileUtils.readTextFromFile(file);
            Log.e("getFromFile", json);
            if (TextUtils.isEmpty(json)) {
                return new ArrayList<>();
            }
            List<T> list = null;
            try {
                // On an instance that is not a parameterized subclass, getTClass throws a
                // ClassCastException, and this catch turns that into an empty list.
                list = JsonUtils.jsonToArray(json, getTClass());
            } catch (Exception e) {
                list = new ArrayList<>();
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (locketLocked) {
                lock.unlock(); //如果加锁成功需要释放锁
            }
        }
        return new ArrayList<>();
    }

    /**
     * If createNewFile throws, the File object is still returned even though the file may not
     * exist.
     */
    public static File createFile(String fileName) {
        File storageDir = mkPicDir(BASE_PATH);
        if (storageDir == null) {
            return null;
        }
        File astFile = null;
        try {
            astFile = new File(storageDir.getAbsolutePath(), fileName + ".txt");
            if (!astFile.exists()) {
                astFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return astFile;
    }

    /**
     * Returns null only when the directory is missing and mkdirs fails.
     */
    public static File mkPicDir(String path) {
        File filePath = new File(path);
        if (!filePath.exists()) {
            if (filePath.mkdirs()) {
                return filePath;
            }
        } else {
            return filePath;
        }
        return null;
    }

    class ReadRunnable implements Runnable {
        ReadFlieListener listener;

        public ReadRunnable(ReadFlieListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            List<T> list = getFromFile(fileName);
            if (listener != null) {
                listener.success(list);
            }
        }
    }

    class SaveRunnable implements Runnable {
        /**
         * Holds the caller's list object, not a snapshot, so the JSON reflects whatever the list
         * contains when the worker runs.
         */
        List<T> copyList;

        public SaveRunnable(List<T> copyList) {
            this.copyList = copyList;
        }

        @Override
        public void run() {
            saveToFile(copyList);
        }
    }

    /**
     * Reads the first type argument of the direct generic superclass. For new
     * FileCacheManager<CallModel>(){} this yields CallModel.
     */
    public Class<T> getTClass() {
        Class<T> tClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return tClass;
    }

    public interface ReadFlieListener<T> {
        public void success(List<T> list);
    }
}
