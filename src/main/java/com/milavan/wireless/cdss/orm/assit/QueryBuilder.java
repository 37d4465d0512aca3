/*
 * Collects equality conditions through a WhereBuilder, plus DESC sort columns. createStatement
 * then writes the SELECT over the table named by the class's @Table, with arguments bound in the
 * order the conditions were added.
 */
package com.milavan.wireless.cdss.orm.assit;

import android.text.TextUtils;

/**
 * A query of an entity's table: equality conditions and an order.
 */
public class QueryBuilder<T> {

    protected final Class<T> clazz;
    private final WhereBuilder<T> where;
    private String orderBy;

    public QueryBuilder(Class<T> clazz) {
        this.clazz = clazz;
        this.where = new WhereBuilder<T>(clazz);
    }

    public static <T> QueryBuilder<T> create(Class<T> clazz) {
        return new QueryBuilder<T>(clazz);
    }

    public Class<T> getQueryClass() {
        return clazz;
    }

    public String getTableName() {
        return where.getTableName();
    }

    public QueryBuilder<T> whereEquals(String column, Object value) {
        where.equals(column, value);
        return this;
    }

    public QueryBuilder<T> appendOrderDescBy(String column) {
        // Example: "a" then "b" gives "a DESC, b DESC".
        orderBy = (orderBy == null ? "" : orderBy + ", ") + column + " DESC";
        return this;
    }

    public SQLStatement createStatement() {
        // Example: whereEquals("x", 1) and appendOrderDescBy("y") on a table t give "SELECT * FROM
        // t WHERE x=? ORDER BY y DESC" with args ["1"]; with no conditions the WHERE is left out.
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(getTableName());
        if (where.getWhere() != null) {
            sql.append(" WHERE ").append(where.getWhere());
        }
        if (!TextUtils.isEmpty(orderBy)) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        SQLStatement statement = new SQLStatement();
        statement.sql = sql.toString();
        statement.bindArgs = where.getArgs();
        return statement;
    }
}
