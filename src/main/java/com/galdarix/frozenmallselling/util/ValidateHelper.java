/*
 * Stateless regex checks. Each returns false for null instead of throwing, and none trims its
 * input, so a value with a trailing blank fails.
 */
package com.galdarix.frozenmallselling.util;

import java.util.regex.Pattern;

/**
 * Input checks used by the forms.
 */
public class ValidateHelper {

	// mainland mobile number: 11 digits starting with 13..19
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	// 6 to 16 characters, no blanks
	private static final Pattern PASSWORD = Pattern.compile("^\\S{6,16}$");
	/**
	 * Exactly Constants.SMS_CAPTCHA_LENG digits; the length is fixed when the class loads.
	 */
	private static final Pattern CAPTCHA = Pattern.compile("^\\d{" + Constants.SMS_CAPTCHA_LENG + "}$");
	// whole number: digits only
	private static final Pattern NUMBER = Pattern.compile("^\\d+$");
	// amount: digits with at most two decimals
	private static final Pattern NUMBER_FLOAT = Pattern.compile("^\\d+(\\.\\d{1,2})?$");

	// null, empty or only blanks
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isMobileNum(String str) {
		// For example, 13812345678 passes, while 12812345678 and the ten-digit 1381234567 fail.
		return str != null && MOBILE.matcher(str).matches();
	}

	public static boolean isPassword(String str) {
		return str != null && PASSWORD.matcher(str).matches();
	}

	public static boolean isCaptcha(String str) {
		return str != null && CAPTCHA.matcher(str).matches();
	}

	public static boolean isnumber(String str) {
		return str != null && NUMBER.matcher(str).matches();
	}

	public static boolean isnumberFloat(String str) {
		// For example, 12, 12.5 and 12.50 pass, while "12.", ".5" and 12.505 fail.
		return str != null && NUMBER_FLOAT.matcher(str).matches();
	}
}
