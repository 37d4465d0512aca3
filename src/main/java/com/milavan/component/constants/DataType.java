package com.milavan.component.constants;

/**
 * Codes that the order list reads from the server data.
 */
public interface DataType {

    /** cardType of a pickup card: a single order, or a batch ("B" card) of orders. */
    interface TAKING {
        int TYPE_SINGLE = 0;
        int TYPE_BATCH = 1;
    }

    /** Urgent-group status of an order; statuses only rise (Taking keeps the maximum). */
    interface URGENT_GROUP_STATUS {
        int NORMAL_USER = 0;
        int GROUP = 1;
    }
}
