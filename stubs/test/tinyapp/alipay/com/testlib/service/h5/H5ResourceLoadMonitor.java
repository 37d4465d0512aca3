/** Stand-in for the test library's H5ResourceLoadMonitor (test.tinyapp.alipay.com.testlib.service.h5): told the size of each page and resource that finished loading. */
package test.tinyapp.alipay.com.testlib.service.h5;

public interface H5ResourceLoadMonitor {
    void onPageLoadFinished(String pageUrl, long size);

    void onResourceLoadFinished(String url, long size);
}
