/*
 * Maps entities to and from the topics' tables by reflection: fields marked @Column are the
 * columns, and the class's @Table names the table. query runs a QueryBuilder's statement and fills
 * new entities, and delete removes a row by its key column. saveAndSync inserts a row here and
 * passes the same values as JSON to CDSS.request. A missing table is not an error: queries return
 * empty, deletes return 0, and saves still upload.
 */
package com.milavan.wireless.cdss.orm.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.cdss.CDSS;
import com.milavan.wireless.cdss.db.sqlite.SqliteDatabase;
import com.milavan.wireless.cdss.orm.CDSSOrm;
import com.milavan.wireless.cdss.orm.annotation.Column;
import com.milavan.wireless.cdss.orm.annotation.Table;
import com.milavan.wireless.cdss.orm.assit.QueryBuilder;
import com.milavan.wireless.cdss.orm.assit.SQLStatement;
import com.milavan.wireless.cdss.orm.assit.WhereBuilder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The ORM over the data sync's SQLite database (SqliteDatabase), where the topics' tables are.
 */
public class CascadeSQLiteImpl extends CDSSOrm {

    private static SQLiteDatabase database() {
        return SqliteDatabase.getInstance().getBusinessOpenHelper().getWritableDatabase();
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Field field : type.getDeclaredFields()) {
            if (field.getAnnotation(Column.class) != null) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String column(Field field) {
        return field.getAnnotation(Column.class).value();
    }

    @Override
    public <T> List<T> query(QueryBuilder<T> builder) {
        List<T> results = new ArrayList<T>();
        SQLStatement statement = builder.createStatement();
        SQLiteDatabase db = database();
        Cursor cursor = null;
        try {
            // An SQLite error here or while reading yields the rows read so far, usually an empty
            // list.
            cursor = db.rawQuery(statement.sql, statement.bindArgs);
            List<Field> fields = columns(builder.getQueryClass());
            while (cursor.moveToNext()) {
                // Needs an accessible no-argument constructor; a failure here is rethrown as
                // IllegalStateException.
                T entity = builder.getQueryClass().newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(column(field));
                    // Absent columns and NULL values leave the field at its default.
                    if (index < 0 || cursor.isNull(index)) {
                        continue;
                    }
                    Class<?> type = field.getType();
                    if (type == long.class || type == Long.class) {
                        field.set(entity, cursor.getLong(index));
                    } else if (type == int.class || type == Integer.class) {
                        field.set(entity, cursor.getInt(index));
                    } else {
                        // Any other field type gets the column text.
                        field.set(entity, cursor.getString(index));
                    }
                }
                results.add(entity);
            }
        } catch (SQLiteException e) {
            // the topic's table is created by its first sync
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return results;
    }

    public int delete(WhereBuilder<?> builder) {
        SQLiteDatabase db = database();
        try {
            // A builder with no conditions gives a null where clause, which deletes every row;
            // SQLite errors give 0.
            return db.delete(builder.getTableName(), builder.getWhere(), builder.getArgs());
        } catch (SQLiteException e) {
            return 0;
        }
    }

    @Override
    public int delete(Object entity) {
        // The key is the first @Column field that getDeclaredFields returns; an entity with no
        // @Column field throws here.
        Field key = columns(entity.getClass()).get(0);
        try {
            WhereBuilder<Object> where = new WhereBuilder<Object>((Class<Object>) entity.getClass());
            return delete(where.equals(column(key), key.get(entity)));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void saveAndSync(Object entity, Runnable done) {
        String table = entity.getClass().getAnnotation(Table.class).value();
        ContentValues values = new ContentValues();
        JSONObject row = new JSONObject();
        try {
            for (Field field : columns(entity.getClass())) {
                Object value = field.get(entity);
                // Local columns get every value as text or NULL, while the JSON below keeps the
                // values' own types.
                values.put(column(field), value == null ? null : String.valueOf(value));
                row.put(column(field), value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        SQLiteDatabase db = database();
        try {
            // A failed insert does not stop the upload that follows.
            db.insert(table, null, values);
        } catch (SQLiteException e) {
            // no table yet: the server's copy comes back with the next sync
        }
        // The table name is the first argument of CDSS.request; done runs after that call returns,
        // whether or not the insert succeeded.
        CDSS.request(table, row.toJSONString(), null);
        if (done != null) {
            done.run();
        }
    }
}
