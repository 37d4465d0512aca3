package com.weldaro.rider.activity.fragment.delivering.panel;

/**
 * Three fixed values read by position. The panels use it as (view id, filter or sort value,
 * label).
 */
public class Triple<A, B, C> {

    private final A first;
    private final B second;
    private final C third;

    public Triple(A first, B second, C third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }

    public C getThird() {
        return third;
    }
}
