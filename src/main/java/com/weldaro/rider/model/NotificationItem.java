/*
 * One notification; isRead is an int rather than a boolean, and id is a string while categoryId is
 * an int.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class NotificationItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public int categoryId;
    public int isRead;
    public String time;
    public String title;
    public String content;
    public String labelText;
    public String url;
    public String id;
}
