/*
 * Turns epoch-millisecond timestamps and counts of seconds or hours into short display strings,
 * using Calendar in the default time zone and SimpleDateFormat in the default locale. Most date
 * formatters share one rule through isCurrentYear: the year is left out when the timestamp falls
 * in the current calendar year. getTimeShowString takes the longest path: it places a time
 * relative to local midnight, uses getWeekOfDate when isSameWeekDates matches the present week,
 * and uses getTodayTimeBucket for times since midnight. The functions keep no state; each call
 * reads the clock and builds its own Calendar and formatter.
 */
package com.netease.easybuddy.im.time

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Compares calendar years in the default time zone, not elapsed time, so a timestamp from one
 * minute before New Year counts as last year once midnight passes.
 */
fun isCurrentYear(milliseconds: Long): Boolean {
    val currentYear = Calendar.getInstance().get(Calendar.YEAR)
    val calendar = Calendar.getInstance().apply {
        time = Date(milliseconds)
    }

    return currentYear == calendar.get(Calendar.YEAR)
}

fun getDateString(milliseconds: Long): String {
    return if (isCurrentYear(milliseconds)) {
        formatDate(milliseconds, "M-d")
    } else {
        formatDate(milliseconds, "yyyy-M-d")
    }
}

fun getMonthString(milliseconds: Long): String {
    return if (isCurrentYear(milliseconds)) {
        formatDate(milliseconds, "M月")
    } else {
        formatDate(milliseconds, "yyyy年M月")
    }
}

/**
 * Builds a new SimpleDateFormat on every call, so no formatter instance is shared between callers.
 */
fun formatDate(milliseconds: Long, format: String): String {
    val date = Date(milliseconds)
    val sdf = SimpleDateFormat(format, Locale.getDefault())
    return sdf.format(date)
}

/**
 * Returns 19:00:00.000 on the calendar day before the given instant. Calendar.add rolls across
 * month and year borders, so the first day of a month gives 19:00 on the last day of the previous
 * month.
 */
fun getLastDayPmSelevenMilliseconds(milliseconds: Long): Long {
    val calendar: Calendar = Calendar.getInstance()
    calendar.setTimeInMillis(milliseconds)
    calendar.add(Calendar.DATE, -1)
    calendar.set(Calendar.HOUR_OF_DAY, 19)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MILLISECOND, 0)
    return calendar.getTimeInMillis()
}

/**
 * When abbreviate is true, only times since today's midnight show a time, as a bucket label. Older
 * days show only the label or date. When it is false, every time before midnight gets " HH:mm"
 * appended.
 */
fun getTimeShowString(milliseconds: Long, abbreviate: Boolean): String {
    val now = Date()
    val today = Calendar.getInstance()
    // Truncating to local midnight gives the base for the day boundaries below, which step from it
    // in fixed 86400000 ms days.
    today[Calendar.HOUR_OF_DAY] = 0
    today[Calendar.MINUTE] = 0
    today[Calendar.SECOND] = 0
    today[Calendar.MILLISECOND] = 0
    val todayStartDate = today.time
    val yesterdayDate = Date(todayStartDate.time - 86400000)
    val tomorrowDate = Date(todayStartDate.time + 86400000)
    val dayBeforTomorrowDate = Date(yesterdayDate.time - 86400000)
    val date = Date(milliseconds)
    val originCalendar = Calendar.getInstance().apply { time = date }
    var showDateString = ""
    val isNeedYear = originCalendar[Calendar.YEAR] != today[Calendar.YEAR]
    // The checks run from newest to oldest, so each branch only has to test its lower bound.
    // Anything at or after tomorrow's midnight gets a full date.
    if (date >= tomorrowDate) {
        showDateString = if (isNeedYear)
            SimpleDateFormat(
                "yyyy年M月d日",
                Locale.getDefault()
            ).format(
                date
            ) else SimpleDateFormat(
            "M月d日", Locale.getDefault()
        ).format(date)
    } else if (date >= todayStartDate) {
        showDateString = "今天"
    } else if (date >= yesterdayDate) {
        showDateString = "昨天"
    } else if (date >= dayBeforTomorrowDate) {
        showDateString = "前天"
    } else {
        // Dates older than the third day back show a weekday only if they fall in the current
        // week. Otherwise they show a date, with the year only when it differs from the current
        // year.
        if (isSameWeekDates(date, now)) {
            showDateString = getWeekOfDate(date)
        } else {
            showDateString = if (isNeedYear) {
                SimpleDateFormat(
                    "yyyy年M月d日", Locale.getDefault()
                ).format(date)
            } else {
                SimpleDateFormat(
                    "M月d日",
                    Locale.getDefault()
                ).format(date)
            }
        }
    }
    val timeString =
        SimpleDateFormat("HH:mm", Locale.getDefault()).format(date)
    // In both branches, times since today's midnight (and any later times) replace the label from
    // above with the bucket string.
    if (abbreviate) {
        if (date >= todayStartDate) {
            showDateString = getTodayTimeBucket(date)
        }
    } else {
        if (date >= todayStartDate) {
            showDateString = getTodayTimeBucket(date)
        } else {
            showDateString += " $timeString"
        }
    }
    return showDateString
}

