// Stand-in for the ACCS push channel (com.taobao.accs.IAppReceiver): app-level channel callbacks and the serviceId -> service class table.
package com.taobao.accs;

import java.util.Map;

public interface IAppReceiver {
    void onData(String userId, String dataId, byte[] data);

    void onBindApp(int errorCode);

    void onUnbindApp(int errorCode);

    void onBindUser(String userId, int errorCode);

    void onUnbindUser(int errorCode);

    void onSendData(String dataId, int errorCode);

    String getService(String serviceId);

    Map<String, String> getAllServices();
}
