// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only the members this app calls.
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Column name of a field; without it the column is the field name. */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
	String column() default "";
}
