/*
 * Serializable bean describing one upload. It holds the local file, its destination object key and
 * bucket, the business code, credential fields, and whether and how a link to the uploaded file
 * should be produced.
 */
package com.milavan.wireless.hybridx.ecology.api.oss.inner;

import java.io.Serializable;

/**
 * On a new instance, primitive fields start as false and 0. An absent flag therefore reads as off
 * unless the params set it.
 */
public class OssUploadRequestParams implements Serializable {
    /**
     * 文件在oss的路径
     */
    public String objectKey;

    /**
     * 文件在本地的路径
     */
    public String filePath;
    /**
     * 过期时间
     */
    public String expiration;
    /**
     * 业务名
     */
    public String bizCode;
    /**
     * sdk获取oss的bucketName
     */
    public String bucketName;
    /**
     * 需要获取图片链接
     */
    public boolean needUploadUrl;
    /**
     * 图片链接是否是公共链接（没有时效）true:公共 false:非公共
     */
    public boolean needUploadUrlPublic;
    /**
     * 有效时间。如果needUploadUrlPublic，该字段无效。
     */
    public long expiredTimeInSeconds;
    /**
     * 后台上传进度是否需要tips显示
     */
    public boolean backUploadingNeedTip;

    /**
     * 当前oss bucket的key
     */
    @Deprecated
    public String ossKey;
    /**
     * 当前oss bucket的secret
     */
    @Deprecated
    public String ossSecret;
    /**
     * 令牌类型
     */
    public String securityToken;
    /**
     * 上传的类型
     */
    public String uploadType;
    /**
     * 之前的相关接口中的oss请求链接
     */
    @Deprecated
    public String endpoint;

    /**
     * Prints only the bucket, key, path and the three link settings, so ossKey, ossSecret and
     * securityToken are never part of this string. The output always has a comma before the
     * closing bracket, for example "[bucketName = b,objectKey = k,filePath = f,needUploadUrl =
     * true,needUploadUrlPublic = false,expiredTimeInSeconds = 0,]".
     */
    @Override
    public String toString() {
        return new StringBuilder()
                .append("[bucketName = ").append(bucketName).append(",")
                .append("objectKey = ").append(objectKey).append(",")
                .append("filePath = ").append(filePath).append(",")
                .append("needUploadUrl = ").append(needUploadUrl).append(",")
                .append("needUploadUrlPublic = ").append(needUploadUrlPublic).append(",")
                .append("expiredTimeInSeconds = ").append(expiredTimeInSeconds).append(",")
                .append("]").toString();
    }
}
