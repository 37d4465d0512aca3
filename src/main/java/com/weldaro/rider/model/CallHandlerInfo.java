/*
 * Describes a named handler call with success and failure callback names and one parameter bag.
 * ParamsBean is a flat set of optional strings plus three nested beans: ButtonsBean for one button
 * or a list of buttons, NaviInfo for a navigation target, and ForwardParams for a forward target.
 * All nested types are static, so each can be built and serialized without an enclosing instance.
 */
package com.weldaro.rider.model;

import java.io.Serializable;
import java.util.List;

public class CallHandlerInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String onSuccess;
    public ParamsBean params;
    public String onFail;
    public String name;

    /**
     * Each nested bean implements Serializable, because Java serialization of the outer object
     * fails on any field whose value is not serializable.
     */
    public static class ParamsBean implements Serializable {
        private static final long serialVersionUID = 1L;

        public ForwardParams params;
        public String topage;
        public String number;
        public String reason;
        public String code;
        public String type;
        public String photoMode;
        public String cameraType;
        public String checkId;
        public String forwardUrl;
        public String deadline;
        public String data;
        public List<ButtonsBean> buttons;
        public String title;
        public String message;
        public ButtonsBean button;
        public String titleBarStyle;
        public String leftClick;
        public String imgUrl;
        public String dataUrl;
        public String desc;
        public String link;
        public String animate;
        public String extraMsg;
        public String tell;
        public String address;
        public String typeid;
        /**
         * lat and lng here are strings, unlike the double coordinates in NaviInfo, so they must be
         * converted before numeric use.
         */
        public String lat;
        public String lng;
        public String name;
        public String statiionid;
        public String url;
        public String text;
        public String event;
        public String webviewId;
        public String requestParams;
        public String ua;
        public String userToken;
        public String mtopParams;
        public NaviInfo naviInfo;
        public String ability;

        /**
         * One button: visible is an int and redIcon a boolean; the rest are strings, including the
         * colour and the click handler name.
         */
        public static class ButtonsBean implements Serializable {
            private static final long serialVersionUID = 1L;

            public String text;
            public String onClick;
            public String data;
            public int visible;
            public String image;
            public String color;
            public boolean redIcon;
            public String rightIcon;
        }

        /**
         * A navigation target whose coordinates are doubles, with an address string.
         */
        public static class NaviInfo implements Serializable {
            private static final long serialVersionUID = 1L;

            public String address;
            public double lat;
            public double lng;
        }

        /**
         * code is the only int; every id in this bean, including orderId and shopId, is a string.
         */
        public static class ForwardParams implements Serializable {
            private static final long serialVersionUID = 1L;

            public String imgUrl;
            public String name;
            public String orderId;
            public int code;
            public String taskName;
            public String platformName;
            public String platformId;
            public String transporterId;
            public String orderType;
            public String needCheckPlatform;
            public String shopId;
        }
    }
}
