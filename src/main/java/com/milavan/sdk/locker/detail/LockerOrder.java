package com.milavan.sdk.locker.detail;

/** A parcel left in a locker past its time: the receiver, mail number, days over, put-in time and address. */
class LockerOrder {
    public String guestName;
    public String guestPhone;
    public String mailNumber;
    public int overTime;
    public String inTime;
    public String address;
}
