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
 * The field gets a new holder whose fields are the views with ids of their names. value binds
 * listeners to every holder field that has no @InjectBinder of its own.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectAll {

    InjectBinder[] value() default {};
}
