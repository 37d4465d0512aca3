// Stand-in for the remote config SDK's listener (com.taobao.orange.OConfigListener).
package com.taobao.orange;

import java.util.Map;

public interface OConfigListener {
    /** args carries "configVersion" and "fromCache". */
    void onConfigUpdate(String namespace, Map<String, String> args);
}
