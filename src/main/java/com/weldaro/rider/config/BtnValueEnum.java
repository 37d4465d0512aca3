package com.weldaro.rider.config;

/**
 * The action button value (btnValue) of an order; BTN_VALUE_n carries n. A value the app does not
 * know maps to BTN_VALUE_ERROR.
 */
public enum BtnValueEnum {
    BTN_VALUE_ERROR(-1),
    BTN_VALUE_4(4),
    BTN_VALUE_5(5),
    BTN_VALUE_6(6),
    BTN_VALUE_7(7),
    BTN_VALUE_8(8),
    BTN_VALUE_10(10),
    BTN_VALUE_11(11),
    BTN_VALUE_15(15),
    BTN_VALUE_20(20),
    BTN_VALUE_22(22),
    BTN_VALUE_23(23),
    BTN_VALUE_24(24),
    BTN_VALUE_25(25),
    BTN_VALUE_30(30),
    BTN_VALUE_35(35),
    BTN_VALUE_40(40),
    BTN_VALUE_45(45),
    BTN_VALUE_50(50);

    private final int value;

    BtnValueEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static BtnValueEnum toEnum(int value) {
        for (BtnValueEnum e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return BTN_VALUE_ERROR;
    }
}
