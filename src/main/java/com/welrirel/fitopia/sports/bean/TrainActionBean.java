/*
 * A Serializable class with no fields beyond its serialVersionUID.
 */
package com.welrirel.fitopia.sports.bean;

import java.io.Serializable;

/**
 * 练完训练后返回的动作
 */
public class TrainActionBean implements Serializable {

	private static final long serialVersionUID = 1L;

}
