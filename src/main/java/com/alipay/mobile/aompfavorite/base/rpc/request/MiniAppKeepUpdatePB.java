/*
 * Holds an update message made of an app id, an action, a biz type and an extra string map, each
 * bound to a Wire tag. Values arrive either by direct field writes or through fillTagValue, which
 * maps a TAG_ constant to its field. The copy constructor, equals and hashCode all walk the same
 * four fields in tag order, and hashCode stores its first non-zero result in the inherited
 * hashCode field for later calls.
 */
package com.alipay.mobile.aompfavorite.base.rpc.request;

import com.alipay.mobile.aompfavorite.base.rpc.MapStringString;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class MiniAppKeepUpdatePB extends Message {

    public static final String DEFAULT_APPID = "";
    public static final String DEFAULT_ACTION = "";
    public static final String DEFAULT_BIZTYPE = "";

    /**
     * Tag数值范围：[1, 2, 3, 4]
     */
    public static final int TAG_APPID = 1;

    public static final int TAG_ACTION = 2;

    public static final int TAG_BIZTYPE = 3;

    public static final int TAG_EXTRAINFO = 4;

    /**
     * Tags 1 to 4 here must agree with TAG_APPID through TAG_EXTRAINFO, or fillTagValue would
     * write a different field than the one the tag encodes.
     */
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String appId;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String action;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String bizType;

    @ProtoField(tag = 4)
    public MapStringString extraInfo;

    @SuppressWarnings("unused")
    public MiniAppKeepUpdatePB(){
    }

    public MiniAppKeepUpdatePB(MiniAppKeepUpdatePB pb){
        super(pb);
        if(pb == null) return;
        this.appId = pb.appId;
        this.action = pb.action;
        this.bizType = pb.bizType;
        // extraInfo is not duplicated: both messages point at the same MapStringString afterwards.
        this.extraInfo = pb.extraInfo;
    }


    public MiniAppKeepUpdatePB fillTagValue(int tag, Object value) {
        switch (tag) {
            // An unmatched tag is ignored without error, and a value of the wrong type throws
            // ClassCastException from the cast.
            case TAG_APPID:
                this.appId = (String) value;
                break;
            case TAG_ACTION:
                this.action = (String) value;
                break;
            case TAG_BIZTYPE:
                this.bizType = (String) value;
                break;
            case TAG_EXTRAINFO:
                this.extraInfo = (MapStringString) value;
                break;
        }
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MiniAppKeepUpdatePB)) {
            return false;
        }
        MiniAppKeepUpdatePB o = (MiniAppKeepUpdatePB) obj;
        // Fields are compared in tag order, and the first mismatch ends the comparison.
        return equals(appId, o.appId)
                && equals(action, o.action)
                && equals(bizType, o.bizType)
                && equals(extraInfo, o.extraInfo);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // Zero doubles as "not cached", so any message whose hash comes out as zero is rehashed on
        // each call, for example one with every field null.
        if (result == 0) {
            // Worked example with appId "a" and the rest null: 97 is multiplied by 37 three times,
            // giving 97*50653 = 4913341.
            result = (appId != null ? appId.hashCode() : 0);
            result = result * 37 + (action != null ? action.hashCode() : 0);
            result = result * 37 + (bizType != null ? bizType.hashCode() : 0);
            result = result * 37 + (extraInfo != null ? extraInfo.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

}
