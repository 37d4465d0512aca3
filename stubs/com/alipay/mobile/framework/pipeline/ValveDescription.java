// Stand-in for the mPaaS framework's ValveDescription (com.alipay.mobile.framework.pipeline): a start-up task bound to a pipeline, with thread name and weight.
package com.alipay.mobile.framework.pipeline;

import com.alipay.mobile.framework.MicroDescription;

public class ValveDescription extends MicroDescription<ValveDescription> {
    private String pipelineName;
    private String threadName;
    private int weight;

    public ValveDescription setPipelineName(String pipelineName) {
        this.pipelineName = pipelineName;
        return this;
    }

    public ValveDescription setThreadName(String threadName) {
        this.threadName = threadName;
        return this;
    }

    public ValveDescription setWeight(int weight) {
        this.weight = weight;
        return this;
    }
}
