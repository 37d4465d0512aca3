/*
 * Constant limits for the file log and a factory for xlog configurations with thread info and
 * borders enabled.
 */
package com.milavan.android.log;

import com.elvishew.xlog.LogConfiguration;

/**
 * 配置
 */
public class LogConfigs {

    private LogConfigs() {}

    /**
     * 日志在文件中保存天数
     */
    public static final int LOG_SAVE_DAYS = ((1 << 4) - 1);

    /**
     * 日志存储目录名称
     */
    public static final String LOG_PATH = "CN_LOG";

    /**
     * 日志目录占用磁盘空间上限
     */
    public static final long LOG_DISK_MEMORY_SIZE = 100 * 1024L;

    /**
     * 日志缓冲池 数量
     */
    public static final int LOG_CACHE_POLL_SIZE = (1 << 3) + (1 << 2);

    /**
     * 根据 TAG 和日志级别创建日志配置
     */
    public static LogConfiguration newInstance(String tag, int logLevel) {
        return new LogConfiguration.Builder()
                .logLevel(logLevel)
                .tag(tag)
                .enableThreadInfo()
                .enableBorder()
                .build();
    }
}
