package com.milavan.wireless.hybridx.ecology.api.event.callback;

public interface EventListener {
    /**
     * 监听的回调
     *
     * @param data
     */
    void onEvent(Object data);

    /**
     * 监听的key
     *
     * @return
     */
    String getId();
}
