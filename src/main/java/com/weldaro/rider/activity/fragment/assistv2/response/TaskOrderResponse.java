/*
 * Typed model of the task order response, nested like the other responses here. The TraceResponse
 * subclass holds OuterData, a status envelope of canRetry, errorCode and errorMsg around
 * TaskOrderData. TaskOrderData carries two independent lists: collect orders as the library's
 * Taking model and delivery orders as DeliveryOrderListDTO. Every DeliveryOrderListDTO field is a
 * String, including those whose names end in Millis.
 */
package com.weldaro.rider.activity.fragment.assistv2.response;

import com.milavan.component.base.TraceResponse;
import com.milavan.component.itemview.data.Taking;

import java.util.List;

public class TaskOrderResponse extends TraceResponse {


    /**
     * The payload. Either list stays null unless set, so callers check both before iterating.
     */
    public static class TaskOrderData {

        /**
         * Uses the library's Taking model rather than a DTO declared here, so its fields come from
         * that type.
         */
        private List<Taking> collectOrderList;
        private List<DeliveryOrderListDTO> deliveryOrderList;

        public List<Taking> getCollectOrderList() {
            return collectOrderList;
        }

        public void setCollectOrderList(List<Taking> collectOrderList) {
            this.collectOrderList = collectOrderList;
        }

        public List<DeliveryOrderListDTO> getDeliveryOrderList() {
            return deliveryOrderList;
        }

        public void setDeliveryOrderList(List<DeliveryOrderListDTO> deliveryOrderList) {
            this.deliveryOrderList = deliveryOrderList;
        }


        /**
         * One delivery order. The sample in the comment lists only some keys, mostly empty, with
         * orderSource 3. The fields for order id, order info, address info, receiver contact, site
         * id and the plain waybill number are mapped but do not appear in the sample.
         */
        public static class DeliveryOrderListDTO {
            /**
             * accessWaybillMillis :
             * arriveSiteMillis :
             * cardId :
             * customerCode :
             * exceptionCode :
             * operateRecord :
             * operatorId :
             * orderPickMillis :
             * orderSource : 3
             * presaleSinkInfo :
             * requireDeliveryMillis :
             * serviceInfo :
             * status :
             * terminalBizType :
             * waveNo :
             * waybillNoMd5 :
             */

            private String accessWaybillMillis;
            /**
             * Held as a single String; this class does not split it into parts.
             */
            private String addressInfo;
            private String arriveSiteMillis;
            private String cardId;
            private String customerCode;
            private String exceptionCode;
            private String operateRecord;
            private String operatorId;
            private String orderId;
            private String orderInfo;
            private String orderPickMillis;
            /**
             * The sample has the text "3", so compare with the string "3", not the number 3.
             */
            private String orderSource;
            private String presaleSinkInfo;
            /**
             * Receiver name, mobile and address are three separate Strings. Nothing checks that
             * they belong together or that they are filled.
             */
            private String receiverAddress;
            private String receiverMobile;
            private String receiverName;
            /**
             * Like the other Millis fields, this is a String that the sample shows empty.
             * Long.parseLong throws NumberFormatException on empty text, so check the value before
             * parsing.
             */
            private String requireDeliveryMillis;
            private String serviceInfo;
            private String siteId;
            /**
             * Status values are not interpreted here; the value is passed through as text.
             */
            private String status;
            private String terminalBizType;
            private String waveNo;
            /**
             * waybillNo and waybillNoMd5 are set separately. Nothing here computes one from the
             * other, so changing one leaves the other as it was.
             */
            private String waybillNo;
            private String waybillNoMd5;

            public String getAccessWaybillMillis() {
                return accessWaybillMillis;
            }

            public void setAccessWaybillMillis(String accessWaybillMillis) {
                this.accessWaybillMillis = accessWaybillMillis;
            }

            public String getAddressInfo() {
                return addressInfo;
            }

            public void setAddressInfo(String addressInfo) {
                this.addressInfo = addressInfo;
            }

            public String getArriveSiteMillis() {
                return arriveSiteMillis;
            }

            public void setArriveSiteMillis(String arriveSiteMillis) {
                this.arriveSiteMillis = arriveSiteMillis;
            }

