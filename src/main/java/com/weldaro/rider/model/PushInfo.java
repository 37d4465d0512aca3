/*
 * A push message with title, desc, an int ftype and a nested PushParam of extra fields.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class PushInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public PushParam param;
    public String fto;
    public String title;
    public String desc;
    public int ftype;

    /**
     * Static nested holder; intParam is a String despite its name, so it must be parsed before
     * numeric use.
     */
    public static class PushParam implements Serializable {
        private static final long serialVersionUID = 1L;

        public String strParam;
        public String intParam;
        public String imgUrl;
        public String url;
        public String rid;
        public String oid;
        public int lt;
        public String msgId;
    }
}
