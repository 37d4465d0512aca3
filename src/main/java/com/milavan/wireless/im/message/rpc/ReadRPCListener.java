/*
 * Receives the ids that were marked read, or an error code and text.
 */
package com.milavan.wireless.im.message.rpc;

import java.util.List;

public interface ReadRPCListener {
    void onSuccess(List<Long> msgIds);

    void onError(String code, String msg);
}
