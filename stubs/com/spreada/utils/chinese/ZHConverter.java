// Stand-in for com.spreada.utils.chinese.ZHConverter (not served by Maven Central):
// hands the conversion on to com.luhuiguo:chinese-utils.
package com.spreada.utils.chinese;

import com.luhuiguo.chinese.ChineseUtils;

public class ZHConverter {
	public static final int TRADITIONAL = 0;

	public static String convert(String text, int converterType) {
		return converterType == TRADITIONAL ? ChineseUtils.toTraditional(text) : ChineseUtils.toSimplified(text);
	}
}
