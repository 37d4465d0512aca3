package com.milavan.wireless.cdss.orm.assit;

import com.milavan.wireless.cdss.orm.annotation.Table;

import java.util.ArrayList;
import java.util.List;

/**
 * Equality conditions on an entity's table, joined with AND.
 */
public class WhereBuilder<T> {

    protected final Class<T> clazz;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<String>();

    public WhereBuilder(Class<T> clazz) {
        this.clazz = clazz;
    }

    public static <T> WhereBuilder<T> create(Class<T> clazz) {
        return new WhereBuilder<T>(clazz);
    }

    public WhereBuilder<T> equals(String column, Object value) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append(column).append("=?");
        args.add(String.valueOf(value));
        return this;
    }

    /** The table of the entity class (its @Table). */
    public String getTableName() {
        return clazz.getAnnotation(Table.class).value();
    }

    /** The conditions without "WHERE", or null for none. */
    public String getWhere() {
        return where.length() == 0 ? null : where.toString();
    }

    public String[] getArgs() {
        return args.toArray(new String[0]);
    }
}
