// Stand-in for the workflow task library's Global (workflow): the shared background executor; a stand-in.
package workflow;

import java.util.concurrent.ExecutorService;

public class Global {
    public static ExecutorService getGlobalExecutor() {
        return j.EXECUTOR;
    }
}
