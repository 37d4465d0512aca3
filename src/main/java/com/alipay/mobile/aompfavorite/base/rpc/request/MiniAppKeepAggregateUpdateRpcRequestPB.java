/*
 * A Wire protobuf message carrying two repeated fields: a list of MiniAppKeepUpdatePB entries at
 * tag 1 and a list of finalAppIds strings at tag 2. Both lists reach the message through copyOf in
 * the copy constructor or immutableCopyOf in fillTagValue. equals and the cached hash cover both
 * lists.
 */
package com.alipay.mobile.aompfavorite.base.rpc.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MiniAppKeepAggregateUpdateRpcRequestPB extends Message {

    public static final int TAG_FINALAPPIDS = 2;
    public static final int TAG_UPDATELIST = 1;
    /**
     * These are empty-list defaults, but the fields themselves start null rather than empty.
     */
    public static final List<MiniAppKeepUpdatePB> DEFAULT_UPDATELIST = Collections.emptyList();
    public static final List<String> DEFAULT_FINALAPPIDS = Collections.emptyList();
    @ProtoField(tag = 1, label = Message.Label.REPEATED)
    public List<MiniAppKeepUpdatePB> updateList;
    @ProtoField(tag = 2, type = Message.Datatype.STRING, label = Message.Label.REPEATED)
    public List<String> finalAppIds;

    public MiniAppKeepAggregateUpdateRpcRequestPB() {

    }

    public MiniAppKeepAggregateUpdateRpcRequestPB(MiniAppKeepAggregateUpdateRpcRequestPB builder) {
        super((Message) builder);
        if (builder != null) {
            this.updateList = copyOf(builder.updateList);
            // Each list is passed through copyOf separately; a null builder leaves both null.
            this.finalAppIds = copyOf(builder.finalAppIds);
        }
    }

    public MiniAppKeepAggregateUpdateRpcRequestPB fillTagValue(int i, Object obj) {
        if (i == 1) {
            // Setting one tag leaves the other list untouched, so a message filled only with tag 1
            // keeps finalAppIds null.
            this.updateList = immutableCopyOf((List) obj);
        } else if (i == 2) {
            this.finalAppIds = immutableCopyOf((List) obj);
        }
        return this;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MiniAppKeepAggregateUpdateRpcRequestPB)) {
            return false;
        }
        MiniAppKeepAggregateUpdateRpcRequestPB miniAppKeepAggregateUpdateRpcRequestPB = (MiniAppKeepAggregateUpdateRpcRequestPB) obj;
        return equals(this.updateList, miniAppKeepAggregateUpdateRpcRequestPB.updateList) && equals(this.finalAppIds, miniAppKeepAggregateUpdateRpcRequestPB.finalAppIds);
    }

    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Each null list contributes 1, so a message with both lists null hashes to 1 × 37 + 1 =
        // 38. An empty updateList (List hash 1) with a null finalAppIds gives the same 38.
        int hashCode = (((this.updateList != null ? this.updateList.hashCode() : 1) * 37) + (this.finalAppIds != null ? this.finalAppIds.hashCode() : 1));
        this.hashCode = hashCode;
        return hashCode;
    }
}
