package com.milavan.sdk.taking.neworders.type;

import com.milavan.sdk.taking.entity.Task;

/** A pick-up task still to do, with the time its order was placed (ms). */
public class UncompletedOrder extends Task {

    public long getOrderTimestamp;
}
