/*
 * Looks up a drawable id by its field name in R.drawable through reflection; a missing or
 * unreadable field is printed and gives 0.
 */
package com.welrirel.fitopia.utils;

import com.welrirel.fitopia.R;

/**
 * 资源工具
 */
public class ResourceUtils {

	/**
	 * 按名字取drawable的资源id，没有时返回0
	 */
	public static int getResourceId(String name) {
		try {
			return R.drawable.class.getField(name).getInt(null);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
}
