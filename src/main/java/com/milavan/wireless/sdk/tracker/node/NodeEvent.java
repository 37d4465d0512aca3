/*
 * Event node built from an id only; the timestamp is still added by the base constructor.
 */
package com.milavan.wireless.sdk.tracker.node;

/**
 * Node For Event
 */
public class NodeEvent extends Node<NodeEvent> {

    public NodeEvent(String id) {
        super(null, id, null);
    }
}
