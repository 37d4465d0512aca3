/*
 * Mutable record of one incoming call. The module and name strings pick the action, onFail and
 * onSuccess are passed back as strings, and a ParamsBean carries the arguments. Nothing here
 * assigns values, so any field the sender leaves out keeps its Java default (null, 0 or false).
 */
package com.weldaro.rider.weex.model;

public class WeexCallHandler {

    public String module;
    public String name;
    public String onFail;
    public String onSuccess;
    /**
     * Stays null until assigned, because no constructor or initializer creates it.
     */
    public ParamsBean params;

    /**
     * This is a non-static inner class, so each instance holds a reference to an enclosing
     * WeexCallHandler, and a plain new ParamsBean() needs one in scope.
     */
    public class ParamsBean {
        public String shopId;
        public String type;
        public String riderinfo;
        public String limitinfo;
        public String orderId;
        public String taskId;
        public String params;
        public String paramsJson;
        public String msg;
        public String platformId;
        public String platformName;
        public String transporterType;
        public String transporterId;
        /**
         * capacityType, routerType, index, eventNumber, marginTop and urlType are primitives, so
         * an absent value reads as 0 and cannot be told apart from a real 0.
         */
        public int capacityType;
        public int routerType;
        public String scanTitle;
        /**
         * lat and lng are strings here, unlike DLatLng's int fields, so numeric use needs parsing
         * and must handle null.
         */
        public String lat;
        public String lng;
        public String name;
        public String channel;
        public String orderType;
        public String batchId;
        public String buttonText;
        public int index;
        public String tabName;
        public String confirm;
        public String cancel;
        public String url;
        public String message;
        public String title;
        public String notifyId;
        public String preparedOrderNum;
        public String data;
        public String path;
        public String phoneNum;
        public String eventName;
        public int eventNumber;
        public String paymentUrl;
        public String hostName;

        public int marginTop;
        /**
         * state and touchOutsideCancel read false when unset.
         */
        public boolean state;
        public String groupId;
        public String paramStr;
        public String previewImageType;
        public String picType;
        public int urlType;
        public String urlFlag;
        public String dataUrl;
        public String balance;
        public boolean touchOutsideCancel;
        public String parameter;

        public String canTakePhoto;
        public String tips;


    }
}
