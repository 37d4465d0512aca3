/*
 * Business-event node built from an id alone; page and caller params stay null.
 */
package com.milavan.wireless.sdk.tracker.node;

/**
 * Node For BIZ
 */
public class NodeBiz extends Node<NodeBiz> {

    public NodeBiz(String id) {
        super(null, id, null);
    }
}
