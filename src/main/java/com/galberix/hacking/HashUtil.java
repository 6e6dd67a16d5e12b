/*
 * Turns a byte array into the lower-case hex string of its digest under a named algorithm, two hex
 * characters per digest byte.
 */
package com.galberix.hacking;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {

	/**
	 * The digest of data in lower-case hex.
	 */
	public static String getSHA(byte[] data, String algorithm) throws NoSuchAlgorithmException {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance(algorithm).digest(data)) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
