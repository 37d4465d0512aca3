// Stand-in for litesuits-orm's DataBaseConfig (com.litesuits.orm.db), under the scrambled names the code uses:
// context, database name, and f the database version.
package com.litesuits.orm.db;

import android.content.Context;

public class b {
    public Context a;
    public String b;
    public int f = 1;

    public b(Context context, String dbName) {
        a = context.getApplicationContext() == null ? context : context.getApplicationContext();
        b = dbName;
    }
}
