/*
 * Stateless helpers: MD5 hex encoding, regex checks for mobile numbers, email addresses and digit
 * strings, and number formatting for amounts and progress. The patterns are compiled once and
 * reused.
 */
package com.fenmenix.gameBao.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * 计算、校验与格式化工具类
 */
public class CalcUtil {

	/**
	 * A 1, then a digit from 3 to 9, then nine more digits, eleven in all; a number that starts
	 * with "12" fails.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	private static final Pattern NUMERIC = Pattern.compile("^\\d+$");

	private CalcUtil() {
	}

	/**
	 * 密码加密：MD5 摘要，32 位小写十六进制。注册、登录、重设和修改密码都用它，
	 * 所以同一个密码总是得到同一个值。
	 */
	public static String encode(String text) {
		try {
			// A null text throws NullPointerException. The bytes are always taken as UTF-8, so the
			// same password gives the same digest on every device.
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns the signed byte into a value from 0 to 255, so %02x always writes
				// two digits; byte -1 becomes "ff", and 16 bytes give 32 characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must support MD5 and UTF-8, so these branches only rethrow as
			// unchecked exceptions.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 是否为手机号：1 开头的 11 位数字
	 */
	public static boolean isMobileNumber(String phone) {
		return phone != null && MOBILE.matcher(phone).matches();
	}

	/**
	 * 是否为邮箱地址
	 */
	public static boolean isEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	/**
	 * 是否全为数字
	 */
	public static boolean isNumeric(String str) {
		return str != null && NUMERIC.matcher(str).matches();
	}

	/**
	 * 金额（元）显示：最多两位小数，整数不带小数，如 10、9.5、3.33
	 */
	public static String formatAmount(double amount) {
		// DecimalFormat rounds half-even and uses the default locale's decimal separator.
		return new DecimalFormat("0.##").format(amount);
	}

	/**
	 * 进度百分比：已参与人次占总需人次的百分比，向下取整，如 "37%"
	 */
	public static CharSequence getPercent(String number, String price) {
		// Multiplies before dividing, and the int cast truncates: "1" of "3" gives 33.33, shown as
		// "33%". Both strings must parse as numbers.
		return (int) (Double.parseDouble(number) * 100 / Double.parseDouble(price)) + "%";
	}
}
