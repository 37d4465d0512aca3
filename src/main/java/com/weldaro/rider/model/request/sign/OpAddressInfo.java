package com.weldaro.rider.model.request.sign;

/**
 * lng and lat here are gcj02, not bd09 like LatLng, so values are not copied across unconverted.
 */
public class OpAddressInfo {
    public String siteId;// 必填 site_id从4口径兼容后，为op3.1的 operationSite 的id，此时cityId=""
    public String cityId;// 与siteId互斥（兼容4接口老逻辑，现在固定传空字符串）
    public String lng;//必填 经纬度为 gcj02坐标系
    public String lat;//必填 ...
    public String accuracy;//非必填 签收时精确度
}
