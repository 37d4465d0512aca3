/*
 * A Wire protobuf message holding a repeated list of MiniAppHistoryReqItemPB items at tag 1 and an
 * int32 size at tag 2. The list comes in through copyOf in the copy constructor or immutableCopyOf
 * in fillTagValue. equals compares the list and size, and hashCode caches a value built from both.
 */
package com.alipay.mobile.aompfavorite.base.rpc.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MiniAppHistoryRequestPB extends Message {

    public static final int TAG_MINIAPPITEMS = 1;
    public static final int TAG_SIZE = 2;
    public static final List<MiniAppHistoryReqItemPB> DEFAULT_MINIAPPITEMS = Collections.emptyList();
    /**
     * The constructors do not apply this default; size stays null until it is assigned or filled
     * with tag 2.
     */
    public static final Integer DEFAULT_SIZE = 0;
    @ProtoField(tag = 1, label = Message.Label.REPEATED)
    public List<MiniAppHistoryReqItemPB> miniAppItems;
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public Integer size;

    public MiniAppHistoryRequestPB() {

    }

    public MiniAppHistoryRequestPB(MiniAppHistoryRequestPB builder) {
        super((Message) builder);
        if (builder != null) {
            this.miniAppItems = copyOf(builder.miniAppItems);
            this.size = builder.size;
        }
    }

    public MiniAppHistoryRequestPB fillTagValue(int i, Object obj) {
        if (i == 1) {
            // The cast to a raw List does not check element types here.
            this.miniAppItems = immutableCopyOf((List) obj);
        } else if (i == 2) {
            this.size = (Integer) obj;
        }
        return this;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MiniAppHistoryRequestPB)) {
            return false;
        }
        MiniAppHistoryRequestPB miniAppHistoryRequestPB = (MiniAppHistoryRequestPB) obj;
        return equals(this.miniAppItems, miniAppHistoryRequestPB.miniAppItems) && equals(this.size, miniAppHistoryRequestPB.size);
    }

    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // A null list contributes 1 and a null size 0. For example, an unset message hashes to 1 ×
        // 37 + 0 = 37, and with size 10 it hashes to 37 + 10 = 47.
        int hashCode = ((this.miniAppItems != null ? this.miniAppItems.hashCode() : 1) * 37) + (this.size != null ? this.size.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }
}
