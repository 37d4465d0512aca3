// Stand-in for the on-device inference engine AliNN (MNN) (com.taobao.android.alinnkit.core.AliNNForwardType): compute backend.
package com.taobao.android.alinnkit.core;

public enum AliNNForwardType {
    FORWARD_CPU(0), FORWARD_OPENCL(3), FORWARD_OPENGL(6), FORWARD_VULKAN(7);

    public final int type;

    AliNNForwardType(int type) {
        this.type = type;
    }
}
