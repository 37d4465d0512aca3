// Stand-in for the mini-app container (Ariver)'s ExecutorType (com.alibaba.ariver.kernel.common.service.executor): the thread kinds that work is run on.
package com.alibaba.ariver.kernel.common.service.executor;

public enum ExecutorType {
    UI, IO, NETWORK, NORMAL, URGENT
}
