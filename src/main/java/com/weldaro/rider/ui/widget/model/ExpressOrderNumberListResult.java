/*
 * Counts for the express number list (total, cancelled, not scanned, not available), the items
 * themselves and an available order id, all as public fields with no behaviour.
 */
package com.weldaro.rider.ui.widget.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExpressOrderNumberListResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public int expressCount;
    public int canceledOrderCount;
    public int notScannedOrderCount;
    public ArrayList<ExpressOrderNumberItem> list;
    public int notAvailableExpress;
    public String availableOrderId;
}
