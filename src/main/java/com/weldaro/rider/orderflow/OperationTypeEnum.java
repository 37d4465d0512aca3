/*
 * Maps string aliases to the order operation kinds that each operation class reports through
 * getOperationType. UNDEFINIED is the fallback for any alias that has no match.
 */
package com.weldaro.rider.orderflow;

import android.text.TextUtils;

public enum OperationTypeEnum {

    UNDEFINIED("undefinied", "无效枚举"),
    OPERATION_ARRIVE_SHOP("arrive_shop", "到店操作"),
    OPERATION_LEAVE_SHOP("leave_shop", "离店操作"),
    OPERATION_FINISH_ORDER("finish_order", "送达操作"),
    OPERATION_CODE_PICK_UP("code_pick_up", "输入取货码取货"),
    OPERATION_CANCEL_HEMA_ORDER("cancel_hema_order", "取消盒马订单"),
    OPERATION_SEND_BACK_TO_STATION("send_back_to_station", "送回站点"),
    OPERATION_SET_ORDER_ABNORMAL("set_order_abnormal", "设置异常");

    private String alias;

    OperationTypeEnum(String alias, String description) {
        this.alias = alias;
    }

    public String getAlias() {
        return this.alias;
    }

    /**
     * Scans the values in declaration order and compares with TextUtils.equals, so matching is
     * case-sensitive. For example, "arrive_shop" returns OPERATION_ARRIVE_SHOP, while
     * "Arrive_shop" or null falls through to UNDEFINIED.
     */
    public static OperationTypeEnum toEnum(String alias) {
        for (int i = 0; i < OperationTypeEnum.values().length; i++) {
            if (TextUtils.equals(OperationTypeEnum.values()[i].getAlias(), alias)) {
                return OperationTypeEnum.values()[i];
            }
        }
        return UNDEFINIED;
    }
}
