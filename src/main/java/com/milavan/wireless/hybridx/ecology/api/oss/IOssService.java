/*
 * Contract that an ARouter IProvider must meet to carry out oss transfers for HxOssSdk. It has
 * asynchronous upload and download methods that report through listeners. It also has blocking
 * versions that return the result directly. HxOssApi calls only the two listener-based methods.
 */
package com.milavan.wireless.hybridx.ecology.api.oss;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssDownloadListener;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssDownloadRequestParams;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssDownloadResult;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssUploadListener;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssUploadRequestParams;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssUploadResult;

public interface IOssService extends IProvider {
    /**
     * 上传oss,异步回调
     */
    void ossUpload(OssUploadRequestParams ossUploadRequestParams, OssUploadListener ossUploadListener);

    /**
     * 下载oss,异步回调
     */
    void ossDownload(OssDownloadRequestParams ossDownloadRequestParams, OssDownloadListener ossDownloadListener);

    /**
     * 上传oss,同步方式(桥接层未暴露)
     */
    OssUploadResult ossUploadSync(OssUploadRequestParams ossUploadRequestParams);

    /**
     * 下载oss,同步方式(桥接层未暴露)
     */
    OssDownloadResult ossDownloadSync(OssDownloadRequestParams ossDownloadRequestParams);
}
