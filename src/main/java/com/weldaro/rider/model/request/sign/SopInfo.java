package com.weldaro.rider.model.request.sign;

import com.weldaro.rider.model.LatLngEntity;

import java.util.List;

public class SopInfo {
    public OverDistance overDistance; //POI跳超信息

    //下面是信任签收, signWay.code == JD_SOP_SIGN 这个签收方式会出现的数据
    public List<LatLngEntity> gpsList;    //gps位置序列
    /**
     * These booleans default to false, so leaving them unset reports GPS, WIFI and call as off.
     */
    public boolean isGpsOn;//是否支持GPS定位, true表示正常GPS定位
    public boolean isWifiOn;//是否支持WIFI定位，true表示WIFI定位正常
    public boolean isCall; //是否使用了电话策略，表示用户点击“无人应答”
}
