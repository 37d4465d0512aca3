/*
 * Holds settings: context, thread pool size, and a debug flag.
 */
package com.milavan.wireless.offline.task;

import android.content.Context;

/**
 * 配置
 */
public class Config {
    public Context context;
    public int poolSize; // 线程池大小
    public boolean debug; // 是否开启debug
}
