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
 * Binds the method to the listeners of the views named in each @InjectListener.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface InjectMethod {

    InjectListener[] value();
}
