/*
 * Builds chainable pickers on top of one PickerDialog per instance, covering a single list,
 * province and city, a year-month-day date, an order time, a start and end response time, and a
 * district list. Each setter returns the same instance so calls can be chained. The region, date,
 * order-time and response-time pickers only store values in their setters and build their columns,
 * selection and delegate inside show(), so those setters must be called before show(). When a
 * column moves, the delegate's onColumnChange refills the columns that depend on it. onSelect
 * turns the chosen row indices back into strings or a Date for the caller's callback.
 */
package com.netease.easybuddy.widget

import com.netease.easybuddy.R
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Scanner

/**
 * 这里是选择器
 */
open class Picker(var context: Context) {

    /**
     * Created once with the picker; every subclass setter writes its columns, selection, title and
     * delegate into this same dialog.
     */
    private val dialog = PickerDialog(context)

    /**
     * Returns the same dialog on every read, so subclasses configure the object that show()
     * displays.
     */
    protected val mPicker get() = dialog

    open fun show() {
        // Subclasses that override show() build their columns first and call this last, so the
        // dialog already holds its data when it opens.
        dialog.show()
    }

    /**
     * The order-time and response-time factories take their callback up front; the other pickers
     * receive theirs through setListener.
     */
    companion object {
        // 普通选择器
        fun createSelector(context: Context) : PickerSelectorImpl = PickerSelectorImpl(context)
        // 地址选择器
        fun createRegion(context: Context) : PickerRegionImpl = PickerRegionImpl(context)
        // 时间选择器
        fun createTime(context: Context) : PickerTimeImpl = PickerTimeImpl(context)
        // 下单时间选择器
        fun createOrderTime(context: Context, callback: ((Date, Boolean) -> Unit)?) : PickerOrderTimeImpl = PickerOrderTimeImpl(context, callback)
        // 响应时间选择器
        fun createResponseTime(context: Context, callback: ((String, String, Boolean) -> Unit)?) : PickerResponseTimeImpl = PickerResponseTimeImpl(context, callback)
        // 区域服务选择器
        fun createDistrictService(context: Context) : PickerDistrictServiceImpl = PickerDistrictServiceImpl(context)
    }

    /**
     * 普通选择器
     */
    class PickerSelectorImpl(context: Context) : Picker(context) {
        /**
         * Wraps the single row index as a one-column selection; it should refer to the list passed
         * to setRange.
         */
        fun setSelect(index: Int) : PickerSelectorImpl {
            mPicker.setSelect(intArrayOf(index))
            return this
        }

        fun setRange(data: List<String>) : PickerSelectorImpl {
            // Wrapping the list in a one-element array makes a picker with exactly one column.
            mPicker.setRange(arrayOf(data))
            return this
        }

        fun setListener(callback: ((select: String, selectIndex: Int) -> Unit)) : PickerSelectorImpl {
            // On confirm, reads the label of the chosen row in column 0 through adapter.get2 and
            // passes both the label and its index to the callback.
            mPicker.setDelegate(object : OnPickerDelegate() {
                override fun onSelect(select: List<Int>, adapter: PickerDialog.Adapter) {
                    val selectIndex = select[0]
                    callback.invoke(adapter.get2(0, selectIndex), selectIndex)
                }
            })
            return this
        }

        fun setTitle(title: String) : PickerSelectorImpl {
            mPicker.setTitle(title)
            return this
        }
    }

    /**
     * 区域服务选择器
     */
    class PickerDistrictServiceImpl(context: Context) : Picker(context) {
        /**
         * Stored apart from the delegate, so setListener works whether it is called before or
         * after setData; the delegate reads this field only when a selection is confirmed.
         */
        private var mCallback: ((String) -> Unit)? = null
        /**
         * Kept for setDefault to look up; while null, setDefault changes nothing, so setData must
         * come first.
         */
        private var mData: List<String>? = null

        fun setTitle(title: String) : PickerDistrictServiceImpl {
            mPicker.setTitle(title)
            return this
        }

