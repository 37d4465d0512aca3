/*
 * Holds one assistant message as plain fields, built from parsed replies or from text alone. A
 * message keeps its answer text, the search and print details in ExtInfoDTO, and its order cards
 * as OrderCardDetail entries. Each card derives a status label and a print-time string from
 * printStatus and timeStamp. deepCopy gives an editable copy of a card through a JSON round trip.
 */
package com.milavan.component.bean;

import com.alibaba.fastjson.JSON;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The content of one assistant chat message: its answer text, the order cards it found
 * (resultType "CARD"), quick-reply items, and extra search/print info.
 */
public class ChatContent {

    private String recordId;
    private String resultType;
    private String answerText;
    /**
     * Null when the reply carries no extra info, so callers must check it before reading search or
     * print details.
     */
    private ExtInfoDTO extInfo;
    /**
     * Null, not empty, when no cards were set.
     */
    private List<OrderCardDetail> orderCardDTOList;
    private List<ScrollItemBean> scrollItemBeans;

    /**
     * This no-argument constructor lets JSON parsing create an empty message before filling its
     * fields through the setters.
     */
    public ChatContent() {
    }

    /**
     * Builds a text-only message. Every other field stays null, including resultType and the card
     * list.
     */
    public ChatContent(String answerText) {
        this.answerText = answerText;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getResultType() {
        return resultType;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    public String getAnswerText() {
        return answerText;
    }

    public void setAnswerText(String answerText) {
        this.answerText = answerText;
    }

    public ExtInfoDTO getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(ExtInfoDTO extInfo) {
        this.extInfo = extInfo;
    }

    public List<OrderCardDetail> getOrderCardDTOList() {
        return orderCardDTOList;
    }

    public void setOrderCardDTOList(List<OrderCardDetail> orderCardDTOList) {
        this.orderCardDTOList = orderCardDTOList;
    }

    public List<ScrollItemBean> getScrollItemBeans() {
        return scrollItemBeans;
    }

    public void setScrollItemBeans(List<ScrollItemBean> scrollItemBeans) {
        this.scrollItemBeans = scrollItemBeans;
    }

    /**
     * Search terms for the order finder, and the pick-up code for printing.
     */
    public static class ExtInfoDTO {
        /**
         * searchBizType and searchCondition are kept as the reply gives them. Nothing in this
         * class checks or changes them.
         */
        private String searchBizType;
        private String searchCondition;
        /**
         * The message-level pick-up code. Each OrderCardDetail also carries its own gotCode.
         */
        private String gotCode;

        public String getSearchBizType() {
            return searchBizType;
        }

        public void setSearchBizType(String searchBizType) {
            this.searchBizType = searchBizType;
        }

        public String getSearchCondition() {
            return searchCondition;
        }

        public void setSearchCondition(String searchCondition) {
            this.searchCondition = searchCondition;
        }

        public String getGotCode() {
            return gotCode;
        }

        public void setGotCode(String gotCode) {
            this.gotCode = gotCode;
        }
    }

    /**
     * One order card in a message. printStatus: 0 not printed, 1 printing, 2 printed, 3 an entry
     * of the print record.
     */
    public static class OrderCardDetail {
        private String orderId;
        private String cardId;
        private String bizType;
        private String waybillNo;
        private String senderName;
        private String senderAddress;
        private String senderCityName;
        private String receiverName;
        private String receiverAddress;
        private String receiverCityName;
        /**
         * The labels of the buttons to show on the card. Null when none were sent.
         */
        private List<String> buttonList;
        private String gotCode;
        /**
         * Defaults to 0, the not-printed state, when the reply omits it.
         */
        private int printStatus;
        /**
         * Epoch milliseconds of the print. Zero or below means no print time, which getTimeFormat
         * shows as an empty string.
         */
        private long timeStamp;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getCardId() {
            return cardId;
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }

        public String getBizType() {
            return bizType;
        }

        public void setBizType(String bizType) {
            this.bizType = bizType;
        }

        public String getWaybillNo() {
            return waybillNo;
        }

        public void setWaybillNo(String waybillNo) {
            this.waybillNo = waybillNo;
        }

        public String getSenderName() {
            return senderName;
        }

        public void setSenderName(String senderName) {
            this.senderName = senderName;
        }

        public String getSenderAddress() {
            return senderAddress;
        }

        public void setSenderAddress(String senderAddress) {
            this.senderAddress = senderAddress;
        }

        public String getSenderCityName() {
            return senderCityName;
        }

        public void setSenderCityName(String senderCityName) {
            this.senderCityName = senderCityName;
        }

        public String getReceiverName() {
            return receiverName;
        }

        public void setReceiverName(String receiverName) {
            this.receiverName = receiverName;
        }

        public String getReceiverAddress() {
            return receiverAddress;
        }

        public void setReceiverAddress(String receiverAddress) {
            this.receiverAddress = receiverAddress;
        }

        public String getReceiverCityName() {
            return receiverCityName;
        }

        public void setReceiverCityName(String receiverCityName) {
            this.receiverCityName = receiverCityName;
        }

        public List<String> getButtonList() {
            return buttonList;
        }

        public void setButtonList(List<String> buttonList) {
            this.buttonList = buttonList;
        }

        public String getGotCode() {
            return gotCode;
        }

        public void setGotCode(String gotCode) {
            this.gotCode = gotCode;
        }

        public int getPrintStatus() {
            return printStatus;
        }

        public void setPrintStatus(int printStatus) {
            this.printStatus = printStatus;
        }

        public long getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(long timeStamp) {
            this.timeStamp = timeStamp;
        }

        public String getPrintStatusDesc() {
            // Statuses 2 and 3 share the printed label, so a card from the print record reads the
            // same as a freshly printed one. Any status outside 0 to 3 gives an empty string.
            switch (printStatus) {
                case 0:
                    return "未打印";
                case 1:
                    return "打印中";
                case 2:
                case 3:
                    return "已打印";
                default:
                    return "";
            }
        }

        /**
         * The print time as HH:mm:ss, empty before any print.
         */
        public String getTimeFormat() {
            // A new formatter is made on each call, so no SimpleDateFormat instance is shared. It
            // uses the device's default time zone. Example: a timestamp of 0 gives "", and any
            // positive value gives something like 14:05:09.
            return timeStamp <= 0 ? "" : new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date(timeStamp));
        }

        public OrderCardDetail deepCopy() {
            // Writes the card to JSON and parses it into a new instance through the implicit
            // no-argument constructor. Editing the copy's fields or its new buttonList leaves the
            // original unchanged.
            return JSON.parseObject(JSON.toJSONString(this), OrderCardDetail.class);
        }
    }
}
