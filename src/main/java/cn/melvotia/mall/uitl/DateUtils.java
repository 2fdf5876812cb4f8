/*
 * Decides whether an epoch-millisecond timestamp falls on the current calendar day in the device's
 * default time zone, by comparing the two dates as yyyyMMdd strings.
 */
package cn.melvotia.mall.uitl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
	public static boolean isToday(long timestamp) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
		dateFormat.setTimeZone(TimeZone.getDefault());
		// Only the date part is compared, so 23:59 and 00:01 on consecutive days count as
		// different days even though they are two minutes apart.
		return dateFormat.format(timestamp).equals(dateFormat.format(new Date().getTime()));
	}
}
