/*
 * One goods type with an id and display text, both strings.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class GoodsType implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String text;
}
