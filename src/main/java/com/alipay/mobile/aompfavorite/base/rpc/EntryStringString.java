/*
 * Holds one pair of strings as a Wire protobuf message, the unit that MapStringString repeats. The
 * copy constructor and fillTagValue set both fields. Equality compares both fields, and the hash
 * is cached in the message's hashCode field.
 */
package com.alipay.mobile.aompfavorite.base.rpc;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * One key/value pair of a MapStringString: key is tag 1, value is tag 2.
 */
public final class EntryStringString extends Message {

    public static final String DEFAULT_KEY = "";
    public static final String DEFAULT_VALUE = "";
    public static final int TAG_KEY = 1;
    public static final int TAG_VALUE = 2;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String key;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String value;

    public EntryStringString() {

    }

    public EntryStringString(EntryStringString builder) {
        super((Message) builder);
        if (builder != null) {
            this.key = builder.key;
            this.value = builder.value;
        }
    }

    /**
     * Sets the field for a proto tag: 1 goes to key and 2 to value, and any other tag is ignored.
     * The object must be a String, or the cast throws.
     */
    public EntryStringString fillTagValue(int i, Object obj) {
        if (i == 1) {
            this.key = (String) obj;
        } else if (i == 2) {
            this.value = (String) obj;
        }
        return this;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof EntryStringString)) {
            return false;
        }
        EntryStringString other = (EntryStringString) obj;
        return equals(this.key, other.key) && equals(this.value, other.value);
    }

    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // The hash is key hash times 37 plus value hash, with null counting as 0. When both are
        // null the result is 0, and the zero check above never treats 0 as cached, so the hash is
        // recomputed on every call.
        int hashCode = ((this.key != null ? this.key.hashCode() : 0) * 37) + (this.value != null ? this.value.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }
}
