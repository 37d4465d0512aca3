// Stand-in for the Face++ ID-card SDK's IDCardAttr (com.megvii.idcardquality.bean): which side of the card is scanned.
package com.megvii.idcardquality.bean;

public class IDCardAttr {
    public enum IDCardSide {
        IDCARD_SIDE_FRONT, IDCARD_SIDE_BACK
    }
}
