package com.milavan.navigator;

/** The kind of page a navigator opens. */
public enum NavigatorType {
    NATIVE
}
