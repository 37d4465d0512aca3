/*
 * Five order figures kept as strings, so any count in them must be parsed before arithmetic and
 * may be null.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class KnightExceptionOrder implements Serializable {
    private static final long serialVersionUID = 1L;

    public String arriveTimeOutOrder;
    public String storeTimeOutOrder;
    public String sendTimeOutOrder;
    public String locateAbnormalOrder;
    public String cancelOrder;
}
