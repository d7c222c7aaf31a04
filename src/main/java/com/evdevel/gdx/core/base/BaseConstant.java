/*
 * Static screen size; BaseScreen reads it when built, so set it earlier.
 */
package com.evdevel.gdx.core.base;

public class BaseConstant {

	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;
}
