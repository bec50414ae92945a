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
 * The frame layout of a base Activity; subclasses put their @InjectLayer into one of its views.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface InjectPLayer {

    int value();
}
