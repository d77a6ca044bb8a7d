/*
 * A bottom-sheet dialog that shows up to three string wheels and lets the user pick one row per
 * column. Chained setters store the columns, selected rows and title in the inner Adapter and set
 * the tiny and thin flags. show then runs setUp, which builds each needed wheel from the adapter.
 * Scrolling a wheel goes through onColumnChange into the adapter's selection list and then to the
 * delegate. The OK and cancel buttons report to the delegate before dismissing, and
 * Adapter.notifyDataSetChange refreshes the wheels when columns change while the dialog is open.
 */
package com.netease.easybuddy.widget

import com.netease.easybuddy.R
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.netease.easybuddy.widget.image.getColorFromId
import com.netease.easybuddy.widget.image.toPx
import com.wx.wheelview.widget.WheelView

class PickerDialog(context: Context) : BottomSheetDialog(context) {

    private var animView: View? = null
    private var shadowView: View? = null
    private var wheelLayout: View? = null
    private var titleView: TextView? = null
    /**
     * Filled with the three wheels from the layout in init; a wheel's index is the column it
     * shows.
     */
    private val wheelViews = ArrayList<WheelView<String>>(5)
    /**
     * Shown in setUp only when thin display is enabled.
     */
    private val placeViews = ArrayList<View>(2)

    private val adapter = Adapter()
    private var delegate = OnPickerDelegate()
    private var isLooping: Boolean = false
    /**
     * Read by setUp and setUpSingleWheel, so enableTinyDisplay must be called before show to take
     * effect.
     */
    private var isTiny: Boolean = false
    private var isThin: Boolean = false

    init {
        val con = LayoutInflater.from(context).inflate(R.layout.ebw_picker_layout, null)
        animView = con.findViewById(R.id.ebw_picker_anim)
        shadowView = con.findViewById(R.id.ebw_picker_shadow)
        wheelLayout = con.findViewById(R.id.ebw_picker_wheel_layout)
        // Tapping the shadow dismisses without calling delegate.onCancel, unlike the cancel
        // button.
        shadowView?.setOnClickListener { dismiss() }
        wheelViews.add(con.findViewById(R.id.ebw_picker_wheel_1))
        wheelViews.add(con.findViewById(R.id.ebw_picker_wheel_2))
        wheelViews.add(con.findViewById(R.id.ebw_picker_wheel_3))
        placeViews.add(con.findViewById(R.id.ebw_picker_wheel_place_start))
        placeViews.add(con.findViewById(R.id.ebw_picker_wheel_place_end))
        (con.findViewById(R.id.ebw_picker_cancel) as View).setOnClickListener { onClickDismiss() }
        (con.findViewById(R.id.ebw_picker_ok) as View).setOnClickListener { onClickSure() }
        titleView = con.findViewById(R.id.ebw_picker_title) as TextView
        setContentView(con)
    }

    override fun show() {
        super.show()
        // setUp runs after super.show, so settings made before show are applied then; a range
        // changed later only reaches the wheels through notifyDataSetChange.
        setUp()
    }

    /**
     * The array is copied into the adapter with one row per column, and getSelect pads any missing
     * columns with 0.
     */
    fun setSelect(value: IntArray): PickerDialog {
        adapter.setSelect(value.toList())
        return this
    }

    fun setSelectColumnTextColor(column: Int, color: Int) {
        // setUpSingleWheel overwrites this colour when it builds a wheel, so it only lasts if
        // called after show; a column outside 0..2 throws.
        wheelViews[column].style.selectedTextColor = color
    }

    fun setRange(columns: Array<out List<String>>, forceCopy: Boolean = true): PickerDialog {
        // Only three wheel views exist, so no more than three columns are accepted.
        if(columns.size > wheelViews.size) {
            throw IllegalArgumentException("Max column is ${wheelViews.size}")
        }
        // An empty array is ignored by the adapter, which keeps its previous columns.
        adapter.setRange(columns.toList(), forceCopy)
        return this
    }

    fun setTitle(title: String): PickerDialog {
        adapter.setTitle(title)
        return this
    }

    fun enableTinyDisplay(): PickerDialog {
        isTiny = true
        return this
    }

    fun enableThinDisplay(): PickerDialog {
        isThin = true
        return this
    }

    fun setDelegate(delegate: OnPickerDelegate): PickerDialog {
        this.delegate = delegate
        return this
    }

    private fun onClickDismiss() {
        delegate.onCancel(adapter)
        dismiss()
    }

    private fun onClickSure() {
        // getSelect pads the list to one entry per column before the delegate receives it.
        delegate.onSure(adapter.getSelect(), adapter)
        dismiss()
    }

    private fun onDataSetChange() {
        val b = adapter.getSize()
        wheelViews.forEachIndexed { index, it ->
            it.visibility = if (index < b) {
                View.VISIBLE
            } else {
                View.GONE
            }
            if (index < b) {
                // a wheel without a tag has not been set up yet
                if (it.tag == null) {
                    setUpSingleWheel(it, index)
                } else {
                    // A wheel that is already built only gets new data; its adapter, style and
                    // listener stay in place.
                    it.setWheelData(adapter.getColumn(index))
                }
            }
        }
    }