            public String getCardId() {
                return cardId;
            }

            public void setCardId(String cardId) {
                this.cardId = cardId;
            }

            public String getCustomerCode() {
                return customerCode;
            }

            public void setCustomerCode(String customerCode) {
                this.customerCode = customerCode;
            }

            public String getExceptionCode() {
                return exceptionCode;
            }

            public void setExceptionCode(String exceptionCode) {
                this.exceptionCode = exceptionCode;
            }

            public String getOperateRecord() {
                return operateRecord;
            }

            public void setOperateRecord(String operateRecord) {
                this.operateRecord = operateRecord;
            }

            public String getOperatorId() {
                return operatorId;
            }

            public void setOperatorId(String operatorId) {
                this.operatorId = operatorId;
            }

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public String getOrderInfo() {
                return orderInfo;
            }

            public void setOrderInfo(String orderInfo) {
                this.orderInfo = orderInfo;
            }

            public String getOrderPickMillis() {
                return orderPickMillis;
            }

            public void setOrderPickMillis(String orderPickMillis) {
                this.orderPickMillis = orderPickMillis;
            }

            public String getOrderSource() {
                return orderSource;
            }

            public void setOrderSource(String orderSource) {
                this.orderSource = orderSource;
            }

            public String getPresaleSinkInfo() {
                return presaleSinkInfo;
            }

            public void setPresaleSinkInfo(String presaleSinkInfo) {
                this.presaleSinkInfo = presaleSinkInfo;
            }

            public String getReceiverAddress() {
                return receiverAddress;
            }

            public void setReceiverAddress(String receiverAddress) {
                this.receiverAddress = receiverAddress;
            }

            public String getReceiverMobile() {
                return receiverMobile;
            }

            public void setReceiverMobile(String receiverMobile) {
                this.receiverMobile = receiverMobile;
            }

            public String getReceiverName() {
                return receiverName;
            }

            public void setReceiverName(String receiverName) {
                this.receiverName = receiverName;
            }

            public String getRequireDeliveryMillis() {
                return requireDeliveryMillis;
            }

            public void setRequireDeliveryMillis(String requireDeliveryMillis) {
                this.requireDeliveryMillis = requireDeliveryMillis;
            }

            public String getServiceInfo() {
                return serviceInfo;
            }

            public void setServiceInfo(String serviceInfo) {
                this.serviceInfo = serviceInfo;
            }

            public String getSiteId() {
                return siteId;
            }

            public void setSiteId(String siteId) {
                this.siteId = siteId;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getTerminalBizType() {
                return terminalBizType;
            }

            public void setTerminalBizType(String terminalBizType) {
                this.terminalBizType = terminalBizType;
            }

            public String getWaveNo() {
                return waveNo;
            }

            public void setWaveNo(String waveNo) {
                this.waveNo = waveNo;
            }

            public String getWaybillNo() {
                return waybillNo;
            }

            public void setWaybillNo(String waybillNo) {
                this.waybillNo = waybillNo;
            }

            public String getWaybillNoMd5() {
                return waybillNoMd5;
            }

            public void setWaybillNoMd5(String waybillNoMd5) {
                this.waybillNoMd5 = waybillNoMd5;
            }
        }
    }

    /**
     * Same envelope shape as the OuterData of the other responses, but its own class.
     */
    public static class OuterData {
        /**
         * canRetry : true
         * errorCode :
         * errorMsg :
         */


        private String canRetry;
        private TaskOrderData data;
        private String errorCode;
        private String errorMsg;

        /**
         * Held as text, "true" in the sample, so compare with "true".equals(...).
         */
        public String getCanRetry() {
            return canRetry;
        }

        public void setCanRetry(String canRetry) {
            this.canRetry = canRetry;
        }

        public TaskOrderData getData() {
            return data;
        }

        public void setData(TaskOrderData data) {
            this.data = data;
        }

        public String getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(String errorCode) {
            this.errorCode = errorCode;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }
    }

    /**
     * Package-private; setData and getData are the public access.
     */
    OuterData data;

    /**
     * Narrows the return type to OuterData, so callers need no cast.
     */
    @Override
    public OuterData getData() {
        return data;
    }

    public void setData(OuterData data) {
        this.data = data;
    }
}
