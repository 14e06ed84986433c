/*
 * Single-letter month and day patterns give no leading zeros; uses the default time zone.
 */
package ui;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 主屏和开屏日期行中的公历日期。
 */
public class DateUtil {

	/** 今天的公历日期，如“2026年12月15日”。 */
	public static String currentDateText() {
		return new SimpleDateFormat("yyyy年M月d日").format(new Date());
	}
}
