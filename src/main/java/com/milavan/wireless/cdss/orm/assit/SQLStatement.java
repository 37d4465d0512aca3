package com.milavan.wireless.cdss.orm.assit;

/**
 * A SQL text with its bound arguments.
 */
public class SQLStatement {
    public String sql;
    public String[] bindArgs;
}
