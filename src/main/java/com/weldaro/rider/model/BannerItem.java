/*
 * Identifies one banner by its int id.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class BannerItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public int bannerId;
}
