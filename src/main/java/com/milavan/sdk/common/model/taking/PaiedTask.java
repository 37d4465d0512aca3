/*
 * Keeps the paid order's id, status, sender name and price inside one nested taskInfo object.
 */
package com.milavan.sdk.common.model.taking;

/** Push telling that a sender paid a pickup order (type 18). */
public class PaiedTask {

    public static class TaskInfoBean {
        /**
         * orderId is a long here but a String in Order; orderStatus is a long and realPrice is
         * text, so neither can be compared or summed directly with Order's int status and double
         * price.
         */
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

    private TaskInfoBean taskInfo;

    public TaskInfoBean getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(TaskInfoBean taskInfo) {
        this.taskInfo = taskInfo;
    }

    @Override
    public String toString() {
        // Reads the nested class's private orderId directly, which the enclosing class may do, and
        // prints null when taskInfo is absent.
        return "PaiedTask{orderId=" + (taskInfo == null ? null : taskInfo.orderId) + "}";
    }
}
