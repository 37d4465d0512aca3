/*
 * Holds a request message carrying a list of app ids, a biz type and an extra string map, each
 * tied to a Wire tag through its annotation. Callers set fields directly or through fillTagValue,
 * which is keyed on the TAG_ constants. equals compares all three fields, and hashCode computes
 * its value once and stores it in the inherited hashCode field.
 */
package com.alipay.mobile.aompfavorite.base.rpc.request;

import com.alipay.mobile.aompfavorite.base.rpc.MapStringString;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MiniAppKeepRpcRequestPB extends Message {

    public static final String DEFAULT_BIZTYPE = "";
    public static final List<String> DEFAULT_APPIDS = Collections.emptyList();

    /**
     * Tag数值范围：[4, 5, 6]
     */
    public static final int TAG_APPIDS = 4;

    public static final int TAG_BIZTYPE = 5;

    public static final int TAG_EXTRAINFO = 6;

    /**
     * Each tag here must match its TAG_ constant: fillTagValue dispatches on the constants, while
     * encoding follows these annotations.
     */
    @ProtoField(label = Label.REPEATED, tag = 4, type = Datatype.STRING)
    public List<String> appIds;


    @ProtoField(tag = 5, type = Datatype.STRING)
    public String bizType;


    @ProtoField(tag = 6)
    public MapStringString extraInfo;

    @SuppressWarnings("unused")
    public MiniAppKeepRpcRequestPB(){
    }

    public MiniAppKeepRpcRequestPB(MiniAppKeepRpcRequestPB pb){
        super(pb);
        if(pb == null) return;
        this.appIds = copyOf(pb.appIds);
        this.bizType = pb.bizType;
        // extraInfo is assigned by reference, so the copy and its source share one map object.
        this.extraInfo = pb.extraInfo;
    }


    public MiniAppKeepRpcRequestPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_APPIDS:
                // A tag with no matching case leaves the message unchanged, and a value of the
                // wrong type throws ClassCastException. Returning this lets calls be chained.
                this.appIds = immutableCopyOf((List<String>) value);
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
        if (!(obj instanceof MiniAppKeepRpcRequestPB)) {
            return false;
        }
        MiniAppKeepRpcRequestPB o = (MiniAppKeepRpcRequestPB) obj;
        // The && chain stops at the first field that differs.
        return equals(appIds, o.appIds)
                && equals(bizType, o.bizType)
                && equals(extraInfo, o.extraInfo);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // Zero marks "not yet computed", so a result of zero is recomputed on every call. Fields
        // changed after the first call keep the stored value.
        if (result == 0) {
            // A null list counts as 1, so with all fields null the result is 1, then 37, then
            // 1369.
            result = (appIds != null ? appIds.hashCode() : 1);
            result = result * 37 + (bizType != null ? bizType.hashCode() : 0);
            result = result * 37 + (extraInfo != null ? extraInfo.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

}
