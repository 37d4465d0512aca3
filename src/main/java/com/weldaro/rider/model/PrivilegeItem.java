/*
 * One privilege entry; value and privilegeText are strings, type and newComerPrivilege are ints.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class PrivilegeItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String value;
    public int type;
    public String name;
    public int newComerPrivilege;
    public String privilegeText;
}
