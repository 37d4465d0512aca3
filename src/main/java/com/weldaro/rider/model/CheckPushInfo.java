/*
 * Holds a kind code, a node code and a record id string.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class CheckPushInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public int kind;
    public int node;
    public String record_id;
}
