/*
 * Holds one locker's position, contact and per-size cell counts, filled through setters. The free
 * and total getters sum the three sizes on each call rather than caching a value. As an IItemBean
 * it names DeliveryLockerProvider as its view provider, and as Serializable it can be passed
 * whole, since all its fields are primitives or Strings.
 */
package com.milavan.sdk.module;

import com.milavan.sdk.common.base.MTSimpleAdapter.bean.IItemBean;
import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;
import com.milavan.sdk.deliverycabinet.DeliveryLockerProvider;

import java.io.Serializable;

/**
 * A pick-up locker near a delivery group: where it is, its service phone and how many cells of each
 * size are free out of how many.
 */
public class DeliveryLocker implements IItemBean, Serializable {

    /**
     * The fields start as null or 0 until their setters run, so a locker with no counts set
     * reports zero free and zero total.
     */
    private String lockerName;
    private String address;
    private String phone;
    private double latitude;
    private double longitude;
    private double distance;
    /**
     * Each size has a count and a total field; getFreeTotal adds the counts and getTotal adds the
     * totals, so all six must be set for the sums to be right.
     */
    private int largeCount;
    private int largeTotal;
    private int middleCount;
    private int middleTotal;
    private int smallCount;
    private int smallTotal;

    @Override
    public Class<? extends ViewProvider> getViewProviderClass() {
        return DeliveryLockerProvider.class;
    }

    /** Free cells of every size. */
    public int getFreeTotal() {
        // Example: 2 large, 5 middle and 3 small free gives 10; the sums are never checked against
        // getTotal.
        return largeCount + middleCount + smallCount;
    }

    /** Cells of every size. */
    public int getTotal() {
        // Example: totals of 4, 10 and 6 give 20, which alongside getFreeTotal's 10 reads as 10
        // free of 20.
        return largeTotal + middleTotal + smallTotal;
    }

    public String getLockerName() {
        return lockerName;
    }

    public void setLockerName(String lockerName) {
        this.lockerName = lockerName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getLargeCount() {
        return largeCount;
    }

    public void setLargeCount(int largeCount) {
        this.largeCount = largeCount;
    }

    /** The big cells are the large ones. */
    public void setBigCount(int bigCount) {
        // Writes the same field as setLargeCount, so when both names are filled, the later call
        // wins.
        this.largeCount = bigCount;
    }

    public int getLargeTotal() {
        return largeTotal;
    }

    public void setLargeTotal(int largeTotal) {
        this.largeTotal = largeTotal;
    }

    public int getMiddleCount() {
        return middleCount;
    }

    public void setMiddleCount(int middleCount) {
        this.middleCount = middleCount;
    }

    public int getMiddleTotal() {
        return middleTotal;
    }

    public void setMiddleTotal(int middleTotal) {
        this.middleTotal = middleTotal;
    }

    public int getSmallCount() {
        return smallCount;
    }

    public void setSmallCount(int smallCount) {
        this.smallCount = smallCount;
    }

    public int getSmallTotal() {
        return smallTotal;
    }

    public void setSmallTotal(int smallTotal) {
        this.smallTotal = smallTotal;
    }
}
