/*
 * One express entry with a name and a code, both strings.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class ExpressInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String name;
    public String code;
}
