// Stand-in for the H5 container (Nebula)'s TinyAppIpcUtils (com.alipay.mobile.nebulaappproxy.ipc): this build runs mini apps in the
// app's own process, so a task for the main process runs here at once and its result goes to the task's callback.
package com.alipay.mobile.nebulaappproxy.ipc;

import com.alibaba.fastjson.JSONObject;

public class TinyAppIpcUtils {
    public static void runOnMainProcess(TinyAppIpcTask task) {
        JSONObject result = task.run(task.getParam());
        if (task.getCallback() != null) {
            task.getCallback().callback(result);
        }
    }
}
