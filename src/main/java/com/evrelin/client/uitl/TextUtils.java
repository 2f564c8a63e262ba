/*
 * Treats the literal text "null" like an empty value.
 */
package com.evrelin.client.uitl;

public class TextUtils {

	/** null、空串和 "null" 都算没有值 */
	public static boolean isNull(String str) {
		return StrUtil.isEmpty(str) || "null".equals(str);
	}
}
