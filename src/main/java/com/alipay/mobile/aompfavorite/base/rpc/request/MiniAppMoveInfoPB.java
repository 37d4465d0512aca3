/*
 * Holds one app's move info as a Wire message: app id, name, icon URL and an extension string map.
 * Fields are filled directly or by passing a TAG_ constant and a value to fillTagValue. equals and
 * hashCode read the same four fields in tag order. hashCode caches its result in the inherited
 * field once it is non-zero, so fields should be set before the first call.
 */
package com.alipay.mobile.aompfavorite.base.rpc.request;

import com.alipay.mobile.aompfavorite.base.rpc.MapStringString;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class MiniAppMoveInfoPB extends Message {

    public static final String DEFAULT_APPID = "";
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_ICONURL = "";

    /**
     * Tag数值范围：[1, 2, 3, 4]
     */
    public static final int TAG_APPID = 1;

    public static final int TAG_NAME = 2;

    public static final int TAG_ICONURL = 3;

    public static final int TAG_EXTINFO = 4;

    /**
     * Tags 1 to 4 are shared with the TAG_ constants, which fillTagValue uses to choose the field
     * to set.
     */
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String appId;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String name;

    /**
     * Icon Url
     */
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String iconUrl;

    @ProtoField(tag = 4)
    public MapStringString extInfo;

    @SuppressWarnings("unused")
    public MiniAppMoveInfoPB(){
    }

    public MiniAppMoveInfoPB(MiniAppMoveInfoPB pb){
        super(pb);
        if(pb == null) return;
        this.appId = pb.appId;
        this.name = pb.name;
        this.iconUrl = pb.iconUrl;
        // extInfo is copied as a reference, so changes to the map show through both messages.
        this.extInfo = pb.extInfo;
    }


    public MiniAppMoveInfoPB fillTagValue(int tag, Object value) {
        switch (tag) {
            // An unmatched tag falls through all cases and returns this unchanged, and a wrong
            // value type throws ClassCastException.
            case TAG_APPID:
                this.appId = (String) value;
                break;
            case TAG_NAME:
                this.name = (String) value;
                break;
            case TAG_ICONURL:
                this.iconUrl = (String) value;
                break;
            case TAG_EXTINFO:
                this.extInfo = (MapStringString) value;
                break;
        }
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MiniAppMoveInfoPB)) {
            return false;
        }
        MiniAppMoveInfoPB o = (MiniAppMoveInfoPB) obj;
        // The chain returns false at the first field that differs, following tag order.
        return equals(appId, o.appId)
                && equals(name, o.name)
                && equals(iconUrl, o.iconUrl)
                && equals(extInfo, o.extInfo);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // A stored zero means "compute now". A message with all fields null hashes to 0, so it is
        // recomputed each time.
        if (result == 0) {
            // Each earlier field is multiplied by 37 once per later field, so with only iconUrl
            // "a" the result is 97*37 = 3589.
            result = (appId != null ? appId.hashCode() : 0);
            result = result * 37 + (name != null ? name.hashCode() : 0);
            result = result * 37 + (iconUrl != null ? iconUrl.hashCode() : 0);
            result = result * 37 + (extInfo != null ? extInfo.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

}
