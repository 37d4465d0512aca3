/*
 * A label with tag and third tag ids, an icon, text, an int type and a title.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class CangPeiLabelInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public int tagId;
    public int thirdTagId;
    public String icon;
    public String text;
    public int type;
    public String title;
}
