/*
 * Order filter whose getScence gives LAN 1, PAI 2 and ALL 3, the same state codes MapDataHelper
 * uses.
 */
package com.weldaro.rider.ordermap.enums;

public enum OrderType {
    ALL,
    LAN,
    PAI;

    public int getScence(){
        switch (this){
            case LAN:
                return 1;
            case PAI:
                return 2;
            default:
                return 3;
        }
    }
}
