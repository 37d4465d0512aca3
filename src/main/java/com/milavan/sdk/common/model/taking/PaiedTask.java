package com.milavan.sdk.common.model.taking;

import java.io.Serializable;

/**
 * Push type 18: the sender paid for a pickup order; the order is in task_info.
 */
public class PaiedTask implements Serializable {
    private TaskInfoBean taskInfo;

    public TaskInfoBean getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(TaskInfoBean taskInfo) {
        this.taskInfo = taskInfo;
    }

    public static class TaskInfoBean implements Serializable {
        private long orderId;
        private long orderStatus;
        private String senderUserName;
        private String realPrice;

        public long getOrderId() {
            return orderId;
        }

        public void setOrderId(long orderId) {
            this.orderId = orderId;
        }

        public long getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(long orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getSenderUserName() {
            return senderUserName;
        }

        public void setSenderUserName(String senderUserName) {
            this.senderUserName = senderUserName;
        }

        public String getRealPrice() {
            return realPrice;
        }

        public void setRealPrice(String realPrice) {
            this.realPrice = realPrice;
        }
    }
}
