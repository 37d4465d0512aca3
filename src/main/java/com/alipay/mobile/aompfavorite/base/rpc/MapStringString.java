/*
 * Wraps a list of EntryStringString as a Wire protobuf message so a string map can travel over
 * RPC. The copy constructor and fillTagValue both store the list through immutableCopyOf. Equality
 * and hashing depend on that list alone.
 */
package com.alipay.mobile.aompfavorite.base.rpc;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * A string-to-string map sent over RPC as a repeated list of key/value entries (tag 1).
 */
public final class MapStringString extends Message {

    public static final List<EntryStringString> DEFAULT_ENTRIES = Collections.emptyList();
    public static final int TAG_ENTRIES = 1;
    @ProtoField(tag = 1, label = Message.Label.REPEATED)
    public List<EntryStringString> entries;

    public MapStringString() {

    }

    public MapStringString(MapStringString builder) {
        super((Message) builder);
        if (builder != null) {
            this.entries = immutableCopyOf(builder.entries);
        }
    }

    /**
     * Only tag 1 is read, and the object is cast to a raw List. Any other tag leaves the message
     * unchanged.
     */
    public MapStringString fillTagValue(int i, Object obj) {
        if (i == 1) {
            this.entries = immutableCopyOf((List) obj);
        }
        return this;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MapStringString)) {
            return false;
        }
        return equals((List<?>) this.entries, (List<?>) ((MapStringString) obj).entries);
    }

    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        List list = this.entries;
        // A null list hashes to 1, the same as an empty list's List.hashCode. Because 1 is
        // nonzero, it stays cached after the first call.
        int hashCode = list != null ? list.hashCode() : 1;
        this.hashCode = hashCode;
        return hashCode;
    }
}
