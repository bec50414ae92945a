/*
 * Process-wide static state for the current run: elapsed time, distance, calories, rate, the path
 * of map points, mode strings, a music switch and a satellite count.
 */
package com.welrirel.fitopia.common;

import com.amap.api.maps2d.model.LatLng;

import java.util.ArrayList;

public final class SportsCurrentConf {
    private SportsCurrentConf() {
    }

    public static final String unknowStreet = "未知区域";
    public static String streetName;
    public static int currentTime = 0;
    public static float currentDistance = 0f;
    public static int currentcalorie = 0;
    public static float currentRate = 0f;
    public static ArrayList<LatLng> runList = new ArrayList<LatLng>();
    public static String runType = ""; // 跑步模式
    public static String statusType = ""; // 有氧无氧状态
    public static boolean isMusicOn = true;
    public static int satelliteNum;
}