/**
 * Picks a period-of-day label from HOUR_OF_DAY. For example, 14:05 gives the afternoon label with
 * "02:05". KK counts 0-11, so 00:30 stays "00:30". hh counts 1-12, so 12:15 gives "12:15".
 */
fun getTodayTimeBucket(date: Date): String {
    val calendar = Calendar.getInstance()
    calendar.time = date
    val timeString_12 = SimpleDateFormat("KK:mm", Locale.getDefault()).format(
        date
    )
    val timeString_24 = SimpleDateFormat("hh:mm", Locale.getDefault()).format(
        date
    )
    val hours = calendar[Calendar.HOUR_OF_DAY]
    return if (hours in 0..4) {
        "凌晨 $timeString_12"
    } else if (hours in 5..11) {
        "上午 $timeString_12"
    } else if (hours in 12..17) {
        "下午 $timeString_24"
    } else if (hours in 18..23) {
        "晚上 $timeString_24"
    } else {
        "";
    }
}

fun getDateTimeString(milliseconds: Long): String {
    val result = if (isCurrentYear(milliseconds)) {
        SimpleDateFormat(
            "M月d日 HH:mm",
            Locale.getDefault()
        ).format(Date(milliseconds))
    } else {
        SimpleDateFormat(
            "yyyy年 M月d日 HH:mm",
            Locale.getDefault()
        ).format(Date(milliseconds))
    }
    return result
}

/**
 * Splits hours into days and leftover hours. For example, 24 gives "24小时", 30 gives "1天6小时", 48
 * gives "2天", and 5 gives "5小时".
 */
fun getOrderDurationString(durationHour: Int): String {
    var days = durationHour / 24
    var hours = durationHour % 24
    return if (days == 1 && hours == 0) {
        "24小时"
    } else if (days > 0 && hours > 0) {
        days.toString() + "天" + "${hours}小时"
    } else if (days > 0 && hours == 0) {
        days.toString() + "天"
    } else {
        "${hours}小时"
    }
}

fun getOrderRemainingTimeString(seconds: Long): String {
    // Adding 59 seconds rounds up to the next whole minute
    val s = seconds + 59
    // With the +59 rounding, 61 seconds gives s=120 and "2分钟", 0 gives "0分钟", and 3600 gives
    // s=3659, so the hours branch shows 1 hour and 0 minutes.
    val days = s / (60 * 60 * 24)
    val hours = s / (60 * 60) % 24
    val minutes = s / 60 % 60

    return if (days > 0) {
        days.toString() + "天" + hours.toString() + "小时" + minutes.toString() + "分"
    } else if (hours > 0) {
        hours.toString() + "小时" + minutes.toString() + "分"
    } else if (minutes >= 0) {
        minutes.toString() + "分钟"
    } else {
        ""
    }
}

fun getNotImportantDateString(milliseconds: Long): String {
    val result: String
    result = if (isCurrentYear(milliseconds)) {
        SimpleDateFormat(
            "M-d",
            Locale.getDefault()
        ).format(Date(milliseconds))
    } else {
        SimpleDateFormat(
            "yyyy-M-d",
            Locale.getDefault()
        ).format(Date(milliseconds))
    }
    return result
}

fun getFormatDatetime(milliseconds: Long): String {
    return if (isCurrentYear(milliseconds)) {
        SimpleDateFormat("M-d HH:mm", Locale.getDefault()).format(Date(milliseconds))
    } else {
        SimpleDateFormat("yyyy-M-d HH:mm", Locale.getDefault()).format(Date(milliseconds))
    }
}

/**
 * Under an hour, the result is whole minutes, truncated, so 90 seconds ago gives 1 minute and
 * under 60 seconds gives the just-now label. Under a day, it is whole hours. Otherwise it is a
 * zero-padded month-day and time.
 */
