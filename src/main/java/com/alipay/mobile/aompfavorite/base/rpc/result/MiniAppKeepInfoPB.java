/*
 * Describes one kept mini app as a Wire protobuf message, with appId, name, iconUrl, an isTop flag
 * and an extInfo MapStringString under tags 1 to 5. MiniAppKeepQueryResultPB carries these in its
 * repeated list. Instances are filled through fillTagValue or the copy constructor. equals and
 * hashCode compare the same five fields.
 */
package com.alipay.mobile.aompfavorite.base.rpc.result;

import com.alipay.mobile.aompfavorite.base.rpc.MapStringString;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * @ClassName: MiniAppKeepInfoPB
 */
public final class MiniAppKeepInfoPB extends Message {

    public static final String DEFAULT_APPID = "";
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_ICONURL = "";
    /**
     * The DEFAULT_ values are not assigned to the fields here. A new instance has isTop null, not
     * false.
     */
    public static final Boolean DEFAULT_ISTOP = false;
    public static final int TAG_APPID = 1;
    public static final int TAG_NAME = 2;
    public static final int TAG_ICONURL = 3;
    public static final int TAG_ISTOP = 4;
    public static final int TAG_EXTINFO = 5;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String appId;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String name;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String iconUrl;
    @ProtoField(tag = 4, type = Message.Datatype.BOOL)
    public Boolean isTop;
    @ProtoField(tag = 5)
    public MapStringString extInfo;

    /**
     * A null pb returns right after super(pb) with all fields null. extInfo is shared by reference
     * with pb rather than rebuilt.
     */
    public MiniAppKeepInfoPB(MiniAppKeepInfoPB pb) {
        super(pb);
        if (pb == null) {
            return;
        }
        appId = pb.appId;
        name = pb.name;
        iconUrl = pb.iconUrl;
        isTop = pb.isTop;
        extInfo = pb.extInfo;
    }

    public MiniAppKeepInfoPB() {
    }

    /**
     * Sets the field whose tag matches and returns this. Tag 4 expects a Boolean, and a value of
     * another type throws ClassCastException. Tags outside 1 to 5 leave the object unchanged.
     */
    public MiniAppKeepInfoPB fillTagValue(int tag, Object value) {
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
            case TAG_ISTOP:
                isTop = (Boolean) value;
                break;
            case TAG_EXTINFO:
                extInfo = (MapStringString) value;
                break;
        }

        return this;
    }

    @Override
    public boolean equals(Object obj) {
        // The identity check comes first. The instanceof test then rejects null and other message
        // types.
        if (obj == this) return true;
        if (!(obj instanceof MiniAppKeepInfoPB)) {
            return false;
        }

        MiniAppKeepInfoPB o = (MiniAppKeepInfoPB) obj;
        return equals(appId, o.appId)
                && equals(name, o.name)
                && equals(iconUrl, o.iconUrl)
                && equals(isTop, o.isTop)
                && equals(extInfo, o.extInfo);
    }

    @Override
    public int hashCode() {
        // A null isTop adds 0, while Boolean false adds 1237 and true adds 1231. An unset flag and
        // false therefore give different hashes.
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            hashCode = (appId != null ? appId.hashCode() : 0);
            hashCode = hashCode * 37 + (name != null ? name.hashCode() : 0);
            hashCode = hashCode * 37 + (iconUrl != null ? iconUrl.hashCode() : 0);
            hashCode = hashCode * 37 + (isTop != null ? isTop.hashCode() : 0);
            hashCode = hashCode * 37 + (extInfo != null ? extInfo.hashCode() : 0);
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
