/** Stand-in for the test library's H5MonitorDataCollector (test.tinyapp.alipay.com.testlib.service.h5): told of a page's main document load, of the monitor events that a page sends, and of the back key. */
package test.tinyapp.alipay.com.testlib.service.h5;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;

public interface H5MonitorDataCollector {
    void onPageMainDocLoadFinished(H5Page page);

    void onReceiveH5MonitorData(H5Event event, H5BridgeContext context);

    void onBackEvent(H5Page page);
}
