package com.milavan.foundation.base;

import com.milavan.foundation.bean.OrderClassify;

/**
 * 类描述：界面卡片布局数据
 */
public interface ICard {

    /**
     * 类形
     *
     * @return int
     */
    int getViewType();

    /**
     * @return 在接口中的类形
     */
    int getDataType();

    /**
     * 标识
     * @return String
     */
    String getId();

    /**
     * 分组标识，分组ID
     *
     * @return 分组ID
     */
    String groupId();

    /**
     * 分组名称
     */
    String groupName();

    /**
     * 分页接口返回的总数量
     *
     * @return int
     */
    int getCount();

    /**
     * Stores the value that distance() later returns; that getter is documented as meters.
     */
    void setDistance(double distance);

    /**
     * 返回距离
     *
     * @return 米
     */
    double distance();

    /**
     * 返回预计抓取到站的时间 毫秒
     *
     * @return long
     */
    long graspTime();

    /**
     * 返回完成时间 毫秒
     *
     * @return long
     */
    long doneTime();

    long getTimeEnd();

    /**
     * 预处理，如计算各种距离、完成时间、抓取时间等
     */
    void prepare();
    /**
     * 获取订单位置
     * @return [latitude, longitude]
     */
    double[] getLocation();

    /**
     * Default is an empty array, never null, so callers must check the length before reading index
     * 0 or 1.
     */
    default double[] getCurrentLocation(){
        return new double[0];
    }

    /**
     * Orders that do not override this land in the CLASSIFY_ALL bucket.
     */
    default OrderClassify getClassify(){
        return  OrderClassify.CLASSIFY_ALL;
    }
}
