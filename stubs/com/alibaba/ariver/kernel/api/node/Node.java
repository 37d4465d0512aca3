// Stand-in for the mini-app/H5 container framework's Node (com.alibaba.ariver.kernel.api.node): TODO
package com.alibaba.ariver.kernel.api.node;

public class Node {
    public com.alibaba.ariver.app.api.App bubbleFindNode(Class arg0) { return null; }
}
