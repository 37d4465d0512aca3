/*
 * Wraps a Runnable so that any Throwable it throws, Errors included, goes to onError instead of
 * escaping run.
 */
package test.tinyapp.alipay.com.testlib.util;

/**
 * <p>
 * 一个安全的Runnable
 */
public class SafeRunnable implements Runnable {

    private final Runnable delegate;

    public SafeRunnable(Runnable delegate) {
        this.delegate = delegate;
    }

    @Override
    public void run() {
        try {
            delegate.run();
        } catch (Throwable e) {
            onError(e);
        }
    }

    /** 发生异常时候的回调 */
    public void onError(Throwable e) {
        // override if needed
    }

}
