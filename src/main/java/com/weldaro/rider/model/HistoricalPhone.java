/*
 * Holds a history list of UserPhoneInfo entries in userList.
 */
package com.weldaro.rider.model;

import java.util.List;

public class HistoricalPhone {
    public List<UserPhoneInfo> userList;
}
