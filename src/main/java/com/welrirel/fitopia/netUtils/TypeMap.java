/*
 * A HashMap with typed getters. getString converts any stored value with toString. getList casts
 * the stored value to a List; clazz only fixes the element type and is never checked, so a value
 * that is not a List throws ClassCastException.
 */
package com.welrirel.fitopia.netUtils;

import java.util.HashMap;
import java.util.List;

/**
 * JsonHandler的解析结果，以及请求时随带回来的参数。
 * 在HashMap上加了按类型取值的方法。
 */
public class TypeMap<K, V> extends HashMap<K, V> {

	private static final long serialVersionUID = 1L;

	/**
	 * 取字符串，没有该值时返回null
	 */
	public String getString(K key) {
		V value = get(key);
		if (value == null) {
			return null;
		}
		return value.toString();
	}

	/**
	 * 取列表，元素类型为clazz
	 */
	@SuppressWarnings("unchecked")
	public <T> List<T> getList(K key, Class<T> clazz) {
		return (List<T>) get(key);
	}
}
