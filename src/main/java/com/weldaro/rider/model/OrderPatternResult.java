/*
 * Response wrapper holding the list of selectable order pattern items.
 */
package com.weldaro.rider.model;

import java.util.ArrayList;

public class OrderPatternResult {
    public ArrayList<OrderPatternItem> patternList;

}
