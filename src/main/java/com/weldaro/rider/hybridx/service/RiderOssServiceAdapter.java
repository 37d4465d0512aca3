package com.weldaro.rider.hybridx.service;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.milavan.wireless.cacheservice.IOssServiceAdapter;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssUploadRequestParams;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.OssUploadClient;
import com.weldaro.rider.app.DwdRiderApplication;

/**
 * The rider app's OSS for the hybrid OSS service: the rider's own OSS client (credentials from the
 * rider gateway), its bucket, and its object keys under the current rider.
 */
public class RiderOssServiceAdapter implements IOssServiceAdapter {

    @Override
    public OSSClient getOssClient() {
        return OssUploadClient.getInstance().createCommonOSSClient();
    }

    @Override
    public String getDefautBucketName(OssUploadRequestParams requestParams) {
        OssUploadClient.getStsUrl();
        return OssUploadClient.getInstance().getBucketName();
    }

    @Override
    public String getDefautObjectKey(OssUploadRequestParams requestParams) {
        return OssUploadClient.getInstance().getCommonObjectKey(DwdRiderApplication.getInstance().getRiderId());
    }

    @Override
    public ObjectMetadata getMetadata(OssUploadRequestParams requestParams) {
        return new ObjectMetadata();
    }
}
