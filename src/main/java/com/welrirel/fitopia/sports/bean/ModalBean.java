/*
 * Holds a medal's name and icon with getters only; being Serializable, it can be put into an
 * Intent or Bundle as a Serializable extra.
 */
package com.welrirel.fitopia.sports.bean;

import java.io.Serializable;

/**
 * 勋章
 */
public class ModalBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String icon;

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}
}
