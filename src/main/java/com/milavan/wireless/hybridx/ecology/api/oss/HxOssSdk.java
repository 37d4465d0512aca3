/*
 * Singleton gateway between the oss bridge API and an IOssService provider. Each of the four
 * operations first asks the HxApiSdk base's checkService, passing the operation's name. Only if
 * that returns true does it delegate to iOssService. The two async methods pass the caller's
 * listener through, and the two sync methods return the service's result, or null when the check
 * fails. getService and getServiceName give the base class the provider and its interface's simple
 * name.
 */
package com.milavan.wireless.hybridx.ecology.api.oss;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssDownloadListener;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssDownloadRequestParams;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssDownloadResult;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssUploadListener;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssUploadRequestParams;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssUploadResult;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;

public class HxOssSdk extends HxApiSdk {
    /**
     * This is the provider that every operation delegates to. The field is package-visible, so
     * code in this package can assign it.
     */
    IOssService iOssService;

    private HxOssSdk() {
    }

    @Override
    public IProvider getService() {
        return this.iOssService;
    }

    @Override
    public String getServiceName() {
        return IOssService.class.getSimpleName();
    }

    /**
     * Holder idiom: INSTANCE is built the first time getInstance is called. Java class
     * initialization makes that construction happen once, even across threads.
     */
    private static class InstanceHolder {
        static HxOssSdk INSTANCE = new HxOssSdk();
    }

    public static HxOssSdk getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /************************* OssService start**********************/

    public void ossUpload(OssUploadRequestParams params, OssUploadListener listener) throws HeApiException {
        // When the check returns false, the listener is never handed to the service, so this
        // method does not call it.
        if (checkService("ossUpload")) {
            iOssService.ossUpload(params, listener);
        }
    }

    public void ossDownload(OssDownloadRequestParams params, OssDownloadListener listener) throws HeApiException {
        if (checkService("ossDownload")) {
            iOssService.ossDownload(params, listener);
        }
    }

    public OssUploadResult ossUploadSync(OssUploadRequestParams params) throws HeApiException {
        if (checkService("ossUploadSync")) {
            return iOssService.ossUploadSync(params);
        }
        // A null return here also covers the case where checkService returned false.
        return null;
    }

    public OssDownloadResult ossDownloadSync(OssDownloadRequestParams params) throws HeApiException {
        if (checkService("ossDownloadSync")) {
            return iOssService.ossDownloadSync(params);
        }
        return null;
    }

    /************************* OssService end**********************/
}