        fun setData(data: List<String>) : PickerDistrictServiceImpl {
            mData = data
            mPicker.setRange(arrayOf(data))
            // Every call to setData moves the selection back to the first row.
            mPicker.setSelect(intArrayOf(0))
            mPicker.setDelegate(object : OnPickerDelegate() {
                override fun onSelect(select: List<Int>, adapter: PickerDialog.Adapter) {
                    // If no listener has been set, the confirm is silently dropped.
                    mCallback?.invoke(adapter.get2(0, select[0]))
                }
            })
            return this
        }

        fun setDefault(default: String?) : PickerDistrictServiceImpl {
            mData?.let {
                // indexOf returns -1 for a missing or null default, and coerceAtLeast turns that
                // into row 0; with data [A, B, C], "B" selects 1 and "Z" selects 0.
                mPicker.setSelect(intArrayOf(it.indexOf(default).coerceAtLeast(0)))
            }
            return this
        }

        fun setListener(callback: ((String) -> Unit)) : PickerDistrictServiceImpl {
            mCallback = callback
            return this
        }
    }

    /**
     * 地址选择器
     */
    class PickerRegionImpl(context: Context) : Picker(context) {

        companion object {
            private const val Province = 0
            private const val City = 1
        }

        /**
         * Receives the province and city labels of the confirmed rows.
         */
        private var mCallback: ((province: String, city: String) -> Unit)? = null

        /**
         * Written by setSelect and read only when show() rebuilds the columns.
         */
        private var mSelectProvince: String? = null
        private var mSelectCity: String? = null

        /**
         * Joins the raw resource's whitespace-separated tokens into one string and parses it as a
         * JSON object that maps each province name to an array of city names. The two lists are
         * filled in step, so index i of columns matches index i of dataInColumns.
         */
        private fun loadResourceData(context: Context, columns: ArrayList<String>, dataInColumns: ArrayList<ArrayList<String>>) {
            val config = StringBuilder()
            Scanner(context.resources.openRawResource(R.raw.province)).use {
                while (it.hasNext())
                    config.append(it.next())
            }
            val root = JSONObject(config.toString())
            val keys = root.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                // Each value must be an array; for a non-array value this returns null, and the
                // length call then fails.
                val array = root.optJSONArray(key)
                val subKeys = ArrayList<String>(array.length())
                for (i in 0 until array.length())
                    subKeys.add(array.optString(i))
                dataInColumns.add(subKeys)
                columns.add(key)
            }
            if (dataInColumns.size != columns.size)
                throw Exception("Some error occur in config")
        }

        /**
         * Runs on every show(), so the resource is read and parsed again each time the picker
         * opens.
         */
        private fun initRegion(context: Context) {
            val columns = ArrayList<String>()
            val dataInColumns = ArrayList<ArrayList<String>>()
            loadResourceData(context, columns, dataInColumns)

            val select: IntArray
            // Gives -1 when no province was set or when the name is not among the keys.
            val selectProvince = mSelectProvince?.let {
                columns.indexOf(it)
            } ?: -1
            // For a known province, the second column lists that province's cities; an unknown or
            // unset city falls back to row 0.
            if (selectProvince >= 0) {
                val targetCity = dataInColumns[selectProvince]
                mPicker.setRange(arrayOf(columns, targetCity))
                val selectCity = mSelectCity?.let {
                    targetCity.indexOf(mSelectCity)
                } ?: -1
                select = intArrayOf(selectProvince, if (selectCity < 0) 0 else selectCity)
                mPicker.setSelect(select)
            } else {
                // Without a usable province, the picker opens on the first province and its first
                // city, so the resource must hold at least one province.
                mPicker.setRange(arrayOf(columns, dataInColumns[0]))
                select = intArrayOf(0, 0)
                mPicker.setSelect(select)
            }
            mPicker.setDelegate(object : OnPickerDelegate() {
                override fun onSelect(select: List<Int>, adapter: PickerDialog.Adapter) {
                    mCallback?.invoke(adapter.get2(0, select[0]), adapter.get2(1, select[1]))
                }

                // nativeData is used as the new row of column 0, and column 1 is refilled with
                // that province's cities.
                override fun onColumnChange(column: Int, nativeData: Int, adapter: PickerDialog.Adapter) {
                    when (column) {
                        0 -> {
                            adapter.setColumn(1, dataInColumns[nativeData])
                            adapter.notifyDataSetChange()
                        }
                    }
                }
            })
        }

