/*
 * Serializable bean describing one download: which object, in which bucket, for which business,
 * and where to save it on the device.
 */
package com.milavan.wireless.hybridx.ecology.api.oss.inner;

import java.io.Serializable;

public class OssDownloadRequestParams implements Serializable {
    /**
     * 业务名
     */
    public String bizCode;
    /**
     * 文件在oss的路径
     */
    public String objectKey;
    /**
     * 文件下载到本地路径
     */
    public String filePath;
    /**
     * sdk获取oss的bucketName
     */
    public String bucketName;


    /**
     * This field is still kept on the bean, but toString leaves it out.
     */
    @Deprecated
    public String fileType;

    /**
     * Prints bucket, key and path only, leaving out bizCode and fileType. A comma always comes
     * before the closing bracket.
     */
    @Override
    public String toString() {
        return new StringBuilder()
                .append("[bucketName = ").append(bucketName).append(",")
                .append("objectKey = ").append(objectKey).append(",")
                .append("filePath = ").append(filePath).append(",")
                .append("]").toString();
    }
}
