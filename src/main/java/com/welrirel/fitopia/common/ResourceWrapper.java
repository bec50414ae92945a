/*
 * Looks up string resources by id through a static Resources reference that setResources must
 * supply first, and converts them to boolean, int or long. Every typed getter goes through
 * getProperty, which returns the default when no Resources is set, when lookup throws, or when the
 * string is empty.
 */
package com.welrirel.fitopia.common;

import android.content.res.Resources;
import android.util.Log;

public class ResourceWrapper {
    private static Resources resources;

    private static String TAG = "ResourceWrapper";

    public static Resources getResources() {
        return resources;
    }

    public static void setResources(Resources resources) {
        ResourceWrapper.resources = resources;
    }

    /**
     * Boolean.valueOf gives true only for "true" in any case; null or any other text gives false.
     */
    public static boolean getBoolean(int key) {
        String value = getProperty(key);
        return Boolean.valueOf(value);
    }

    /**
     * A missing resource yields null, which parseInt rejects, so the result is -1 after the error
     * is logged.
     */
    public static int getIntProperty(int key) {
        String value = getProperty(key);
        int result = -1;
        try {
            result = Integer.parseInt(value);
        } catch (NumberFormatException nfe) {
            Log.e(TAG, "Can't parse to int for value: " + value, nfe);
        }
        return result;
    }

    /**
     * The fallback only covers an absent or empty resource; a resource "abc" with fallback 5 still
     * fails parsing and returns -1.
     */
    public static int getIntProperty(int key, int fallbackValue) {
        String value = getProperty(key, String.valueOf(fallbackValue));
        int result = -1;
        try {
            result = Integer.parseInt(value);
        } catch (NumberFormatException nfe) {
            Log.e(TAG, "Can't parse to int for value: " + value, nfe);
        }
        return result;
    }

    /**
     * Same rule as the int getter: -1 when the value is missing or not a long.
     */
    public static long getLongProperty(int key) {
        String value = getProperty(key);
        long result = -1L;
        try {
            result = Long.parseLong(value);
        } catch (NumberFormatException nfe) {
            Log.e(TAG, "Can't parse to int for value: " + value, nfe);
        }
        return result;
    }

    public static String getProperty(int key) {
        return getProperty(key, null);
    }

    public static String getProperty(int key, String defaultValue) {
        // Starting from an empty string lets a failed lookup fall through to the default below.
        String value = "";
        if (resources == null)
            return defaultValue;
        try {
            value = resources.getString(key);
        } catch (Exception e) {
            Log.e("read resource is error", e.toString());
        }
        if (!"".equals(value))
            defaultValue = value;
        return defaultValue;
    }
}
