package com.milavan.sdk.locker.detail;

/** The head card of a locker's detail: its name, address and service phone. */
class HeaderCard {
    public final String name;
    public final String address;
    public final String phone;

    HeaderCard(String name, String address, String phone) {
        this.name = name;
        this.address = address;
        this.phone = phone == null ? "" : phone;
    }
}
