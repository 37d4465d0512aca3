/*
 * Plain data holder for one call request coming from script: a name and module pair, two strings
 * named onSuccess and onFail, and a nested ParamsBean that gathers every argument any call might
 * carry into one flat set of public fields. It has no behaviour and no validation. Whatever fills
 * it decides which fields are set; the rest keep Java defaults.
 */
package com.weldaro.phone.android.mobilesdk.common_weex.model;

public class WeexCallHandler {
    public String name;
    /**
     * May be null when a request carries no arguments, so read its fields only after a null check.
     */
    public ParamsBean params;
    public String module;
    public String onSuccess;
    public String onFail;

    /**
     * Inner non-static class, so Java allows creating an instance only through an enclosing
     * WeexCallHandler instance.
     */
    public class ParamsBean {
        public String channel;
        public String parameter;
        public String url;
        public String eventName;
        public String title;
        public String message;
        public String type;
        public String urlFlag;
        public String phoneNum;
        /**
         * Unset int fields such as urlType, eventNumber, index, marginTop, capacityType and
         * routerType read as 0, and unset booleans as false, so 0 cannot be told apart from
         * absent.
         */
        public int urlType;
        public String paramStr;
        public boolean state;
        public String dataUrl;
        public int eventNumber;
        public String path;
        public int index;
        public String orderId;
        public String shopId;
        public String limitinfo;
        public String preparedOrderNum;
        public String lat;
        public String lng;
        public String riderinfo;
        public String notifyId;
        public String msg;
        public String name;
        public String platformId;
        public String platformName;
        public String cancel;
        public String confirm;
        public String data;
        public boolean touchOutsideCancel;
        public String paymentUrl;
        public String scanTitle;
        public String canTakePhoto;
        public String balance;
        public String hostName;
        public String transporterId;
        public String taskId;
        public String transporterType;
        public String groupId;
        public String batchId;
        public String orderType;
        public String tabName;
        public int marginTop;
        public String params;
        public String paramsJson;
        public String picType;
        public int capacityType;
        public int routerType;
    }
}
