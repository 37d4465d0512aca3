package com.weldaro.rider.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * An address the rider has searched, kept in dwdandroid.db with its position (degrees x 1e6);
 * count is how often it was used.
 */
@DatabaseTable(tableName = "AddressInfo")
public class AddressInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField
    public String address;
    @DatabaseField
    public int lat;
    @DatabaseField
    public int lng;
    @DatabaseField
    public int riderId;
    @DatabaseField
    public int cityId;
    @DatabaseField
    public int count;
}
