/** Stand-in for the test library's UploadResult (test.tinyapp.alipay.com.testlib.service.h5.service): the answer of the test platform's server to an upload; no such server is reached here, so none is made. */
package test.tinyapp.alipay.com.testlib.service.h5.service;

public class UploadResult {
    public void finish() {
    }
}
