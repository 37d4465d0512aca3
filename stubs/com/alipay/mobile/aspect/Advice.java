// Stand-in for the mPaaS framework's Advice (com.alipay.mobile.aspect): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.aspect;

public interface Advice {
    default void onCallAfter(String arg0, Object arg1, Object[] arg2) { }
    default android.util.Pair onCallAround(String arg0, Object arg1, Object[] arg2) { return null; }
    default void onCallBefore(String arg0, Object arg1, Object[] arg2) { }
    default void onExecutionAfter(String arg0, Object arg1, Object[] arg2) { }
    default android.util.Pair onExecutionAround(String arg0, Object arg1, Object[] arg2) { return null; }
    default void onExecutionBefore(String arg0, Object arg1, Object[] arg2) { }
}
