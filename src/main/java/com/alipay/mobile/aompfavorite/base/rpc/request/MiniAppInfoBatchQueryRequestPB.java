/*
 * A Wire protobuf message with a repeated string list of appIds at tag 1 and a Boolean
 * queryExtInfo at tag 2. Instances are filled directly, by the copy constructor, or by
 * fillTagValue per tag. Equality and the cached hash depend only on these two fields.
 */
package com.alipay.mobile.aompfavorite.base.rpc.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MiniAppInfoBatchQueryRequestPB extends Message {

    public static final int TAG_APPIDS = 1;
    public static final int TAG_QUERYEXTINFO = 2;
    public static final List<String> DEFAULT_APPIDS = Collections.emptyList();
    /**
     * The declared default is false, but an unset queryExtInfo field is null, not false, so code
     * reading it must handle null.
     */
    public static final Boolean DEFAULT_QUERYEXTINFO = Boolean.valueOf(false);
    @ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REPEATED)
    public List<String> appIds;
    @ProtoField(tag = 2, type = Message.Datatype.BOOL)
    public Boolean queryExtInfo;

    public MiniAppInfoBatchQueryRequestPB() {

    }

    public MiniAppInfoBatchQueryRequestPB(MiniAppInfoBatchQueryRequestPB builder) {
        super((Message) builder);
        if (builder != null) {
            // appIds goes through copyOf and queryExtInfo is assigned as it is. A null builder
            // leaves both null.
            this.appIds = copyOf(builder.appIds);
            this.queryExtInfo = builder.queryExtInfo;
        }
    }

    public MiniAppInfoBatchQueryRequestPB fillTagValue(int i, Object obj) {
        if (i == 1) {
            // Tag 1 expects a List and tag 2 a Boolean; other tags are ignored.
            this.appIds = immutableCopyOf((List) obj);
        } else if (i == 2) {
            this.queryExtInfo = (Boolean) obj;
        }
        return this;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MiniAppInfoBatchQueryRequestPB)) {
            return false;
        }
        MiniAppInfoBatchQueryRequestPB miniAppInfoBatchQueryRequestPB = (MiniAppInfoBatchQueryRequestPB) obj;
        return equals(this.appIds, miniAppInfoBatchQueryRequestPB.appIds) && equals(this.queryExtInfo, miniAppInfoBatchQueryRequestPB.queryExtInfo);
    }

    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Boolean.hashCode is 1231 for true and 1237 for false. With appIds null, true gives 37 +
        // 1231 = 1268, false gives 37 + 1237 = 1274, and null gives 37.
        int hashCode = ((this.appIds != null ? this.appIds.hashCode() : 1) * 37) + (this.queryExtInfo != null ? this.queryExtInfo.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }
}
