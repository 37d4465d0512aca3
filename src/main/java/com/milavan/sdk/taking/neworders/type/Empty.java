/*
 * Payload item holding the text for an empty-list placeholder row.
 */
package com.milavan.sdk.taking.neworders.type;

public class Empty {
    public String text;

    public Empty() {
    }

    public Empty(String text) {
        this.text = text;
    }
}
