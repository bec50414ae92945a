/*
 * Stand-in for the LoonAndroid IOC library (com.android.pc.ioc), which no registry serves:
 * only the members this app calls.
 */
package com.android.pc.ioc.image;

/**
 * Only the type is used (a field of BaseActivity that nothing assigns or calls).
 */
public class ImageLoadManager {
}
