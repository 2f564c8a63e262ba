/*
 * Reports whether a string has no visible content.
 */
package com.evrelin.client.uitl;

public class StrUtil {

	public static boolean isEmpty(String str) {
		// Whitespace counts as empty: "  " trims to length 0, so it returns true.
		return str == null || str.trim().length() == 0;
	}
}
