/*
 * Holds a token, its start time and a ticket id, all strings.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class GetFaceSdkTokenResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public String token;
    public String startTime;
    public String ticketId;
}
