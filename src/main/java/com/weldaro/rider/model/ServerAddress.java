/*
 * Serializable holder pairing a serverAddress string with a long serverTime value.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class ServerAddress implements Serializable {
    private static final long serialVersionUID = 1L;

    public String serverAddress;
    public long serverTime;
}
