/*
 * One category with its id and name, an unread count both as a number and as display text, and a
 * checked flag.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class CategoryItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public int id;
    public String name;
    public int unReadCount;
    public String unReadCountView;
    public boolean checked;
}
