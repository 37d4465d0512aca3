/*
 * A page of NotificationItem entries with the pageSize reported alongside them.
 */
package com.weldaro.rider.model;

import java.io.Serializable;
import java.util.List;

public class NotificationList implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<NotificationItem> list;
    public int pageSize;
}
