// Stand-in for xUtils 2 @Column (com.lidroid.xutils.db.annotation), written from its callers in this app.
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a column field. column renames the column; empty means the field name. Fields without
 * this annotation are columns too when their type is supported.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String column() default "";
}
