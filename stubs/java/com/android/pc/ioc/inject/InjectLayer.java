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
 * The layout an Activity shows. With parent, the layout is inflated into the view parent of the
 * layout named by @InjectPLayer on a superclass. isFull hides the status bar; isTitle keeps the
 * window title.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface InjectLayer {

    int value();

    int parent() default -1;

    boolean isFull() default false;

    boolean isTitle() default false;
}
