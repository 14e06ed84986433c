/*
 * DAY_OF_WEEK counts Sunday as 1, so subtracting one gives the zero-based weekday.
 */
package app.ui;

import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	/** 星期几：0 = 星期日 … 6 = 星期六。 */
	public static int dayOfWeek(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.get(Calendar.DAY_OF_WEEK) - 1;
	}
}
