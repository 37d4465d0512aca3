/*
 * Debug node built from an id only, with null page and caller params.
 */
package com.milavan.wireless.sdk.tracker.node;

public class NodeDebug extends Node<NodeDebug> {

    public NodeDebug(String id) {
        super(null, id, null);
    }
}
