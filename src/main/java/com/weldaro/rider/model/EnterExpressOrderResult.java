/*
 * Result of entering an express order: success text, company id, dispatch time, order id, an int
 * needCapture code and a list of GrabRequest entries.
 */
package com.weldaro.rider.model;

import java.io.Serializable;
import java.util.List;

public class EnterExpressOrderResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public String successText;
    public String companyId;
    public String dispatchTime;
    public String orderId;
    public int needCapture;
    public List<GrabRequest> requests;
}
