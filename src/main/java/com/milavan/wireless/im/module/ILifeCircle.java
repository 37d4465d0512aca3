package com.milavan.wireless.im.module;

import java.util.Map;

/**
 * Life cycle of an IM engine module.
 */
public interface ILifeCircle {
    boolean initialize(Map<String, Object> params);

    void recycle();
}
