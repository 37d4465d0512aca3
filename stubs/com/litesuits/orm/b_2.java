// Stand-in for litesuits-orm's cascade LiteOrm (com.litesuits.orm), under the scrambled name the code calls:
// a(context, dbName) opens; the operations are a_2's.
package com.litesuits.orm;

import android.content.Context;

import com.litesuits.orm.db.b;

public class b_2 extends a_2 {
    protected b_2(b config) {
        super(config);
    }

    public static b_2 a(Context context, String dbName) {
        return new b_2(new b(context, dbName));
    }
}
