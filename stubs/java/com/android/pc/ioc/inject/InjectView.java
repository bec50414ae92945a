/*
 * Stand-in for the LoonAndroid IOC library (com.android.pc.ioc), which no registry serves:
 * only the members this app calls.
 */
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The field gets the view with id value, or without value the view whose id has the field's name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectView {

    int value() default -1;

    InjectBinder[] binders() default {};
}
