/*
 * One entry of the express number list: the number, a status text and colour, an int enabled flag,
 * a chosen flag and an id.
 */
package com.weldaro.rider.ui.widget.model;

import java.io.Serializable;

public class ExpressOrderNumberItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String expressNo;
    public String statusStr;
    public int color;
    public int enabled;
    public boolean choosed;
    public String id;
}
