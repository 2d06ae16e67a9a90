/*
 * Hashes the string's UTF-8 bytes with MD5 and returns 32 lowercase hex digits, two per byte; any
 * exception, a null input included, comes back wrapped in a RuntimeException.
 */
package com.elrorex.utils;

import java.security.MessageDigest;

public class MD5Tools {

	/** 小写十六进制的 MD5 */
	public static String MD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
