package com.milavan.wireless.transfer.locus.model;

/** The bridge's copy of one pushed CDSS row (its JSON data), for code that reaches CDSS by reflection. */
public class DataRowDO {
    public String data;
}
