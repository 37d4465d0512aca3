package com.weldaro.rider.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A customer phone the rider has entered, kept in dwdandroid.db; count is how often it was used.
 */
@DatabaseTable(tableName = "CustomerInfo")
public class CustomerInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField
    public String phone;
    @DatabaseField
    public String address;
    @DatabaseField
    public int riderId;
    @DatabaseField
    public int cityId;
    @DatabaseField
    public int count;
}
