// Stand-in for the workflow task library's ThreadPool (workflow): the shared background executor; a stand-in.
package workflow;

import java.util.concurrent.ExecutorService;

public class ThreadPool {
    public static ExecutorService getExecutor() {
        return j.EXECUTOR;
    }
}