    private fun setUp() {
        titleView?.text = adapter.getTitle()
        val b = adapter.getSize()
        wheelViews.forEachIndexed { index, it ->
            it.visibility = if (index < b) {
                View.VISIBLE
            } else {
                View.GONE
            }
            if (index < b) {
                setUpSingleWheel(it, index)
            }
        }

        if (isThin) {
            placeViews.forEach { it.visibility = View.VISIBLE }
        }
        if (isTiny) {
            wheelLayout?.layoutParams?.let {
                it.height = 220.toPx()
            }
            wheelLayout?.setBackgroundResource(R.drawable.ebw_picker_wheel_small_bg)
        }
    }

    private fun setUpSingleWheel(view: WheelView<String>, column: Int) {
        view.setWheelAdapter(PickerWheelAdapter(view.context))
        view.setWheelData(adapter.getColumn(column))
        view.setLoop(isLooping)
        // Five visible rows in tiny mode, seven otherwise.
        view.setWheelSize(if (isTiny) {
            5
        } else {
            7
        })
        view.setWheelClickable(false)
        view.setSkin(WheelView.Skin.Holo)
        view.style.holoBorderColor = Color.TRANSPARENT
        view.style.backgroundColor = Color.TRANSPARENT
        view.style.selectedTextColor = view.context.getColorFromId(R.color.ebw_picker_select)
        view.style.selectedTextSize = 16
        // The non-null tag marks the wheel as built, so onDataSetChange only swaps its data next
        // time.
        view.tag = view.adapter

        // Selection 2 moves the wheel to row 2, while selection 0 leaves the wheel where it
        // already is.
        resetWheelPosition(view, adapter.getSelect(column))

        view.setOnWheelItemSelectedListener(object : WheelView.OnWheelItemSelectedListener<String> {
            override fun onItemSelected(position: Int, t: String?) {
                // Each listener captures its own column index, so one wheel's scroll only updates
                // that column.
                onColumnChange(column, position)
            }
        })
    }

    private fun resetWheelPosition(view: WheelView<String>, i: Int) {
        if (view.selection != i && i != 0) {
            view.selection = i
        }
    }

    private fun onColumnChange(column: Int, row: Int) {
        adapter.updateSelect(column, row)
        delegate.onColumnChange(column, adapter.getSelect(column), adapter)
    }


    inner class Adapter {

        private var title: String = ""
        private var range: List<List<String>> = ArrayList(0)
        private var select: ArrayList<Int> = ArrayList()

        fun notifyDataSetChange() {
            onDataSetChange()
        }

        fun setRange(range: List<List<String>>, forceCopy: Boolean) {
            if (range.isEmpty()) {
                return
            }
            var cache = range
            if (forceCopy) {
                // Copying each column into an ArrayList lets setColumn change it in place; with
                // forceCopy false, setColumn skips any column that is not an ArrayList.
                cache = range.map { ArrayList(it) }
            }
            this.range = cache
        }

        fun setSelect(sel: List<Int>) {
            select = ArrayList(sel)
        }

        fun setTitle(title: String) {
            this.title = title
        }

        fun setColumn(column: Int, data: List<String>) {
            // Empty data, an unknown column or a column that is not an ArrayList are ignored, and
            // the wheels only change after notifyDataSetChange.
            if (data.isNotEmpty() && column < range.size) {
                (range[column] as? ArrayList)?.let {
                    it.clear()
                    it.addAll(data)
                }
            }
        }

        fun updateSelect(column: Int, row: Int) {
            // By this point getSelect has already padded select during wheel setup, so
            // select[column] exists; a row at or past the column's end is dropped.
            if (column < range.size && row < range[column].size) {
                select[column] = row % range[column].size
                wheelViews.forEachIndexed { i, wheel ->
                    if (i == column) {
                        wheel.selection = row
                    }
                }
            }
        }

        fun getSize(): Int {
            return range.size
        }

        fun getColumn(column: Int): List<String> {
            if (column >= range.size) {
                // Callers must keep column below getSize, or this throws.
                throw Exception("wtf data error")
            }
            return range[column]
        }

        /**
         * Returns an empty string when the row is past the end of the column, but an unknown
         * column still throws through getColumn.
         */
        fun get2(column: Int, row: Int): String {
            val cg = getColumn(column)
            return if (row < cg.size) {
                cg[row]
            } else ""
        }

        /**
         * With three columns and select = [4], the list becomes [4, 0, 0]. A longer list is kept
         * as it is, and the adapter's own list is returned rather than a copy.
         */
        fun getSelect(): List<Int> {
            // pad missing selections with the first row
            if (select.isEmpty() || select.size < range.size) {
                select.apply {
                    val neg = range.size - select.size
                    if (neg > 0) {
                        repeat(neg) {
                            select.add(0)
                        }
                    }
                }
            }
            return select
        }

        fun getSelect(column: Int): Int {
            return getSelect()[column]
        }

        fun getTitle(): String {
            return title
        }

    }

    companion object
}
