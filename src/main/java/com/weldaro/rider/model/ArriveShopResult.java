/*
 * Answer to arriving at a shop: success text and ids, serial info, an int photo-dialog switch, and
 * a title and message.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class ArriveShopResult implements Serializable {
    private static final long serialVersionUID = 1L;
    public String successText;

    public String successIds;
    public SerialInfo serialInfo;
    public int takePhotoDialogEnable;
    public String title;
    public String message;
}
