/*
 * Extends QueryBuilder so a caller can supply a raw where clause that is narrowed to the current
 * user. rawQueryWhere rewrites the clause and keeps it with its arguments. createStatement then
 * uses that pair in place of the parent's statement, turning each argument into a string for
 * binding. If rawQueryWhere was never called, the parent's statement is used unchanged.
 */
package com.milavan.sdk.im.template.orm;

import android.text.TextUtils;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.orm.assit.QueryBuilder;
import com.milavan.wireless.cdss.orm.assit.SQLStatement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExtendQueryBuilder<T> extends QueryBuilder<T> {
    private String whereBuild;
    private Object[] whereArgs;

    public ExtendQueryBuilder(Class clazz) {
        super(clazz);
    }

    /**
     * Restricts the raw where clause to the current user; the user id is bound to the first placeholder.
     */
    public QueryBuilder<T> rawQueryWhere(String whereQuery, Object... whereArgs) {
        // Compares the first five characters without regard to case. For example, "where status=?"
        // with argument 1 becomes "WHERE DORADO_USER_ID=? And status=?" with arguments [userId,
        // 1].
        if (whereQuery.trim().regionMatches(true, 0, "where", 0, 5)) {
            whereBuild = whereQuery.trim().replaceFirst("(?i)where ", "WHERE DORADO_USER_ID=? And ");
        } else {
            // Text without a leading where is appended after the user condition as it stands. It
            // must therefore start with something that can follow a condition, such as AND or
            // ORDER BY.
            whereBuild = "WHERE DORADO_USER_ID=? " + whereQuery;
        }
        // Copied into an ArrayList because the list from Arrays.asList has a fixed size and would
        // reject the add below.
        List<Object> args = new ArrayList<>(Arrays.asList(whereArgs));
        if (args == null || args.size() == 0) {
            args = new ArrayList<>();
        }
        args.add(0, CDSSContext.userId);
        this.whereArgs = args.toArray();
        return this;
    }

    @Override
    public SQLStatement createStatement() {
        if (clazz == null) {
            throw new IllegalArgumentException("U Must Set A Query Entity Class By queryWho(Class) or QueryBuilder(Class)");
        }
        SQLStatement sqlStatement = null;
        if (!TextUtils.isEmpty(whereBuild)) {
            StringBuilder queryBuilder = new StringBuilder();
            queryBuilder.append("SELECT  * FROM ").append(getTableName()).append(" ").append(whereBuild);
            sqlStatement = new SQLStatement();
            sqlStatement.sql = queryBuilder.toString();
            sqlStatement.bindArgs = transToStringArray(whereArgs);
        } else {
            sqlStatement = super.createStatement();
        }
        return sqlStatement;
    }

    /**
     * Returns null for a null or empty array, and returns a String[] as it is. Anything else goes
     * through String.valueOf element by element, so the Long 42 becomes "42".
     */
    private String[] transToStringArray(Object[] objects) {
        String[] array = null;
        if (objects != null && objects.length > 0) {
            if (objects instanceof String[]) {
                array = (String[]) objects;
            } else {
                array = new String[objects.length];
                for (int i = 0; i < array.length; i++) {
                    array[i] = String.valueOf(objects[i]);
                }
            }
        }
        return array;
    }
}
