/*
 * Computes the MD5 digest of a UTF-8 string as lowercase hex, which order.php requests use for
 * their signature.
 */
package com.evrelin.client.uitl;

import java.security.MessageDigest;

public class UtilMD5Encryption {

	public static String getMd5Value(String str) {
		try {
			byte[] b = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte x : b) {
				// Masking with 0xff keeps negative bytes positive, so each byte gives exactly two
				// hex digits and the result is always 32 characters long.
				sb.append(String.format("%02x", x & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// On any exception the result is "", which then reaches the request as the signature.
			return "";
		}
	}
}
