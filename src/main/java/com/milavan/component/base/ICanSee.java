package com.milavan.component.base;

/**
 * A page inside tabs that knows whether it is the one shown, and the room left to it by the
 * collapsing header.
 */
public interface ICanSee {
    boolean canSee();

    void setCanSee(boolean canSee);

    void onCanSeeChanged(boolean canSee);

    void onCanViewSizeChanged(int verticalOffset, int total);
}
