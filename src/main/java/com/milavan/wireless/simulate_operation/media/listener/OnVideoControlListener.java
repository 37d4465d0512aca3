/*
 * Single-method callback whose control types arrive as plain int codes.
 */
package com.milavan.wireless.simulate_operation.media.listener;

public interface OnVideoControlListener {
    /**
     * 视频控制发生变化了
     *
     * @param controlType 具体控制的事件类型
     */
    void onVideoControlClick(int controlType);

}
