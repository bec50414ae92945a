/*
 * Copies non-static, non-final field values from one object to another by reflection, walking up
 * the destination's class chain and copying the fields declared at each level the source also
 * belongs to.
 */
package com.welrirel.fitopia.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 对象字段复制
 */
public class BeanCopy {

	/**
	 * 把src的字段值复制到dest（同类或dest为src的父类；包括父类字段，不含static/final字段）
	 */
	public static void copy(Object dest, Object src) {
		if (dest == null || src == null) {
			return;
		}
		Class<?> clazz = dest.getClass();
		// Each level is checked on its own: with dest a subclass Sub and src its parent Base, the
		// Sub level is skipped because src is not a Sub, and only Base's fields are copied.
		while (clazz != null && clazz != Object.class) {
			if (clazz.isInstance(src)) {
				for (Field field : clazz.getDeclaredFields()) {
					int modifiers = field.getModifiers();
					if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) {
						continue;
					}
					try {
						field.setAccessible(true);
						// Copies the value as get returns it, so for object fields both beans then
						// refer to the same object.
						field.set(dest, field.get(src));
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			}
			clazz = clazz.getSuperclass();
		}
	}
}
