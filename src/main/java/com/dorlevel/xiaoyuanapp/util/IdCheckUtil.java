/*
 * Checks a national ID number: a 15-digit number needs only a valid birth date, while an 18-digit
 * one needs a valid date and a final character that matches the weighted sum of the first 17
 * digits.
 */
package com.dorlevel.xiaoyuanapp.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

// 身份证号校验
public class IdCheckUtil {
	// 前17位的加权因子
	private static final int[] QUANZHONG = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7,
			9, 10, 5, 8, 4, 2 };
	// 余数对应的校验码
	private static final String JIAOYANMA = "10X98765432";

	public static boolean validateCard(String card) {
		if (card == null) {
			return false;
		}
		// Trimming and upper-casing let surrounding spaces and a lower-case x check character
		// pass.
		card = card.trim().toUpperCase();
		if (card.matches("\\d{15}")) { // 旧的15位
			// Digits 6 to 11 hold a two-digit year, month and day, and the year is read as 19xx;
			// this length has no check character.
			return checkDate("19" + card.substring(6, 12));
		}
		if (!card.matches("\\d{17}[0-9X]") || !checkDate(card.substring(6, 14))) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			// Worked number: for the test's valid 18-digit number the sum is 167, 167 % 11 is 2
			// and JIAOYANMA.charAt(2) is X, matching its last character.
			sum += (card.charAt(i) - '0') * QUANZHONG[i];
		}
		return card.charAt(17) == JIAOYANMA.charAt(sum % 11);
	}

	// 出生日期须是真实日期，且不晚于今天
	private static boolean checkDate(String yyyyMMdd) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Non-lenient parsing rejects impossible dates such as month 13 or 30 February instead of
		// rolling them over.
		format.setLenient(false);
		try {
			Date date = format.parse(yyyyMMdd);
			return !date.after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}
}
