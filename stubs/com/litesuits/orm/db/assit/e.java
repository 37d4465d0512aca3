// Stand-in for litesuits-orm's QueryBuilder (com.litesuits.orm.db.assit), under the scrambled names the code calls:
// d(col, v) where col = v, c() AND, c(col, v) col > v, b(col, v) col < v, d(col) order by col ascending.
package com.litesuits.orm.db.assit;

import java.util.ArrayList;
import java.util.List;

public class e<T> {
    private final Class<T> clazz;
    private final StringBuilder where = new StringBuilder();
    private final List<Object> args = new ArrayList<>();
    private String orderBy;

    public e(Class<T> clazz) {
        this.clazz = clazz;
    }

    public Class<T> getQueryClass() {
        return clazz;
    }

    public e<T> d(String column, Object value) {
        return cond(column, "=", value);
    }

    public e<T> c(String column, Object value) {
        return cond(column, ">", value);
    }

    public e<T> b(String column, Object value) {
        return cond(column, "<", value);
    }

    public e<T> c() {
        where.append(" AND ");
        return this;
    }

    public e<T> d(String column) {
        orderBy = column + " ASC";
        return this;
    }

    private e<T> cond(String column, String op, Object value) {
        where.append(column).append(' ').append(op).append(" ?");
        args.add(value);
        return this;
    }

    public String getWhere() {
        return where.length() == 0 ? null : where.toString();
    }

    public String[] getWhereArgs() {
        String[] out = new String[args.size()];
        for (int i = 0; i < out.length; i++) {
            Object v = args.get(i);
            out[i] = v instanceof java.util.Date ? String.valueOf(((java.util.Date) v).getTime())
                    : v instanceof Boolean ? (((Boolean) v) ? "1" : "0") : String.valueOf(v);
        }
        return out;
    }

    public String getOrderBy() {
        return orderBy;
    }
}
