package com.milavan.component.aliveorder.util;

import com.alibaba.fastjson.JSONObject;
import com.milavan.component.aliveorder.base.IOrderOperation;

/**
 * Turns recorded operation data into operations. A step with a "file" is an upload, run by the
 * registered upload executor; any other step is a request ("api", "param") run by the registered
 * net executor. Without an executor the step fails and stays queued.
 */
public class AliveOperationFactory {

    public interface INetExecutor {
        void execute(JSONObject data, IOrderOperation.IExecuteCallback callback);
    }

    public interface IUploadExecutor {
        void upload(String file, String filePath, IOrderOperation.IExecuteCallback callback);
    }

    private static INetExecutor netExecutor;
    private static IUploadExecutor uploadExecutor;

    public static void registerNetExecutor(INetExecutor executor) {
        netExecutor = executor;
    }

    public static void registerUploadExecutor(IUploadExecutor executor) {
        uploadExecutor = executor;
    }

    public static IOrderOperation create(final JSONObject data) {
        if (data == null) {
            return null;
        }

        return new IOrderOperation() {
            @Override
            public String getId() {
                return data.getString("identifier");
            }

            @Override
            public JSONObject getData() {
                return data;
            }

            @Override
            public void execute(IExecuteCallback callback) {
                if (data.containsKey("file")) {
                    if (uploadExecutor == null) {
                        callback.onFail("-1", "no upload executor");
                        return;
                    }
                    uploadExecutor.upload(data.getString("file"), data.getString("filePath"), callback);
                } else {
                    if (netExecutor == null) {
                        callback.onFail("-1", "no net executor");
                        return;
                    }
                    netExecutor.execute(data, callback);
                }
            }
        };
    }
}
