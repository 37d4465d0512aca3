package com.milavan.wireless.cacheservice;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssUploadRequestParams;

/**
 * What the host app gives OssService (through OssService.iOssServiceAdapter): the shared OSS
 * client, defaults for an upload's bucket and object key, and the upload's metadata.
 */
public interface IOssServiceAdapter {

    OSSClient getOssClient();

    String getDefautBucketName(OssUploadRequestParams requestParams);

    String getDefautObjectKey(OssUploadRequestParams requestParams);

    ObjectMetadata getMetadata(OssUploadRequestParams requestParams);
}
