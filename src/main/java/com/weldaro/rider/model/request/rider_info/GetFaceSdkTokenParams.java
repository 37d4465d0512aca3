/*
 * A single int type field alongside three constants, 0, 1 and 2; an unset type reads 0, which
 * equals TYPE_START_WORK.
 */
package com.weldaro.rider.model.request.rider_info;

public class GetFaceSdkTokenParams {

    public static final int TYPE_START_WORK = 0;
    public static final int TYPE_CHANGE_PHONE = 1;
    public static final int TYPE_IDENTITY_AUTH = 2;

    public int type;
}
