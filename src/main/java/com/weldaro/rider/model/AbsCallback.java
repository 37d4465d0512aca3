/*
 * Pairs an arbitrary data object with a channel string; serializing it needs Serializable data.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class AbsCallback implements Serializable {
    private static final long serialVersionUID = 1L;

    public Object data;
    public String channel;
}
