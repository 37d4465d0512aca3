package com.weldaro.rider.model;

/**
 * {
 * "distance": 30,   // 距离，整型，单位是米
 * "fee": "3.5", // 配送费
 * "radius": 3000,  //赶人半径
 * "orderId": "A2016070902" // 单号
 * "customerAddress":"..."  // 目的地地址
 * "customerLat":"23089737", //顾客坐标，调高德 SDK 算距离
 * "customerLng":"113354112"
 * "price":"36"
 * //1:可以顶单 2:不可顶单
 * "payStatus":1,
 * //1:能修改配送地址
 * "editable":1,
 * "customerMobile":"..."
 * "phoneType":2   // 呼叫类型 1:原拨打电话，2:上线拨打 | opt+null |int
 * }
 */
public class OrderInfoResult {
    public int     distance;
    public String  fee;
    public int     radius;
    public String  orderId;
    public String  customerAddress;
    public int     customerLat;
    public int     customerLng;
    public double  price;
    /**
     * A missing field leaves the default 0, which is neither documented value.
     */
    public int     payStatus;
    /**
     * Only 1 is documented. An absent field also leaves the default 0.
     */
    public int     editable;
    public String  customerMobile;
    public int     phoneType;
}
