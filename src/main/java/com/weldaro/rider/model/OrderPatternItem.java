/*
 * One selectable order pattern option: an id, label text, content and a selection flag.
 */
package com.weldaro.rider.model;

public class OrderPatternItem {

    public int patternId;
    public String patternText;
    public String patternContent;
    public boolean isSelected;

}
