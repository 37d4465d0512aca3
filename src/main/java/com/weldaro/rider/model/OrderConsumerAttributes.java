/*
 * Serializable holder of tag attributes; targetType stores its numeric code as a String, so
 * compare it as text.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class OrderConsumerAttributes implements Serializable {

    /**
     * Fixed UID; changing it makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    public String scenesCode;
    // 必传：操作者Id
    public String operator;
    // 数据来源；1: 配送模块；2:搜索模块；3:众包-兼职管理模块；4:商品直播
    public int    source;
    public String tagCode;
    public long   modifyTime;
    public String feature;
    // modifier修改者Id
    public String modifier;
    // 1:启用中；2：禁用中（业务维护的标签才可以被禁用）
    public int    status;
    // 目标类型；1：店铺id；2：SKUId；3：SPUId；4:品牌ID
    public String targetType;
    public String tagValue;
    public String targetId;
    public String tagDescribe;
}
