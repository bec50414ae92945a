/*
 * Holds the Bluetooth link's role, current and last device address and open flag in static fields
 * shared across the whole process.
 */
package com.welrirel.fitopia.sports.treadmill.client;

public class BluetoothMsg {
    public static ServerOrCilent serviceOrCilent = ServerOrCilent.NONE;
    public static String BlueToothAddress = null;
    public static String lastblueToothAddress = null;
    public static boolean isOpen = false;

    public enum ServerOrCilent {
        NONE,
        SERVICE,
        CILENT
    }
}