fun getElapseTimeForShow(milliseconds: Long): String {
    val calendar = Calendar.getInstance()
    val elapseTimeMilliseconds: Long = calendar.timeInMillis - milliseconds
    if (elapseTimeMilliseconds < 1000 * 3600) {
        val intElapseMinute: Long = elapseTimeMilliseconds / (1000 * 60)
        return if (intElapseMinute == 0L) {
            "刚刚"
        } else "${intElapseMinute}分钟前"
    } else if (elapseTimeMilliseconds < 1000 * 3600 * 24) {
        val intElapseHour = elapseTimeMilliseconds / (1000 * 3600)
        return "${intElapseHour}小时前"
    } else {
        return SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(Date(milliseconds))
    }
}

/**
 * Follows getElapseTimeForShow for the first day. After that, whole-day counts of 1 or 2 get a
 * days-ago label; for example, 50 hours gives 2 days. Older times show a date, with the year only
 * outside the current year.
 */
fun getCommentTimeString(milliseconds: Long): String {
    val calendar = Calendar.getInstance()
    val timeDiff = calendar.timeInMillis - milliseconds
    if (timeDiff < 1000 * 3600) {
        val intElapseMinute: Long = timeDiff / (1000 * 60)
        return if (intElapseMinute == 0L) {
            "刚刚"
        } else "${intElapseMinute}分钟前"
    }
    if (timeDiff < 1000 * 3600 * 24) {
        val intElapseHour = timeDiff / (1000 * 3600)
        return "${intElapseHour}小时前"
    }
    val intElapseDay = timeDiff / (1000 * 3600 * 24)
    if (intElapseDay > 0 && intElapseDay <= 2) {
        return "${intElapseDay}天前"
    }
    val dateString = if (isCurrentYear(milliseconds)) {
        SimpleDateFormat("M-d").format(Date(milliseconds))
    } else {
        SimpleDateFormat("yyyy-M-d", Locale.getDefault()).format(
            Date(
                milliseconds
            )
        )
    }
    return dateString
}

fun getWeekOfDate(date: Date): String {
    val weekDays = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")
    val cal = Calendar.getInstance()
    cal.time = date
    // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes weekDays
    // from 0 to 6.
    val w = cal[Calendar.DAY_OF_WEEK] - 1
    return weekDays[w]
}

// Also treats a week spanning the turn of the year as the same week
fun isSameWeekDates(date1: Date, date2: Date): Boolean {
    val cal1 = Calendar.getInstance()
    val cal2 = Calendar.getInstance()
    cal1.time = date1
    cal2.time = date2
    val subYear = cal1[Calendar.YEAR] - cal2[Calendar.YEAR]
    // In the same year, the week numbers must match and the days must be under 7 apart.
    // WEEK_OF_YEAR follows the default locale's first day of the week.
    if (subYear == 0) {
        if (cal1[Calendar.WEEK_OF_YEAR] == cal2[Calendar.WEEK_OF_YEAR] &&
            Math.abs(cal1[Calendar.DAY_OF_YEAR] - cal2[Calendar.DAY_OF_YEAR]) < 7
        ) {
            return true
        }
    } else if (1 == subYear && 11 == cal2[Calendar.MONTH]) {
        if (cal1[Calendar.WEEK_OF_YEAR] == cal2[Calendar.WEEK_OF_YEAR]) {
            return true
        }
    } else if (-1 == subYear && 11 == cal1[Calendar.MONTH]) {
        if (cal1[Calendar.WEEK_OF_YEAR] == cal2[Calendar.WEEK_OF_YEAR]) {
            return true
        }
    }
    return false
}

/**
 * Formats a duration in seconds as MM:SS below one hour and HH:MM:SS otherwise. For example, 3725
 * gives minute=62, hour=1, minute=2 and second=5, so the result is "01:02:05". Durations of 100
 * hours or more are capped.
 */
fun secToTime(time: Int): String {
    if (time <= 0) return "00:00"
    var timeStr: String
    val minute = time / 60
    val hour: Int
    if (minute < 60) {
        val second = time % 60
        timeStr = unitFormat(minute) + ":" + unitFormat(second)
    } else {
        hour = minute / 60
        if (hour > 99) return "99:59:59"
        val minute = minute % 60
        val second = time - hour * 3600 - minute * 60
        timeStr =
            unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second)
    }
    return timeStr
}

/**
 * Zero-pads values from 0 to 9 to two digits, so 7 gives "07". Other values, including negatives,
 * are printed unchanged.
 */
fun unitFormat(i: Int): String {
    val retStr: String
    retStr = if (i in 0..9) "0" + Integer.toString(i) else "" + Integer.toString(i)
    return retStr
}
