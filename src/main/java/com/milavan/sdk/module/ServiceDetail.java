package com.milavan.sdk.module;

import java.io.Serializable;

/** The paid service booked on an order: its price, time and status text. */
public class ServiceDetail implements Serializable {

    public String servicePrice;
    public String serviceTimeDesc;
    public int serviceStatus;
    public String serviceDetailDest;
}
