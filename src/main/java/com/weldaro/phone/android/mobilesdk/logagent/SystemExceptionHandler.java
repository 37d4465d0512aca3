/*
 * Singleton that turns a Throwable into stack-trace text. recordUniqueException compares that text
 * with the previously recorded trace and keeps the new one only when it differs.
 */
package com.weldaro.phone.android.mobilesdk.logagent;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 自定义的异常处理类
 */
public class SystemExceptionHandler {

	private static SystemExceptionHandler instance;
	private Context context;
	private String lastTrace = "";

	private SystemExceptionHandler(){};

	public static SystemExceptionHandler getInstance(){
		if(instance == null){
			instance = new SystemExceptionHandler();
		}
		return instance;
	}

	/**
	 * 初始化
	 */
	public void setContext(Context context){
		this.context = context;

	}

	/**
	 * 对Throwable进行处理，目前只生成其堆栈信息
	 *
	 * @param t 问题
	 * @param errorSource 数据数源
	 */
	public void recordException(Throwable t, String errorSource){
		stackTraceOf(t);
	}

	/**
	 * 记录堆栈信息，与上一次相同时忽略
	 */
	public void recordUniqueException(Throwable t, String errorSource){
		String info = stackTraceOf(t);
		// Only consecutive repeats are ignored: a sequence A, B, A treats every entry as new,
		// because lastTrace holds just the latest trace.
		if(info != null && info.equals(lastTrace)){
			return;
		}else{
			lastTrace = info;
		}
	}

	// 得到Throwable的异常堆栈字符信息
	private String stackTraceOf(Throwable t){
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		// When t has a cause, only the cause chain is printed, starting from the direct cause, and
		// t's own frames are omitted. Each printStackTrace also prints its nested causes, so
		// deeper causes repeat in the text.
		Throwable ex = t.getCause();
		if (ex == null) {
			t.printStackTrace(pw);
		}
		while (ex != null) {
			ex.printStackTrace(pw);
			ex = ex.getCause();
		}
		pw.close();
		String info = sw.toString();
		return info;
	}
}
