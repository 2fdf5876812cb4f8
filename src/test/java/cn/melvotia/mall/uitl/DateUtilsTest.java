/*
 * Checks where DateUtils.isToday puts the start of the day, in a fixed zone.
 */
package cn.melvotia.mall.uitl;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** DateUtils.isToday counts days on the phone's own clock. */
public class DateUtilsTest {

    @Test
    public void todayStartsAtLocalMidnight() {
        TimeZone before = TimeZone.getDefault();
        // A fixed +8 zone makes local midnight a known instant, whatever zone the machine runs in.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        try {
            Calendar midnight = Calendar.getInstance();
            midnight.set(Calendar.HOUR_OF_DAY, 0);
            midnight.set(Calendar.MINUTE, 0);
            midnight.set(Calendar.SECOND, 0);
            midnight.set(Calendar.MILLISECOND, 0);
            assertTrue(DateUtils.isToday(midnight.getTimeInMillis()));
            // One millisecond before midnight counts as yesterday.
            assertFalse(DateUtils.isToday(midnight.getTimeInMillis() - 1));
        } finally {
            // Restores the zone for later tests in the same JVM.
            TimeZone.setDefault(before);
        }
    }
}
