/*
 * Converts values for treadmill Bluetooth frames in little-endian byte order, formats seconds as
 * clock text, and logs byte arrays as hex.
 */
package com.welrirel.fitopia.sports.treadmill.utils;

import android.util.Log;

/**
 * 跑步机蓝牙数据帧的转换工具
 */
public class TreadmillUtils {

	private static final String TAG = "TreadmillUtils";

	/**
	 * 把int转成字节数组，低位在前（帧里只用前两个字节）
	 */
	public static byte[] intToBytes(int value) {
		byte[] src = new byte[4];
		src[0] = (byte) (value & 0xFF);
		src[1] = (byte) ((value >> 8) & 0xFF);
		src[2] = (byte) ((value >> 16) & 0xFF);
		src[3] = (byte) ((value >> 24) & 0xFF);
		return src;
	}

	/**
	 * 从offset处读出帧里的两字节数值，低位在前（与intToBytes相同的顺序）
	 */
	public static int bytesToInt(byte[] src, int offset) {
		// Bytes 0x2C, 0x01 give 300; values above 65535 lose their upper bytes on the way through
		// intToBytes and back.
		return (src[offset] & 0xFF) | ((src[offset + 1] & 0xFF) << 8);
	}

	/**
	 * 秒数转成 时:分:秒
	 */
	public static String sec2Time(int second) {
		int hour = second / 3600;
		int minute = second % 3600 / 60;
		int sec = second % 60;
		// Hours do not wrap at 24: 3725 gives "01:02:05" and 90000 gives "25:00:00".
		return String.format("%02d:%02d:%02d", hour, minute, sec);
	}

	/**
	 * 以十六进制打印字节数组(日志)
	 */
	public static void printHexString(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < b.length; i++) {
			String hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			sb.append(hex.toUpperCase()).append(' ');
		}
		Log.i(TAG, sb.toString());
	}
}
