// Stand-in for the mini-app/H5 container framework's BaseEngineImpl (com.alibaba.ariver.engine): TODO
package com.alibaba.ariver.engine;

public class BaseEngineImpl {
}
