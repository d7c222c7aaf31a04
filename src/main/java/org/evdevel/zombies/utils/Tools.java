/*
 * Reads the character at index 2; a code shorter than three characters throws.
 */
package org.evdevel.zombies.utils;

public class Tools {

	/**
	 * 装备的位置是编号字母后的第一位数字，如HC301为3
	 */
	public static int getEquipPosition(String code) {
		return Character.getNumericValue(code.charAt(2));
	}
}
