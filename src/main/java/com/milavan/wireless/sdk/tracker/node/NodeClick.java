/*
 * Click node built from an id only; the base constructor still adds global params.
 */
package com.milavan.wireless.sdk.tracker.node;

/**
 * Node For Click
 */
public class NodeClick extends Node<NodeClick> {

    public NodeClick(String id) {
        super(null, id, null);
    }
}
