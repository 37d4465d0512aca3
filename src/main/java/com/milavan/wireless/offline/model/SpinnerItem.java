/*
 * Holds a selectable item as a type key plus a display label, and treats two items as the same
 * item when their types match, whatever their labels say.
 */
package com.milavan.wireless.offline.model;

public class SpinnerItem {

    public String type;
    public String label;

    public SpinnerItem(String type, String label) {
        this.type = type;
        this.label = label;
    }

    @Override
    public boolean equals(Object o) {
        if(o == null || !(o instanceof SpinnerItem)){
            return false;
        }

        if (this == o) {
            return true;
        }

        SpinnerItem target = (SpinnerItem) o;

        // Only type decides equality, so items ("A","x") and ("A","y") are equal; type must be
        // non-null here and in hashCode.
        return target.type.equals(type);
    }

    @Override
    public int hashCode() {
        return type.hashCode();
    }
}
