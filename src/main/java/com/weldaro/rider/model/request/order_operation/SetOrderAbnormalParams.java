/*
 * Extends OrderOperationParams with an abnormal reason code, a picture URL and an appeal flag.
 */
package com.weldaro.rider.model.request.order_operation;

public class SetOrderAbnormalParams extends OrderOperationParams {

    public int abnormalReason;
    /**
     * reasonText and groupId redeclare inherited fields and so hide them: code that holds this
     * object as an OrderOperationParams reads and writes the parent's copies, not these.
     */
    public String reasonText;
    public String picUrl;
    //组号
    public String groupId;
    //是否申诉，1:需要申诉，0:不需要申诉
    public int applyReport;
}
