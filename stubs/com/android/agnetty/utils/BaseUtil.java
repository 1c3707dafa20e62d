// Stand-in for agnetty's BaseUtil: byte helpers.
package com.android.agnetty.utils;

public class BaseUtil {

	/** Lowercase hex, two digits a byte, e.g. {0x0f, (byte) 0xa0} -> "0fa0". */
	public static String bytesToHexString(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(Character.forDigit((b >> 4) & 0xf, 16));
			sb.append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}
}
