/*
 * Describes one mini app as a Wire protobuf message, with appId, name, iconUrl and slogan strings
 * and an extInfo MapStringString under tags 1 to 5. Fields are set one tag at a time through
 * fillTagValue or taken from another instance by the copy constructor. equals and hashCode walk
 * the same five fields in the same order, so equal messages hash alike.
 */
package com.alipay.mobile.aompfavorite.base.rpc.result;

import com.alipay.mobile.aompfavorite.base.rpc.MapStringString;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * @ClassName: MiniAppInfoPB
 */
public final class MiniAppInfoPB extends Message {

    public static final String DEFAULT_APPID = "";
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_ICONURL = "";
    public static final String DEFAULT_SLOGAN = "";
    /**
     * Each TAG_ value matches the tag in the ProtoField annotation of its field.
     */
    public static final int TAG_APPID = 1;
    public static final int TAG_NAME = 2;
    public static final int TAG_ICONURL = 3;
    public static final int TAG_SLOGAN = 4;
    public static final int TAG_EXTINFO = 5;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String appId;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String name;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String iconUrl;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String slogan;
    /**
     * Tag 5 holds a nested MapStringString. Unlike the string fields, its annotation names no
     * Datatype.
     */
    @ProtoField(tag = 5)
    public MapStringString extInfo;

    /**
     * After super(pb), a null pb leaves all fields null. extInfo is assigned by reference, so the
     * new object and pb share one MapStringString instance.
     */
    public MiniAppInfoPB(MiniAppInfoPB pb) {
        super(pb);
        if (pb == null) {
            return;
        }
        appId = pb.appId;
        name = pb.name;
        iconUrl = pb.iconUrl;
        slogan = pb.slogan;
        extInfo = pb.extInfo;
    }

    public MiniAppInfoPB() {
    }

    /**
     * Assigns value to the field with the matching tag and returns this for chaining. Unknown tags
     * are ignored. Tags 1 to 4 expect a String and tag 5 a MapStringString, or the cast throws
     * ClassCastException.
     */
    public MiniAppInfoPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_APPID:
                appId = (String) value;
                break;
            case TAG_NAME:
                name = (String) value;
                break;
            case TAG_ICONURL:
                iconUrl = (String) value;
                break;
            case TAG_SLOGAN:
                slogan = (String) value;
                break;
            case TAG_EXTINFO:
                extInfo = (MapStringString) value;
                break;
        }

        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof MiniAppInfoPB)) {
            return false;
        }

        MiniAppInfoPB o = (MiniAppInfoPB) obj;
        return equals(appId, o.appId)
                && equals(name, o.name)
                && equals(iconUrl, o.iconUrl)
                && equals(slogan, o.slogan)
                && equals(extInfo, o.extInfo);
    }

    @Override
    public int hashCode() {
        // The running value is multiplied by 37 before each field's hash is added, with null
        // counting as 0. With all fields null the result is 0, which looks the same as "not
        // computed", so it is recomputed on each call.
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            hashCode = (appId != null ? appId.hashCode() : 0);
            hashCode = hashCode * 37 + (name != null ? name.hashCode() : 0);
            hashCode = hashCode * 37 + (iconUrl != null ? iconUrl.hashCode() : 0);
            hashCode = hashCode * 37 + (slogan != null ? slogan.hashCode() : 0);
            hashCode = hashCode * 37 + (extInfo != null ? extInfo.hashCode() : 0);
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
