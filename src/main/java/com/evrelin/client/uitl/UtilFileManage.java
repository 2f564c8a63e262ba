/*
 * Writes text to and reads text from a named file in a directory, always as UTF-8. Write failures
 * are printed and swallowed, and read failures return null.
 */
package com.evrelin.client.uitl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 在目录下按名字存取文本
 */
public class UtilFileManage {

	public static void writeSDData(String dir, String name, String content) {
		try {
			File d = new File(dir);
			// Creates any missing parent directories; if this fails, the stream opened next throws
			// and the exception is printed.
			d.mkdirs();
			FileOutputStream os = new FileOutputStream(new File(d, name));
			// The text is encoded as UTF-8 to match readSDData, which decodes with the same
			// charset.
			os.write(content.getBytes("UTF-8"));
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 没有文件时返回 null */
	public static String readSDData(String dir, String name) {
		try {
			// A missing file makes FileInputStream throw, and that exception becomes the null
			// return.
			return UtilHttp.changeInputStream2String(new FileInputStream(new File(dir, name)));
		} catch (Exception e) {
			return null;
		}
	}
}