        override fun show() {
            // Builds the columns before the dialog opens, so values from setSelect and setListener
            // take effect here.
            initRegion(context)
            super.show()
        }

        fun setListener(callback: ((province: String, city: String) -> Unit)) : PickerRegionImpl {
            mCallback = callback
            return this
        }

        /**
         * Only stores the names; they are matched against the resource at the next show().
         */
        fun setSelect(province: String, city: String) : PickerRegionImpl {
            mSelectProvince = province
            mSelectCity = city
            return this
        }

        fun setTitle(title: String) : PickerRegionImpl {
            mPicker.setTitle(title)
            return this
        }
    }

    /**
     * 时间选择器
     */
    class PickerTimeImpl(context: Context) : Picker(context) {

        /**
         * Column positions used by onColumnChange.
         */
        companion object {
            private const val Year = 0
            private const val Month = 1
            private const val Day = 2
        }

        private var mCallback: ((String) -> Unit)? = null

        /**
         * Parses the fixed lower and upper bounds and the default selection below; setSelect uses
         * the same pattern.
         */
        private val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()) // 时间格式
        private val mStart = Calendar.getInstance().also {
            it.time = format.parse("1950-01-01")
        }
        private val mEnd = Calendar.getInstance().also {
            it.time = format.parse("2050-12-31")
        }
        /**
         * The working selection; setSelect overwrites it, and initTime reads it for the initial
         * rows.
         */
        private val mSelect = Calendar.getInstance().also {
            it.time = format.parse("1991-05-20")
        }

        /**
         * Cache of day labels, filled once and then sliced for each month.
         */
        private val mRange = ArrayList<String>(32)

        /**
         * month is zero-based, as Calendar expects. The method sets day 1 of that month, reads
         * getActualMaximum for the month's length, and copies that many labels; February of a leap
         * year gives labels 1 to 29.
         */
        private fun getDays(year: Int, month: Int) : List<String> {
            if (mRange.isEmpty()) {
                // Adds 32 labels, more than any month needs.
                for (day in 1..32) {
                    mRange.add(day.toString())
                }
            }
            val calendar = Calendar.getInstance()
            calendar.set(year, month, 1)
            // Copies the subList view, so the column handed to the adapter does not share storage
            // with the cache.
            return ArrayList(mRange.subList(0, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)))
        }

        /**
         * 要求必须 [start, end]
         */
        private fun initTime() {
            // 检查有效性
            if (mSelect.before(mStart) || mEnd.before(mSelect)) {
                // Thrown from show() when setSelect placed the selection outside the start and end
                // bounds.
                throw IllegalArgumentException("select should be [start,end]")
            }

            // The capacity is only a hint; the inclusive loop adds end minus start plus one years.
            val yearList = ArrayList<String>(mEnd.get(Calendar.YEAR) - mStart.get(Calendar.YEAR))
            for (year in mStart.get(Calendar.YEAR)..mEnd.get(Calendar.YEAR)) {
                yearList.add(year.toString())
            }

            // Row i holds month i+1, so a row index equals Calendar.MONTH.
            val monthList = Array(12) { (it + 1).toString() }.asList()

            // The day column starts with the length of the selected month.
            val dayList = getDays(mSelect.get(Calendar.YEAR), mSelect.get(Calendar.MONTH))

            mPicker.setRange(arrayOf(yearList, monthList, dayList), false)
            // Example: a year k years after the start, Calendar.MONTH 4 and day 20 give rows (k,
            // 4, 19).
            mPicker.setSelect(intArrayOf(mSelect.get(Calendar.YEAR) - mStart.get(Calendar.YEAR), mSelect.get(Calendar.MONTH), mSelect.get(Calendar.DAY_OF_MONTH) - 1)) // 选项从0开始，月份从0开始，日期从1开始
            mPicker.enableThinDisplay()
            mPicker.setDelegate(object : OnPickerDelegate() {
                override fun onSelect(select: List<Int>, adapter: PickerDialog.Adapter) {
                    // Joins the unpadded labels, so month 5 and day 7 come out as "-5-7" rather
                    // than the zero-padded input pattern.
                    mCallback?.invoke("${adapter.get2(0, select[0])}-${adapter.get2(1, select[1])}-${adapter.get2(2, select[2])}")
                }

                override fun onColumnChange(column: Int, nativeData: Int, adapter: PickerDialog.Adapter) {
                    when (column) {
                        Year -> {
                            // Year rows are offsets from the start year; the day column is rebuilt
                            // so leap-year February and shorter months get the right number of
                            // days.
                            val targetYear = nativeData + mStart.get(Calendar.YEAR)
                            adapter.setColumn(Day, getDays(targetYear, adapter.getSelect(Month)))
                            adapter.notifyDataSetChange()
                        }
                        Month -> {
                            val targetYear = adapter.getSelect(Year) + mStart.get(Calendar.YEAR)
                            adapter.setColumn(Day, getDays(targetYear, adapter.getSelect(Month)))
                            adapter.notifyDataSetChange()
                        }
                    }
                }
            })
        }

        override fun show() {
            // Validates and builds the columns before the dialog opens.
            initTime()
            super.show()
        }

        fun setSelect(date: String) : PickerTimeImpl {
            // SimpleDateFormat.parse throws ParseException when the text does not match the
            // pattern, and that exception reaches the caller.
            mSelect.time = format.parse(date)
            return this
        }

        fun setTitle(title: String) : PickerTimeImpl {
            mPicker.setTitle(title)
            return this
        }

        fun setListener(callback: ((String) -> Unit)) : PickerTimeImpl {
            mCallback = callback
            return this
        }
    }

    // 时间相关

    /**
     * 下单时间
     */
    class PickerOrderTimeImpl(context: Context, private var mCallback: ((Date, Boolean) -> Unit)?) : Picker(context) {

        companion object {
            private const val DateColumn = 0
            private const val HourColumn = 1
            private const val MinuteColumn = 2

            /**
             * Clears the minutes and then adds 90 minutes past the half hour or 60 minutes
             * otherwise: 14:40 gives 15:30, while 14:20 and 14:30 give 15:00. Seconds are left
             * unchanged.
             */
            fun getDefaultDate(): Date {
                val now = Calendar.getInstance()
                val minutes = now.get(Calendar.MINUTE)
                if (minutes > 30) {
                    now.set(Calendar.MINUTE, 0)
                    now.add(Calendar.MINUTE, 90)
                } else {
                    now.set(Calendar.MINUTE, 0)
                    now.add(Calendar.MINUTE, 60)
                }
                return now.time
            }
        }

        /**
         * Day labels: today, tomorrow and the day after; today is left out at 23:00 or later.
         */
        private val dateNames = ArrayList<String>(3)
        private val minuteRange = ArrayList<String>()

        /**
         * True while the hour column holds today's limited hours, where row 0 can be "现在".
         */
        private var enableNow = true           // current time is available to choose
        /**
         * Working value that every column change updates and onSelect returns. today is captured
         * once, when the instance is created, and all "now" comparisons use that moment.
         */
        private val selectDate = Calendar.getInstance()
        private val today = Calendar.getInstance()

        /**
         * Set through enableNow(); controls whether a "现在" row leads today's hours.
         */
        private var showToday = true

        /**
         * False when selectDate's hour is 23 or later at show time, which removes the today row
         * and shifts every day row by one.
         */
        private var isToday = true

        /**
         * Two blank rows stand in for minutes when "现在" is chosen, because no minute applies to
         * it.
         */
        private fun setColumnMinuteInvisible(adapter: PickerDialog.Adapter) {
            val r = ArrayList<String>()
            r.add("")
            r.add("")
            adapter.setColumn(MinuteColumn, r)
        }

        /**
         * Starts from selectDate's current value, which is the creation time unless an earlier
         * show or change has moved it.
         */
        private fun initDate() {
            // init time selector
            selectDate.set(Calendar.SECOND, 0)

            // Cleared so that calling show() more than once does not append the labels twice.
            dateNames.clear()
            minuteRange.clear()
            if (selectDate.get(Calendar.HOUR_OF_DAY) < 23) {
                isToday = true
                dateNames.add("今天")
            } else {
                isToday = false
                // Setting the day and then adding one lets Calendar roll over the end of the
                // month.
                selectDate.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH))
                selectDate.add(Calendar.DAY_OF_MONTH, 1)
            }
            enableNow = isToday
            dateNames.add("明天")
            dateNames.add("后天")

            // The minute column starts blank; onSelect then reads a blank minute as 0.
            minuteRange.add("")
            minuteRange.add("")

            // After the 23:00 branch the hour is still 23, so getHourRange returns all 24 hours.
            mPicker.setRange(arrayOf(dateNames, getHourRange(), minuteRange), false)
            mPicker.setSelect(intArrayOf(0, 0, 0))
            mPicker.enableThinDisplay()
            mPicker.setDelegate(object : OnPickerDelegate() {
                override fun onSelect(select: List<Int>, adapter: PickerDialog.Adapter) {
                    val now: Boolean
                    // Only the first day row together with the first hour row, with "现在" shown and
                    // today offered, counts as now; that case returns the captured hour and minute
                    // and reports true.
                    if (select[0] == 0 && select[1] == 0 && showToday && isToday) {    // current time existing
                        now = true
                        selectDate.set(Calendar.HOUR_OF_DAY, today.get(Calendar.HOUR_OF_DAY))
                        selectDate.set(Calendar.MINUTE, today.get(Calendar.MINUTE))
                    } else {
                        now = false
                        // Hour labels are plain numbers here; a blank minute label gives 0 through
                        // toIntOrNull.
                        selectDate.set(Calendar.HOUR_OF_DAY, (adapter.get2(HourColumn, select[HourColumn]).toInt()))
                        selectDate.set(Calendar.MINUTE, adapter.get2(MinuteColumn, select[MinuteColumn]).toIntOrNull() ?: 0)
                    }
                    mCallback?.invoke(selectDate.time, now)
                }

                override fun onColumnChange(column: Int, nativeData: Int, adapter: PickerDialog.Adapter) {
                    // nativeData is the chosen day row; row 0 is today only when isToday is true.
                    if (column == 0) {                                // modify date
                        if (nativeData == 0 && isToday) {             // click today
                            adapter.updateSelect(HourColumn, 0)
                            // Today's hour list starts after the current hour, so the hour
                            // selection is reset to row 0 before the list is replaced.
                            adapter.setColumn(HourColumn, getHourRange())   // !CAUTION maybe hour has 1 element
                            if (showToday) {                            // "现在" 这一项占用了0的位置, 需要设置为空
                                setColumnMinuteInvisible(adapter)
                            }

                            selectDate.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH))
                            // nativeData is 0 in this branch, so the date goes back to today.
                            selectDate.add(Calendar.DAY_OF_MONTH, nativeData)

                            enableNow = true
                        } else {                                            // click tomorrow or after tomorrow
                            // Without a today row, row 0 is tomorrow, so the offset grows by one;
                            // for example row 1 then means two days ahead.
                            val nativeData2 = nativeData + (if (isToday) 0 else 1)
                            adapter.updateSelect(HourColumn, 0)

                            selectDate.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH))
                            selectDate.add(Calendar.DAY_OF_MONTH, nativeData2)

                            adapter.setColumn(HourColumn, getAllHours())
                            // Hour 0 of a later day lies more than 30 minutes after today, so the
                            // minute list that follows has both "00" and "30".
                            selectDate.set(Calendar.HOUR_OF_DAY, 0)

                            adapter.setColumn(MinuteColumn, getMinuteRange())

                            enableNow = false
                        }

                        adapter.notifyDataSetChange()
                    } else if (column == 1) {                        // modify hour
                        // On today's list, row 0 may be "现在", which has no numeric label to parse.
                        if (enableNow) {
                            if (nativeData == 0 && showToday) {      // click "现在"
                                setColumnMinuteInvisible(adapter)
                                adapter.notifyDataSetChange()

                                selectDate.set(Calendar.HOUR_OF_DAY, today.get(Calendar.HOUR_OF_DAY))
                            } else {
                                selectDate.set(Calendar.HOUR_OF_DAY, adapter.get2(HourColumn, nativeData).toInt())

                                // Minutes depend on the chosen hour. With today at 14:40, hour 15
                                // (20 minutes ahead) offers only "30", while hour 16 offers "00"
                                // and "30".
                                adapter.setColumn(MinuteColumn, getMinuteRange())
                                adapter.updateSelect(MinuteColumn, 0)
                                adapter.notifyDataSetChange()
                            }
                        } else {
                            selectDate.set(Calendar.HOUR_OF_DAY, adapter.get2(HourColumn, nativeData).toInt())

                            adapter.setColumn(MinuteColumn, getMinuteRange())
                            adapter.updateSelect(MinuteColumn, 0)
                            adapter.notifyDataSetChange()
                        }
                    } else if (column == 2) {                //  modify minute
                        // Blank rows are skipped, so the minute stays at the 0 that getMinuteRange
                        // set.
                        if (!TextUtils.isEmpty(adapter.get2(MinuteColumn, nativeData))) {
                            // 以免空选项出现
                            selectDate.set(Calendar.MINUTE, adapter.get2(MinuteColumn, nativeData).toInt())
                        }
                    }
                }
            })
        }

        /**
         * At hour 23 every hour is offered; otherwise the list runs from the next hour of a fresh
         * clock reading to 23, e.g. "现在", 15 to 23 at 14:xx. The local today shadows the field.
         */
        private fun getHourRange() : List<String> {
            if (selectDate.get(Calendar.HOUR_OF_DAY) == 23) {
                return getAllHours()
            }
            val today = Calendar.getInstance()
            val hours = ArrayList<String>()
            for (i in (today.get(Calendar.HOUR_OF_DAY) + 1)..23) {
                hours.add(i.toString())
            }
            if (showToday) {
                hours.add(0, "现在")
            }
            return hours
        }

        /**
         * 点击过明天/后天
         */
        private fun getAllHours() : List<String> {
            // Used for tomorrow and the day after, where every hour from 0 to 23 is allowed.
            val hours = ArrayList<String>()
            for (i in 0..23) {
                hours.add(i.toString())
            }
            return hours
        }

        /**
         * 获取可用的分钟列表, 当前时间为基础, 只能选择将来的时间
         */
        private fun getMinuteRange() : List<String> {
            // Sets selectDate's minute to 0 as a side effect. The list stays empty when the chosen
            // hour is not after the captured today.
            val minutes = ArrayList<String>()
            selectDate.set(Calendar.MINUTE, 0)                  //  set default value
            if (selectDate.after(today)) {            // 日期在当前日期之后
                // 距当前超过半小时才可选整点
                if (selectDate.timeInMillis - today.timeInMillis > 30 * 60 * 1000) {
                    minutes.add("00")
                    minutes.add("30")
                } else {
                    minutes.add("30")
                }
            }
            return minutes
        }

        override fun show() {
            // The day, hour and minute columns are rebuilt on each show.
            initDate()
            super.show()
        }

        fun enableNow(enable: Boolean) : PickerOrderTimeImpl {
            // Must be called before show(), because initDate reads showToday when it builds
            // today's hours.
            showToday = enable
            return this
        }

        fun setTitle(title: String) : PickerOrderTimeImpl {
            mPicker.setTitle(title)
            return this
        }

        /**
         * Returns the callback given to the constructor, or null.
         */
        fun getCallback() = mCallback
    }

    /**
     * 响应时间
     */
    class PickerResponseTimeImpl(context: Context, private var mCallback: ((String, String, Boolean) -> Unit)?) : Picker(context) {

        companion object {
            /**
             * Column 1 between these two holds the fixed "至" label.
             */
            private const val StartTimeColumn = 0
            private const val EndTimeColumn = 2
        }

        /**
         * Written by setSelect and read only by initTime.
         */
        private var mStartTime: String? = null
        private var mEndTime: String? = null

        /**
         * null gives "不限时段" followed by 48 half-hour labels, from "00:00" to "23:30"; 0 gives only
         * "不限时段"; any other index gives the 48 labels alone, whatever its value.
         */
        private fun getTimeRange(startTimeIndex: Int? = null) : List<String> {
            val result = ArrayList<String>()
            when (startTimeIndex) {
                0 -> {
                    result.add("不限时段")
                }
                null -> {
                    // start all columns
                    for (i in 0..23) {

                        // Pads hours below 10 with a leading zero, so 9 becomes "09".
                        val row = if (i < 10) "0$i" else "$i"

                        result.add("$row:00")
                        result.add("$row:30")
                    }

                    // 不限时段
                    result.add(0, "不限时段")
                }
                else -> {
                    for (i in 0..23) {

                        val row = if (i < 10) "0$i" else "$i"

                        result.add("$row:00")
                        result.add("$row:30")
                    }
                }
            }

            return result
        }

        private fun initTime() {

            val limitRange = ArrayList<String>().also {
                it.add("至")
            }

            mPicker.enableThinDisplay()
            mPicker.enableTinyDisplay()

            // 0 1 range
            val column0 = getTimeRange()
            // A start time must contain ":" and match a label exactly; null or a value without ":"
            // selects row 0, the unlimited choice.
            val column0Index = mStartTime?.takeIf { s -> s.contains(":") }?.let {
                column0.indexOf(it)
            } ?: 0

            // 2 range
            val column2 = if (column0Index != 0) {
                getTimeRange(1)
            } else {
                getTimeRange(0)
            }

            // The end index is matched the same way, against whichever end list was chosen.
            val column2Index = mEndTime?.takeIf { s -> s.contains(":") }?.let {
                column2.indexOf(it)
            } ?: 0

            mPicker.setRange(arrayOf(column0, limitRange, column2))
            mPicker.setSelect(intArrayOf(column0Index, 0, column2Index))
            mPicker.setDelegate(object : OnPickerDelegate() {
                override fun onSelect(select: List<Int>, adapter: PickerDialog.Adapter) {
                    // Start row 0 means no limit and returns two empty strings with true.
                    if (select[0] == 0) {
                        mCallback?.invoke("", "", true)
                    } else {
                        // Reads the labels by row from the current columns, so an end column
                        // rebuilt by onColumnChange is used.
                        mCallback?.invoke(adapter.getColumn(StartTimeColumn)[select[0]],
                            adapter.getColumn(EndTimeColumn)[select[2]],
                            false)
                    }
                }

                override fun onColumnChange(column: Int, nativeData: Int, adapter: PickerDialog.Adapter) {
                    when (column) {
                        0 -> {
                            // Keeps the end column consistent with the start column: start row 0
                            // leaves only the unlimited entry, while any other row restores the 48
                            // times.
                            adapter.setColumn(EndTimeColumn, getTimeRange(nativeData))
                            adapter.notifyDataSetChange()
                        }
                    }
                }
            })
        }

        override fun show() {
            initTime()
            super.show()
            // Applied after super.show(), to the "至" separator column.
            mPicker.setSelectColumnTextColor(1, Color.parseColor("#9b9b9b"))
        }

        fun setTitle(title: String) : PickerResponseTimeImpl {
            mPicker.setTitle(title)
            return this
        }

        fun setSelect(startTime: String?, endTime: String?) : PickerResponseTimeImpl {
            // Stored only; matched against the labels at the next show().
            mStartTime = startTime
            mEndTime = endTime
            return this
        }

        fun getCallback() = mCallback
    }
}
