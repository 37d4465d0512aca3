/** Stand-in for the test library's SlmTestListener (test.tinyapp.alipay.com.testlib.service.h5): told when an automated (traversal) test of a page starts and stops. */
package test.tinyapp.alipay.com.testlib.service.h5;

import com.alipay.mobile.h5container.api.H5Page;

public interface SlmTestListener {
    void onTestStart(H5Page page);

    void onTestStop(H5Page page);
}
