/*
 * Extends ICard with order data: contact and phone values, address and building info, status,
 * tags, timing and path-plan positions. Most members are abstract reads. The setters cover local
 * state an implementation must keep, such as fetch time, outline, new, top, operation time,
 * building and urgent-group status. Only the lock-top pair has default bodies.
 */
package com.milavan.foundation.base;

import com.milavan.foundation.bean.AbnormalTagInfo;
import com.milavan.foundation.bean.CNTag;
import com.milavan.foundation.bean.OrderCustomVO;
import com.milavan.foundation.bean.TimeData;

import java.util.List;

/**
 * 类描述：订单数据接口
 */
public interface IOrder extends ICard {

    /**
     * Read side of setFeatchTime below; implementations must match this spelling exactly.
     */
    long featchTime();

    //第一次拉取时间
    void setFeatchTime(long fetchTime);

    String originPhone();//原始电话

    String tinyPhone();//小号拨打，返回为空，使用原始号拨打

    String name();//收件人姓名

    int scence();

    /**
     * 获取订单的扩展描述
     */
    String extraDesc();

    String mailNo();

    String statusDesc();//获取各种状态的订单描述

    /**
     * 获取订单状态
     */
    int status();

    String jumpUrl();//跳转资源标识

    String mainAddress();//普通地址信息（非大楼信息） 无特殊处理

    String source();//订单来源

    String getAoiId();

    String getAoiName();

    /**
     * 当天，是否能抓取到该地址
     */
    boolean isOutline();

    void setOutline(boolean outline);

    /**
     * 紧急待办标识
     */
    boolean isUrgent();

    boolean isNew();

    void setNew(boolean isnew);

    boolean isSetTop();

    void setTop(boolean ontop);

    /**
     * Returns false by default, and the default setLockTop below ignores its argument, so lock-top
     * stays off unless an implementation overrides both.
     */
    default boolean isSetLockTop(){
        return false;
    }
    default void setLockTop(boolean isnew){}

    long getLocalOperTime();
    void setLocalOperTime(long time);

    long modifyTime();//返回最后更新时间

    int urgent();

    /**
     * 返回附带的角标信息
     */
    List<CNTag> tags();

    boolean isTimeout();

    String taskOrderId();

    CNTag topRight();

    List<CNTag> urgentTags();

    /**
     * 返回关键的进度条目（时间信息）
     */
    TimeData timeDesc();

    /***
     *  楼宇信息 子楼宇（栋）
     */
    String buildNo();

    /**
     * 楼宇信息 楼宇（父）
     */
    String buildNoAddress();

    /**
     * Sets both building values in one call; buildNo and buildNoAddress read them back.
     */
    void setBuilding(String buildNo, String buildNoAddress);

    boolean canEditBuildNo();//楼栋信息是否可编辑

    List<AbnormalTagInfo> abnormals();

    /**
     * 获取订单当前的状态
     */
    int getUrgentGroupStatus();

    /**
     * 设置订单当前的状态
     */
    void setUrgentGroupStatus(int status);

    /**
     * 关联订单信息，合并数据
     *
     * @param value
     */
    void fillWith(IOrder value);

    OrderCustomVO getContact();

    int getAgingLevel();

    void setPathPlanIndex(int[] index);

    int[] getPathPlanIndex();

    /**
     * 获取派件负责人
     */
    String buildSortActor();

}
