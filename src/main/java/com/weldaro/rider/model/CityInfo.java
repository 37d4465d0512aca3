package com.weldaro.rider.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * The telephone area code of a city, kept in dwdandroid.db.
 */
@DatabaseTable(tableName = "CityInfo")
public class CityInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField
    public String cityId;
    @DatabaseField
    public String areaCode;
}
