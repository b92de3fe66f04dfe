/*
 * Encrypts text with DES under a fixed built-in key and returns the cipher bytes as lowercase hex,
 * two digits per byte.
 */
package com.quanovik.zsjh.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 密码的 DES 编码（DES/ECB/PKCS5Padding，结果为小写十六进制），
 * 登录、注册时作为 password 发送，并保存在偏好设置中。
 */
public class DES {

	private static final String KEY = "zsjh2013";

	/**
	 * 加密
	 */
	public String encrypt(String plain) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE,
				SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY.getBytes("UTF-8"))));
		// PKCS5 padding rounds up to whole 8-byte blocks, so a 3-character password gives 8 bytes
		// and 16 hex digits.
		byte[] bytes = cipher.doFinal(plain.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
