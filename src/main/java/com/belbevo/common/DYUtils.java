/*
 * Computes MD5 digests of text and writes any byte array as lower-case hex.
 */
package com.belbevo.common;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DYUtils {
	/**
	 * Two lower-case hex digits a byte.
	 */
	public static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// The 0xff mask turns byte -1 into 255, printed ff rather than a sign-extended value.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	public static String getMD5(String text) throws NoSuchAlgorithmException {
		return toHex(MessageDigest.getInstance("MD5").digest(text.getBytes()));
	}
}
