/*
 * Mirrors CallHandlerInfo.ParamsBean inside a single params wrapper and has no handler name or
 * callbacks. It reuses CallHandlerInfo's ButtonsBean and NaviInfo, so both classes share one shape
 * for buttons and navigation targets.
 */
package com.weldaro.rider.model;

import java.io.Serializable;
import java.util.List;

public class CallHandlerInfoWeex implements Serializable {
    private static final long serialVersionUID = 1L;

    public CallHandlerInfoWeex.ParamsBean params;

    public static class ParamsBean implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Unlike CallHandlerInfo, this inner params is a plain string rather than a ForwardParams
         * object.
         */
        public String params;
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
        public List<CallHandlerInfo.ParamsBean.ButtonsBean> buttons;
        public String title;
        public String message;
        public CallHandlerInfo.ParamsBean.ButtonsBean button;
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
        public CallHandlerInfo.ParamsBean.NaviInfo naviInfo;
        public String ability;
        /**
         * path exists only in this variant.
         */
        public String path;
    }
}
