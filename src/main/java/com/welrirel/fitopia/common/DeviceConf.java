/*
 * Holds device measurements and paths in mutable static fields that stay zero, null or -1 until
 * other code assigns them. getSatelliteStatus maps the satellite count to a label; at the default
 * of -1 it returns the poorest one.
 */
package com.welrirel.fitopia.common;

/**
 * 手机设备的有关信息，为之后的逻辑提供判断依据(屏幕尺寸、密度、缓存路径、卫星数量等)
 * 
 */
public final class DeviceConf {
	
	public static int screenWidth;
	public static int widthDip;
	public static int screenHeight;
	public static int heightDip;
	public static float density;
	public static String cachePath = null;
	public static String cacheVideoPath = null;
	
	public static int satelliteNum = -1;//卫星数量
	//卫星状态
	public static String getSatelliteStatus(){
		if (satelliteNum>10) {
			return "GPS极好";
			
		}else if (satelliteNum>4 && satelliteNum<=10) {
			return "GPS良好";
		}else {
			return "GPS较差";
		}
		
	}
	
	private DeviceConf() {

	}
}
