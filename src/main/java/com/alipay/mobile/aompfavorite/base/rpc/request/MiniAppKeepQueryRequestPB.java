/*
 * A Wire protobuf message with a string appId at tag 1 and a nested MapStringString extraInfo at
 * tag 3; no field uses tag 2. Fields are set directly, by the copy constructor, or by
 * fillTagValue, and equals and the cached hashCode cover both.
 */
package com.alipay.mobile.aompfavorite.base.rpc.request;

import com.alipay.mobile.aompfavorite.base.rpc.MapStringString;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class MiniAppKeepQueryRequestPB extends Message {

    /**
     * This is a declared default only; appId starts null, not empty.
     */
    public static final String DEFAULT_APPID = "";
    public static final int TAG_APPID = 1;
    public static final int TAG_EXTRAINFO = 3;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String appId;
    @ProtoField(tag = 3)
    public MapStringString extraInfo;

    public MiniAppKeepQueryRequestPB() {

    }

    public MiniAppKeepQueryRequestPB(MiniAppKeepQueryRequestPB builder) {
        super((Message) builder);
        if (builder != null) {
            this.appId = builder.appId;
            // Both values are assigned by reference from the builder; a null builder leaves them
            // null.
            this.extraInfo = builder.extraInfo;
        }
    }

    public MiniAppKeepQueryRequestPB fillTagValue(int i, Object obj) {
        if (i == 1) {
            // Tag 2 has no field and falls through like any other unknown tag, so fillTagValue(2,
            // x) changes nothing.
            this.appId = (String) obj;
        } else if (i == 3) {
            this.extraInfo = (MapStringString) obj;
        }
        return this;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MiniAppKeepQueryRequestPB)) {
            return false;
        }
        MiniAppKeepQueryRequestPB miniAppKeepQueryRequestPB = (MiniAppKeepQueryRequestPB) obj;
        return equals(this.appId, miniAppKeepQueryRequestPB.appId) && equals(this.extraInfo, miniAppKeepQueryRequestPB.extraInfo);
    }

    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Example: appId "a" (hash 97) with no extraInfo gives 97 × 37 + 0 = 3589. With both
        // fields null the hash is 0, which is never cached.
        int hashCode = ((this.appId != null ? this.appId.hashCode() : 0) * 37) + (this.extraInfo != null ? this.extraInfo.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }
}
