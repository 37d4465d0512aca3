// Stand-in for the mini-app/H5 container framework's Advice (com.alipay.mobile.aspect): TODO
package com.alipay.mobile.aspect;

public interface Advice {
    default void onCallAfter(String arg0, Object arg1, Object[] arg2) { }
    default android.util.Pair onCallAround(String arg0, Object arg1, Object[] arg2) { return null; }
    default void onCallBefore(String arg0, Object arg1, Object[] arg2) { }
    default void onExecutionAfter(String arg0, Object arg1, Object[] arg2) { }
    default android.util.Pair onExecutionAround(String arg0, Object arg1, Object[] arg2) { return null; }
    default void onExecutionBefore(String arg0, Object arg1, Object[] arg2) { }
}
