package com.fenmenix.gameBao.util;

/**
 * 请求签名
 */
public class SignUtils {

	private SignUtils() {
	}

	/**
	 * 签名：内容的 MD5 摘要（32 位小写十六进制）
	 */
	public static String sign(String content) {
		// Delegates to CalcUtil.encode, so null content throws NullPointerException.
		return CalcUtil.encode(content);
	}
}
