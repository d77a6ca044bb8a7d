package com.netease.easybuddy.im.time

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Calendar

/** The coupon list marks a coupon as expiring from 19:00 of the day before its end time. */
class TimeUtilsTest {
    private fun at(year: Int, month: Int, day: Int, hour: Int, minute: Int): Long =
        Calendar.getInstance().apply { clear(); set(year, month, day, hour, minute) }.timeInMillis

    @Test
    fun couponExpiryWarningStartsAtSevenPmTheDayBefore() {
        val expected = at(2026, Calendar.MARCH, 4, 19, 0)
        assertEquals(expected, getLastDayPmSelevenMilliseconds(at(2026, Calendar.MARCH, 5, 8, 30)))
        assertEquals(expected, getLastDayPmSelevenMilliseconds(at(2026, Calendar.MARCH, 5, 23, 59)))
        // across a month end
        assertEquals(at(2026, Calendar.FEBRUARY, 28, 19, 0), getLastDayPmSelevenMilliseconds(at(2026, Calendar.MARCH, 1, 0, 0)))
    }
}
