package com.prividor.MusicClient.Tool;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密相关函数
 * 
 */
public class Security {

	/**
	 * MD5 of the UTF-8 bytes, as 32 lower-case hex digits. Passwords go to the server in this form,
	 * so the same text always gives the same value.
	 * 
	 * @param text 原文
	 * @return 32位小写十六进制摘要
	 */
	public static String MD5(String text) {
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			byte[] digest = messageDigest.digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder builder = new StringBuilder();
			for (byte b : digest) {
				builder.append(String.format("%02x", b & 0xff));
			}
			return builder.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform ships MD5.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 加盐的MD5: the MD5 of the text's MD5 followed by the salt, so the text itself is never
	 * hashed next to the salt.
	 * 
	 * @param text 原文
	 * @param salt 盐
	 * @param upperCase 是否返回大写十六进制
	 * @return 32位十六进制摘要
	 */
	public static String MixMD5(String text, String salt, boolean upperCase) {
		String mixed = MD5(MD5(text) + salt);
		return upperCase ? mixed.toUpperCase() : mixed;
	}
}
