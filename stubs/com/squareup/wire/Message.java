// Stand-in for the mPaaS fork of Wire's Message (com.squareup.wire; served wire-runtime 1.x/2.x lack its copy
// constructor or ProtoField): base of the RPC messages with field datatypes, labels, list copies and equality helpers.
package com.squareup.wire;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class Message implements Serializable {
    protected transient int hashCode;

    public enum Datatype {
        INT32, INT64, UINT32, UINT64, SINT32, SINT64, BOOL, ENUM, STRING, BYTES, MESSAGE,
        FIXED32, SFIXED32, FIXED64, SFIXED64, FLOAT, DOUBLE
    }

    public enum Label {
        REQUIRED, OPTIONAL, REPEATED, PACKED;

        public boolean isRepeated() {
            return this == REPEATED || this == PACKED;
        }

        public boolean isPacked() {
            return this == PACKED;
        }
    }

    protected Message() {
    }

    protected Message(Message other) {
    }

    protected static <T> List<T> copyOf(List<T> source) {
        return source == null ? null : new ArrayList<>(source);
    }

    protected static <T> List<T> immutableCopyOf(List<T> source) {
        if (source == null) {
            return Collections.emptyList();
        }
        return Collections.unmodifiableList(new ArrayList<>(source));
    }

    protected boolean equals(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    protected boolean equals(List<?> a, List<?> b) {
        if (a != null && a.isEmpty()) {
            a = null;
        }
        if (b != null && b.isEmpty()) {
            b = null;
        }
        return a == b || (a != null && a.equals(b));
    }

    /** Lists the @ProtoField fields that are set, as name=value. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append('{');
        boolean first = true;
        for (Field f : getClass().getDeclaredFields()) {
            if (f.getAnnotation(ProtoField.class) == null) {
                continue;
            }
            try {
                f.setAccessible(true);
                Object v = f.get(this);
                if (v != null) {
                    sb.append(first ? "" : ", ").append(f.getName()).append('=').append(v);
                    first = false;
                }
            } catch (IllegalAccessException ignored) {
            }
        }
        return sb.append('}').toString();
    }
}
