/** Stand-in for the test library's UploadManager (test.tinyapp.alipay.com.testlib.service.h5.service): uploads collected page data and JS errors to the test platform's server, which is not rebuilt or reached here: no upload is due on its own, and each upload reports its failure to the listener. */
package test.tinyapp.alipay.com.testlib.service.h5.service;

import com.alibaba.fastjson.JSONArray;

import java.io.IOException;

import test.tinyapp.alipay.com.testlib.service.h5.performance.H5AppMonitorNode;
import test.tinyapp.alipay.com.testlib.util.H5MonitorAppInfo;

public class UploadManager {
    public interface UploadListener {
        void onException(Object obj, Throwable throwable);

        void onUploadFinished(Object obj, UploadResult result);
    }

    public boolean canUpload(H5AppMonitorNode node) {
        return false;
    }

    public void upload(Scenario scenario, H5AppMonitorNode node, UploadListener listener) {
        listener.onException(node, new IOException("no test platform server"));
    }

    public void uploadErrors(Scenario scenario, H5MonitorAppInfo appInfo, JSONArray errors, UploadListener listener) {
        listener.onException(errors, new IOException("no test platform server"));
    }
}
