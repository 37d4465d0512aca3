/*
 * A Wire protobuf message with one field, relTypes, a repeated string list at tag 1. It is filled
 * directly, by the copy constructor, or tag by tag through fillTagValue, and equality and the
 * cached hash depend only on that list.
 */
package com.alipay.mobile.aompfavorite.base.rpc.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class AppRelationPreheatQueryRequestPB extends Message {

    public static final int TAG_RELTYPES = 1;
    public static final List<String> DEFAULT_RELTYPES = Collections.emptyList();
    @ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REPEATED)
    public List<String> relTypes;

    public AppRelationPreheatQueryRequestPB() {

    }

    public AppRelationPreheatQueryRequestPB(AppRelationPreheatQueryRequestPB builder) {
        super((Message) builder);
        if (builder != null) {
            // The constructor passes the list through copyOf, while fillTagValue uses
            // immutableCopyOf. A null builder leaves relTypes null.
            this.relTypes = copyOf(builder.relTypes);
        }
    }

    public AppRelationPreheatQueryRequestPB fillTagValue(int i, Object obj) {
        if (i == 1) {
            // Tags other than 1 are ignored and the message is still returned, so calls can be
            // chained.
            this.relTypes = immutableCopyOf((List) obj);
        }
        return this;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AppRelationPreheatQueryRequestPB)) {
            return false;
        }
        return equals(this.relTypes, ((AppRelationPreheatQueryRequestPB) obj).relTypes);
    }

    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means "not yet computed". A
        // null list hashes as 1, so an unset message caches 1. Changing relTypes after this call
        // leaves the cached value stale.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        List list = this.relTypes;
        int hashCode = list != null ? list.hashCode() : 1;
        this.hashCode = hashCode;
        return hashCode;
    }
}
