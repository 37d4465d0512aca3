// Stand-in for litesuits-orm's LiteOrm (com.litesuits.orm), under the scrambled names the code calls, on Android
// SQLite: a(config) opens, c(obj) inserts, d(list) deletes, e(cls) loads all, b(cls) counts, b(query) queries,
// a(cls, start, end, col) deletes a range of rows ordered by col. Tables come from @Table/@Column/@PrimaryKey.
package com.litesuits.orm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.assit.e;
import com.litesuits.orm.db.b;
import com.litesuits.orm.db.enums.AssignType;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class a_2 {
    private final SQLiteOpenHelper helper;
    private final Set<Class<?>> created = new HashSet<>();

    protected a_2(b config) {
        helper = new SQLiteOpenHelper(config.a, config.b, null, config.f) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static a_2 a(b config) {
        return new a_2(config);
    }

    public synchronized long c(Object entity) {
        SQLiteDatabase db = table(entity.getClass());
        ContentValues values = new ContentValues();
        Field key = null;
        try {
            for (Field f : fields(entity.getClass())) {
                PrimaryKey pk = f.getAnnotation(PrimaryKey.class);
                Object v = f.get(entity);
                if (pk != null) {
                    key = f;
                    if (pk.a() == AssignType.AUTO_INCREMENT && v == null) {
                        continue;
                    }
                }
                put(values, column(f), v);
            }
            long id = db.insert(tableName(entity.getClass()), null, values);
            if (key != null && id >= 0 && key.get(entity) == null) {
                if (key.getType() == Long.class || key.getType() == long.class) {
                    key.set(entity, id);
                } else if (key.getType() == Integer.class || key.getType() == int.class) {
                    key.set(entity, (int) id);
                }
            }
            return id;
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
    }

    public synchronized int d(Collection<?> entities) {
        int count = 0;
        for (Object entity : entities) {
            SQLiteDatabase db = table(entity.getClass());
            Field key = keyField(entity.getClass());
            try {
                Object v = key.get(entity);
                count += db.delete(tableName(entity.getClass()), column(key) + " = ?", new String[]{String.valueOf(v)});
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            }
        }
        return count;
    }

    public synchronized <T> ArrayList<T> e(Class<T> clazz) {
        return query(clazz, null, null, null);
    }

    public synchronized long b(Class<?> clazz) {
        SQLiteDatabase db = table(clazz);
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + tableName(clazz), null)) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    public synchronized <T> ArrayList<T> b(e<T> query) {
        return query(query.getQueryClass(), query.getWhere(), query.getWhereArgs(), query.getOrderBy());
    }

    /** Deletes the rows from position start to end (1-based, inclusive) in ascending order of orderAscColumn. */
    public synchronized int a(Class<?> clazz, long start, long end, String orderAscColumn) {
        if (start < 0 || end < start) {
            throw new IllegalArgumentException("start must >=0 and smaller than end");
        }
        if (start != 0) {
            start -= 1;
        }
        long limit = end == Integer.MAX_VALUE ? -1 : end - start;
        SQLiteDatabase db = table(clazz);
        String key = column(keyField(clazz));
        String table = tableName(clazz);
        return db.delete(table, key + " IN (SELECT " + key + " FROM " + table + " ORDER BY " + orderAscColumn
                + " ASC LIMIT " + start + "," + limit + ")", null);
    }

    public synchronized void close() {
        helper.close();
    }

    private <T> ArrayList<T> query(Class<T> clazz, String where, String[] args, String orderBy) {
        SQLiteDatabase db = table(clazz);
        ArrayList<T> list = new ArrayList<>();
        List<Field> fields = fields(clazz);
        try (Cursor cursor = db.query(tableName(clazz), null, where, args, null, null, orderBy)) {
            while (cursor.moveToNext()) {
                T item = clazz.getDeclaredConstructor().newInstance();
                for (Field f : fields) {
                    int i = cursor.getColumnIndex(column(f));
                    if (i >= 0 && !cursor.isNull(i)) {
                        f.set(item, read(cursor, i, f.getType()));
                    }
                }
                list.add(item);
            }
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
        return list;
    }

    private SQLiteDatabase table(Class<?> clazz) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (created.add(clazz)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(clazz)).append(" (");
            boolean first = true;
            for (Field f : fields(clazz)) {
                sql.append(first ? "" : ", ").append(column(f)).append(' ').append(sqlType(f.getType()));
                PrimaryKey pk = f.getAnnotation(PrimaryKey.class);
                if (pk != null) {
                    sql.append(" PRIMARY KEY").append(pk.a() == AssignType.AUTO_INCREMENT ? " AUTOINCREMENT" : "");
                }
                first = false;
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    private static String tableName(Class<?> clazz) {
        Table t = clazz.getAnnotation(Table.class);
        return t != null ? t.a() : clazz.getName().replace('.', '_');
    }

    private static String column(Field f) {
        Column c = f.getAnnotation(Column.class);
        return c != null ? c.a() : f.getName();
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || sqlType(f.getType()) == null) {
                    continue;
                }
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static Field keyField(Class<?> clazz) {
        for (Field f : fields(clazz)) {
            if (f.getAnnotation(PrimaryKey.class) != null) {
                return f;
            }
        }
        throw new IllegalArgumentException(clazz + " has no @PrimaryKey");
    }

    /**
     * A field whose type gets null here is left out of the table and out of every read and write;
     * LiteOrm itself also stores byte arrays and Serializable objects, as blobs.
     */
    private static String sqlType(Class<?> t) {
        if (t == long.class || t == Long.class || t == int.class || t == Integer.class || t == short.class
                || t == Short.class || t == boolean.class || t == Boolean.class || t == Date.class) {
            return "INTEGER";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        if (t == String.class) {
            return "TEXT";
        }
        return null;
    }

    private static void put(ContentValues values, String key, Object v) {
        if (v == null) {
            values.putNull(key);
        } else if (v instanceof Date) {
            values.put(key, ((Date) v).getTime());
        } else if (v instanceof Boolean) {
            values.put(key, (Boolean) v ? 1 : 0);
        } else if (v instanceof Number) {
            if (v instanceof Double || v instanceof Float) {
                values.put(key, ((Number) v).doubleValue());
            } else {
                values.put(key, ((Number) v).longValue());
            }
        } else {
            values.put(key, String.valueOf(v));
        }
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == short.class || t == Short.class) return c.getShort(i);
        if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
        if (t == Date.class) return new Date(c.getLong(i));
        if (t == double.class || t == Double.class) return c.getDouble(i);
        if (t == float.class || t == Float.class) return c.getFloat(i);
        return c.getString(i);
    }
}
