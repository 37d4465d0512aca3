/*
 * Describes one scanner broadcast: its action, an optional category, and an ordered list of extra
 * keys, each tagged as String or byte array. The three-argument constructor creates the list with
 * its first key, and addKeyType appends more. The empty constructor leaves the list null until
 * setKeyTypeList is called. equals and hashCode look only at action and category, so entries that
 * differ only in their keys compare equal.
 */
package com.milavan.wireless.sdk.laser.broadcast;

import com.milavan.wireless.sdk.laser.util.Objects;

import java.util.ArrayList;
import java.util.List;

public class BroadcastInfo {

    public String action;

    public String category;

    public List<KeyType> keyTypeList;

    /**
     * Only stored here; nothing in this class reads it.
     */
    public boolean delete = false;

    public BroadcastInfo() {

    }

    public BroadcastInfo(String action, String key, Type type) {
        this.action = action;
        // The field has no initializer, so on this path the check always creates a new list.
        if (keyTypeList == null) {
            keyTypeList = new ArrayList<>();
        }
        KeyType keyType = new KeyType(key, type);
        keyTypeList.add(keyType);
    }

    /**
     * Ignores a null key, and also ignores any key while the list is still null, as after the
     * empty constructor.
     */
    public void addKeyType(KeyType keyType) {
        if (keyType == null) {
            return;
        }
        if (keyTypeList == null) {
            return;
        }
        keyTypeList.add(keyType);
    }


    public enum Type {
        TYPE_STRING("String", 0),  // 枚举类型String
        TYPE_BYTEARRAY("ByteArray", 1);
        // 定义构造方法
        private Type() {
        }

        // 定义成员变量
        private String desc;
        private int value;

        Type(String desc, int value) {
            this.desc = desc;
            this.value = value;
        }

        public String getDesc() {
            return desc;
        }

        /**
         * Enum constants are shared, so setDesc and setValue change the value that every user of
         * that constant sees.
         */
        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    public static class KeyType {
        public String key;
        public Type type;

        public KeyType() {

        }

        public KeyType(String key, Type type) {

            this.key = key;
            this.type = type;
        }
    }

    public void setKeyTypeList(List<KeyType> list) {
        this.keyTypeList = list;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain
        // BroadcastInfo.
        if (o == null || getClass() != o.getClass()) return false;
        BroadcastInfo that = (BroadcastInfo) o;
        return Objects.equals(action, that.action) &&
                Objects.equals(category, that.category);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals.
        return Objects.hash(action, category);
    }
}
