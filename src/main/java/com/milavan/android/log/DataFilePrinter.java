/*
 * Writes printed lines to files: each line is formatted as time|level|tag, a newline and the
 * message, then handed to the shared FileLogDelegate, which batches it and appends it to today's
 * file under the app files directory.
 */
package com.milavan.android.log;

import android.content.Context;

import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.flattener.Flattener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件打印器
 */
public class DataFilePrinter extends ToggleablePrinter {

    /**
     * 文件存储路径
     */
    final String dirPath;
    FileLogDelegate delegate;
    FileLogFlattener logFlattener;
    /**
     * 强制刷盘
     */
    boolean forceFlush;

    DataFilePrinter(Context context) {
        // The delegate reads this path through CNLog.filePrinter when it writes, so this is the
        // folder all log files go in.
        this.dirPath = context.getFilesDir().getPath() + File.separator + LogConfigs.LOG_PATH;
        delegate = FileLogDelegate.getInstance();
        logFlattener = new FileLogFlattener();
        // false leaves writes batched until the delegate's cache reaches
        // LogConfigs.LOG_CACHE_POLL_SIZE.
        forceFlush = false;
    }

    @Override
    public void printlnOnEnable(int level, String tag, String msg) {
        this.delegate.logToFile(msg, this.logFlattener, tag, level, this.forceFlush);
    }

    /**
     * 将缓存的日志写入文件
     */
    public void flush() {
        delegate.flush();
    }

    class FileLogFlattener implements Flattener {

        /**
         * 存储日志格式：时间|级别|tag，换行后为 msg
         */
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

        @Override
        public synchronized CharSequence flatten(int logLevel, String tag, String msg) {
            return format.format(new Date())
                    + "|"
                    + LogLevel.getShortLevelName(logLevel)
                    + '|'
                    + tag
                    + '\n'
                    + msg;
        }
    }


}
