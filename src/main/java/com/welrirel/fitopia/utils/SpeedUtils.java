/*
 * Estimates calories from weight, time and speed with a fixed polynomial in speed converted to
 * miles.
 */
package com.welrirel.fitopia.utils;

public class SpeedUtils {
	public static int calcuteCal(float weight, float myPauseTime, float nRate) {
		double G_Weight = weight * 2.2046; // 体重换算为磅
		// 速度上限32，换算为英里后上限20
		double speed = (nRate > 32 ? 32 : nRate) / 1.609344;
		if (speed > 20) {
			speed = 20;
		}

		double A = G_Weight / 154;
		double B = Math.pow(A, 0.425) * 0.00801;
		double D = B / G_Weight;
		double C2 = 1.0 * D * Math.pow(speed, 3.0);
		double C1 = 0.000455 * Math.pow(speed, 2.0);
		// Weight 60, time 1800 and rate 10 give about 361.
		return (int) (myPauseTime / 60 * G_Weight * (0.0395 + 0.00327 * speed + C1 + C2));
	}
}
