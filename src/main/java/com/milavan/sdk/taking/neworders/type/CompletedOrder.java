package com.milavan.sdk.taking.neworders.type;

import com.milavan.sdk.taking.entity.Task;

/** A finished pick-up task in the completed list. */
public class CompletedOrder extends Task {
}
