/*
 * Stand-in for the LoonAndroid IOC library (com.android.pc.ioc), which no registry serves:
 * only the members this app calls.
 */
package com.android.pc.ioc.inject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The views (ids) and listeners of an @InjectMethod.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectListener {

    int[] ids();

    Class<?>[] listeners();
}
