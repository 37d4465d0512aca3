/*
 * Appeal state as an int status with its text, plus a list of AppealDetailItem pairs.
 */
package com.weldaro.rider.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppealResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public int status;
    public String statusText;
    public ArrayList<AppealDetailItem> list;
}
