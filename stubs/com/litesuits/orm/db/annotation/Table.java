// Stand-in for litesuits-orm's Table annotation (com.litesuits.orm.db.annotation), member named a as the code calls it; a stand-in.
package com.litesuits.orm.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    String a();
}
