/*
 * Plain holder for a scale's address, name and type, as returned by getConnectedScale.
 */
package com.milavan.wireless.hybridx.ecology.api.blescale.bean;

public class Scale {
    public String address;
    public String name;
    public int type;
}
