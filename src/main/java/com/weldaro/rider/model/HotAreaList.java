/*
 * Holds the hot areas in a LinkedList along with a list of WarningModal warnings.
 */
package com.weldaro.rider.model;

import java.util.ArrayList;
import java.util.LinkedList;

public class HotAreaList {
    public LinkedList<HotArea> areas;
    public ArrayList<WarningModal> warning;
}
