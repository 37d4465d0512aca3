// Stand-in for the mini-app container (Ariver)'s Node (com.alibaba.ariver.kernel.api.node): a node of the app/page tree; finds the nearest enclosing node of a type.
package com.alibaba.ariver.kernel.api.node;

public interface Node {
    <T extends Node> T bubbleFindNode(Class<T> type);
}
