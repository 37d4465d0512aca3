package com.weldaro.rider.model.request.sign;

import java.util.List;

/**
 * Several fields are marked required in their comments, but nothing here enforces that; every
 * field defaults to null.
 */
public class CangPeiOrderSignRequest {
    public String personalSession;//加密后信息，不可为空 4口径老数据对接需要

    public String cpCode;//必填 cp中台编码
    public String cpExecuteUserId;//必填

    public String riderId;//必填 骑手erp id,对应登录侧transportId参数
    public String riderCityId;//骑手城市编码，对应登录侧参数
    public String siteId;//去掉兼容4口径逻辑后对应 op3.0 operationSite 的id, 此时cityId=""
    public String cityId;//与siteId互斥去掉兼容4口径逻辑后则为""
    public String session; //必填

    public String defaultUserId;//自定义骑手编码,可为空
    public String personalUserId;//自定义骑手编码,可为空
    /**
     * isNewLoginModel is a String, so it holds the text true rather than a boolean.
     */
    public String isNewLoginModel;//必填 true表示新的登录

    public SignWay signWay; //签收方式
    public List<Waybill> waybills;//运单信息
    public OpAddressInfo opAddressInfo;//地址信息
    public PostmanInfo postmanInfo;//骑手登陆信息

    public ExtendData extendData;//数据规整字段，业务可据自己需求去拓展
    public SopInfo sopInfo;//信任签收信息
}
