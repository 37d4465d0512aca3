/*
 * A Wire protobuf message with a repeated list of MiniAppMoveInfoPB at tag 1 and a nested
 * MapStringString extraInfo at tag 2. The list passes through copyOf or immutableCopyOf, depending
 * on whether it arrives by the copy constructor or by fillTagValue. extraInfo is stored by
 * reference, and equals and the cached hashCode use both fields.
 */
package com.alipay.mobile.aompfavorite.base.rpc.request;

import com.alipay.mobile.aompfavorite.base.rpc.MapStringString;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MiniAppKeepMoveRpcRequestPB extends Message {

    public static final int TAG_EXTRAINFO = 2;
    public static final int TAG_MINIAPPMOVEINFOLIST = 1;
    /**
     * Only the list has a declared default; extraInfo has none and stays null unless it is set.
     */
    public static final List<MiniAppMoveInfoPB> DEFAULT_MINIAPPMOVEINFOLIST = Collections.emptyList();
    @ProtoField(tag = 1, label = Message.Label.REPEATED)
    public List<MiniAppMoveInfoPB> miniAppMoveInfoList;
    @ProtoField(tag = 2)
    public MapStringString extraInfo;

    public MiniAppKeepMoveRpcRequestPB() {

    }

    public MiniAppKeepMoveRpcRequestPB(MiniAppKeepMoveRpcRequestPB builder) {
        super((Message) builder);
        if (builder != null) {
            this.miniAppMoveInfoList = copyOf(builder.miniAppMoveInfoList);
            // Plain assignment, so extraInfo is shared with the builder rather than duplicated.
            this.extraInfo = builder.extraInfo;
        }
    }

    public MiniAppKeepMoveRpcRequestPB fillTagValue(int i, Object obj) {
        if (i == 1) {
            // Tags other than 1 and 2 leave the message unchanged, and it is still returned.
            this.miniAppMoveInfoList = immutableCopyOf((List) obj);
        } else if (i == 2) {
            this.extraInfo = (MapStringString) obj;
        }
        return this;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MiniAppKeepMoveRpcRequestPB)) {
            return false;
        }
        MiniAppKeepMoveRpcRequestPB miniAppKeepMoveRpcRequestPB = (MiniAppKeepMoveRpcRequestPB) obj;
        return equals(this.miniAppMoveInfoList, miniAppKeepMoveRpcRequestPB.miniAppMoveInfoList) && equals(this.extraInfo, miniAppKeepMoveRpcRequestPB.extraInfo);
    }

    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // A null list contributes 1 and a null extraInfo 0, so an unset message hashes to 37. The
        // value is cached, so later edits to either public field leave hashCode stale.
        int hashCode = ((this.miniAppMoveInfoList != null ? this.miniAppMoveInfoList.hashCode() : 1) * 37) + (this.extraInfo != null ? this.extraInfo.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }
}
