/*
 * Pairs an order type id with a display name. The constants hold the type ids as strings, so
 * checks against typeId must compare strings with equals, not numbers.
 */
package com.weldaro.rider.model;

public class OrderTypeItem {

    public static final String TYPE_ID_WAI_MAI = "1";
    public static final String TYPE_ID_CANG_PEI = "2";
    public static final String TYPE_ID_EXPRESS_DISPATCH = "3";
    public static final String TYPE_ID_SAME_CITY = "4";


    public static final String TYPE_ID_DOOR_COLLECTION = "5";
    public static final String TYPE_ID_GUOGUO = "10";


    public String typeId;
    public String name;

    public OrderTypeItem() {
    }

    public OrderTypeItem(String typeId, String name) {
        this.typeId = typeId;
        this.name = name;
    }
}
