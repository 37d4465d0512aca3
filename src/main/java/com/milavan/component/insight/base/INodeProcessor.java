package com.milavan.component.insight.base;

/**
 * Turns a page container (activity, fragment or hybrid container) into its insight node.
 */
public interface INodeProcessor {
    InsightNode getNode(Object containerObject);
}
