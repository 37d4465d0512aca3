package com.alibaba.wireless.security.aopsdk;

/**
 * One intercepted platform call: the method signature, the object it is called on (null for static
 * calls) and its arguments. The wrapper runs the real call and stores its result or throwable here;
 * before/after hooks may read the arguments, see the outcome.
 */
public class Invocation {

    private final String proxyName;
    private final Object thiz;
    private final Object[] args;
    private Object result;
    private Throwable throwable;

    /** Time spent in the real call, in microseconds (set by the wrapper when timing is on). */
    public long invokeTimeCost;

    public Invocation(String proxyName, Object thiz, Object[] args) {
        this.proxyName = proxyName;
        this.thiz = thiz;
        this.args = args == null ? new Object[0] : args;
    }

    public String getProxyName() {
        return proxyName;
    }

    public Object getArgL(int index) {
        return args[index];
    }

    public int getArgI(int index) {
        return ((Number) args[index]).intValue();
    }

    public long getArgJ(int index) {
        return ((Number) args[index]).longValue();
    }

    public float getArgF(int index) {
        return ((Number) args[index]).floatValue();
    }

    public double getArgD(int index) {
        return ((Number) args[index]).doubleValue();
    }

    public boolean getArgZ(int index) {
        return (Boolean) args[index];
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public boolean shouldBlock() {
        return false;
    }
}
