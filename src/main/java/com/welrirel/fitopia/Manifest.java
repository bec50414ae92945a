package com.welrirel.fitopia;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        /**
         * Permission name string ending in the package name com.welrirel.fitopia.
         */
        public static final String fitopia="getui.permission.GetuiService.com.welrirel.fitopia";
    }
}
