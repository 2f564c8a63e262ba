/*
 * Converts objects to and from JSON with one shared Gson instance.
 */
package com.evrelin.client.uitl;

import com.google.gson.Gson;

public class UtilGsonTransform {

	/**
	 * Gson is reused across calls, so it is created only once.
	 */
	private static Gson gson = new Gson();

	public static String toJson(Object obj) {
		return gson.toJson(obj);
	}

	/** 空串或解析不了时返回 null */
	public static Object fromJson(String json, Class<?> clazz) {
		// Blank text is rejected before parsing, so "  " also returns null.
		if (StrUtil.isEmpty(json)) {
			return null;
		}
		try {
			return gson.fromJson(json, clazz);
		} catch (Exception e) {
			return null;
		}
	}
}
