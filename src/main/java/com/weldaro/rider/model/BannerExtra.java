/*
 * Extra banner data: a countdown in seconds as a long, a shift count and id list, a late count and
 * a deadline string.
 */
package com.weldaro.rider.model;

import java.io.Serializable;
import java.util.List;

public class BannerExtra implements Serializable {
    private static final long serialVersionUID = 1L;

    public long lateCountDownSecond;
    public int shiftNum;
    public List<String> shiftIdList;
    public int lateNum;
    public String deadline;
}
