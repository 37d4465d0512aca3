/*
 * A pushed image message with image and jump URLs, an expiry text and a millisecond expiry
 * timestamp; it is Serializable for Java serialization.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class ImagePushModel implements Serializable{

    public String forwardUrl;       // 推送的图片跳转url
    public String imgUrl;           // 推送的图片url
    public String deadline;  // 过期时间
    public String checkId;
    public long     deadlineTs;       //过期时间戳(毫秒)
    public int type;
}
