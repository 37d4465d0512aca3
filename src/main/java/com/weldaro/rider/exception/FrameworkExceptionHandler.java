/*
 * Catches uncaught exceptions for the whole process once install has run, and decides whether each
 * one is recorded through SystemExceptionHandler and whether it is passed on to the default
 * handler that was in place before. install stores the previous default handler and the context
 * that later calls depend on. RPC exceptions, including one wrapped directly in a
 * RuntimeException, are never recorded. Other exceptions are recorded and forwarded only when the
 * handler runs on a thread named "main".
 */
package com.weldaro.rider.exception;

import android.content.Context;
import android.util.Log;

import com.weldaro.phone.android.mobilesdk.common_rpc.http.exception.RpcException;
import com.weldaro.phone.android.mobilesdk.logagent.SystemExceptionHandler;

/**
 * 小弟的异常过滤和捕获中心
 */
public class FrameworkExceptionHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultHandler;

    private Context context;

    public FrameworkExceptionHandler() {
    }

    public void install(Context context) {

        // When the current default handler is already a SystemExceptionHandler, install returns
        // without chaining itself in, so context and defaultHandler stay unset.
        if (Thread.getDefaultUncaughtExceptionHandler() instanceof SystemExceptionHandler) {
            return;
        }
        this.context = context;

        // The previous handler is saved before this one replaces it; without it nothing would ever
        // forward to it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler(this);

        SystemExceptionHandler.getInstance().setContext(context);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {    //自己出现的异常被这里回调
        Log.e("ExceptionHandler", "Thread:" + thread.getName(), throwable);

        // Only one level is unwrapped: a RuntimeException whose cause is an RpcException is
        // handled as that RpcException, but a deeper nesting falls to the else branch.
        if (throwable instanceof RuntimeException //   外面嵌套了一层RuntimeException 的处理
                && throwable.getCause() != null
                && throwable.getCause() instanceof RpcException) {
            throwable = throwable.getCause();
        }

        if (throwable instanceof RpcException) {
            // RPC异常不上报，仅主线程上的交给默认处理器
            handleRpcException(throwable);
            // This check uses the crashing thread's name, while the branch below uses the name of
            // the thread running the handler.
            if ("main".equalsIgnoreCase(thread.getName()) && defaultHandler != null) {
                defaultHandler.uncaughtException(thread, throwable);
            }
        } else {
            // Non-RPC exceptions on any other thread are only logged above; they are neither
            // recorded nor forwarded.
            if ("main".equalsIgnoreCase(Thread.currentThread().getName())) {
                passToDefaultHandler(thread, throwable);
            }
        }
    }

    private void passToDefaultHandler(Thread thread, Throwable throwable) {
        reportException(throwable);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

    private void handleRpcException(Throwable throwable) {
        ((RpcException) throwable).getCode();
    }

    private void reportException(Throwable throwable) {
        // Repeats the main-thread test, so recording also happens only when the current thread is
        // named "main".
        if (!"main".equalsIgnoreCase(Thread.currentThread().getName())) {
            return;
        }
        if (throwable == null) {
            return;
        }

        SystemExceptionHandler.getInstance().recordException(throwable, "MonitorPoint_Exception");
    }
}
