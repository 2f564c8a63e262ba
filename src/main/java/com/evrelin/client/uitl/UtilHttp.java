/*
 * Reads a whole stream into a UTF-8 string.
 */
package com.evrelin.client.uitl;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class UtilHttp {

	public static String changeInputStream2String(InputStream is) throws Exception {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = is.read(buffer)) != -1) {
			os.write(buffer, 0, len);
		}
		// The stream is closed here once it is fully read; on a read error it is not closed here.
		is.close();
		// Decoding happens only after every byte is collected, so a multi-byte character split
		// across two reads still decodes correctly.
		return os.toString("UTF-8");
	}
}
