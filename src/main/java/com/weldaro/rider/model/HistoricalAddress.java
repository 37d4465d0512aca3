/*
 * Holds a history list of UserAddressInfo entries in addressList.
 */
package com.weldaro.rider.model;

import java.util.ArrayList;

public class HistoricalAddress {
    public ArrayList<UserAddressInfo> addressList;
}
