/*
 * Shows a top-anchored dialog where the user turns responsiveness on or off and picks a start and
 * end time on two linked wheels inside a collapsible panel. The init block builds the window,
 * switch, labels and wheels, seeding them from the given user detail. Each wheel selection writes
 * the chosen pair into the shown label and into mStartTime/mEndTime. A touch-down outside the
 * window or a back-key press hands the switch state and the two times to dismissCallback; any time
 * without ":" is passed as an empty string.
 */
package com.netease.easybuddy.ui.my

import android.animation.ObjectAnimator
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.netease.easybuddy.R
import com.netease.easybuddy.model.UserDetail
import com.netease.easybuddy.util.dp2px
import com.netease.easybuddy.util.onClick as onClickFastDebounce
import com.netease.easybuddy.widget.image.toPx
import com.wx.wheelview.adapter.ArrayWheelAdapter
import com.wx.wheelview.widget.WheelView
import net.cachapa.expandablelayout.ExpandableLayout

class ResponseSettingDialog(activity: Activity, private val userDetail: UserDetail, private val dismissCallback: (isResponsiveEnable:Boolean, startTime:String, endTime:String)->Unit)  : Dialog(activity, R.style.QMUI_Dialog) {
    private lateinit var responseSwitch: SwitchCompat
    /**
     * Guards toggleTimeLayout so the wheels are rebuilt only on the first expansion.
     */
    private var mIsAlreadySet = false
    /**
     * Holds either a time such as "08:30" or the fixed label with no ":"; invokeDismissCallback
     * turns the label into "".
     */
    private var mStartTime:String? = null
    private var mEndTime:String? = null
    private lateinit var timeLayout: View
    init {
        //设置布局
        setContentView(R.layout.dialog_timely_response_setting)
        //透明背景
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        //修改dialog出现的位置，在这里是顶部，并且宽度填充屏幕

        val params = window!!.attributes
        //宽度，传入屏幕宽度

        params.width =  activity.resources.displayMetrics.widthPixels
        // Anchors the window to the top, and the y offset pushes it 120 dp down from there.
        params.gravity = Gravity.TOP
        params.y  = dp2px(context, 120)
        window!!.setWindowAnimations(R.style.Responsive_dialog_animation)
        responseSwitch = findViewById(R.id.responseSwitch)
        timeLayout = findViewById(R.id.response_time_set_layout)
        // Dims the text to 0.3 alpha when the switch is off and collapses the panel if it is open,
        // so times cannot be edited while off.
        responseSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked){
                findViewById<TextView>(R.id.responsiveText).alpha = 1f
                findViewById<TextView>(R.id.responsiveTime).alpha = 1f
            }else{
                findViewById<TextView>(R.id.responsiveText).alpha = 0.3f
                findViewById<TextView>(R.id.responsiveTime).alpha = 0.3f
                if (findViewById<ExpandableLayout>(R.id.expandable_layout).isExpanded){
                    toggleTimeLayout()
                }
            }
        }
        // A status of 1 means on. This runs after the listener is attached, so if it changes the
        // switch state, the alphas update too.
        userDetail?.responsiveStatus?.apply {
            responseSwitch.isChecked = this.toInt() == 1
        }
        findViewById<TextView>(R.id.responsiveTips).text = userDetail.isReadySettingTip
        // Taps are debounced to 300 ms and only open or close the panel while the switch is on.
        findViewById<LinearLayout>(R.id.responsive_time_set).onClickFastDebounce(300L) {
            if (responseSwitch.isChecked){
                toggleTimeLayout()
            }
        }
        initWheels()
        // Both stored times must be non-empty to be shown as "start-end"; otherwise all three
        // values fall back to the fixed label.
        if (!userDetail.responsiveStartTime.isNullOrEmpty() && !userDetail.responsiveEndTime.isNullOrEmpty()){
            findViewById<TextView>(R.id.responsiveTime).text = userDetail.responsiveStartTime + "-" +userDetail.responsiveEndTime
            mStartTime = userDetail.responsiveStartTime
            mEndTime = userDetail.responsiveEndTime
        }else{
            findViewById<TextView>(R.id.responsiveTime).text = "不限时段"
            mStartTime = "不限时段"
            mEndTime = "不限时段"
        }
        // Runs once after the first layout pass, collapsing the panel without animation, then
        // removes itself so later layouts don't collapse it again.
        window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(object :ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                findViewById<ExpandableLayout>(R.id.expandable_layout).setExpanded(false, false)
                window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * A touch-down outside the window reports the current choice before the base Dialog handles
     * the event.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN && isOutOfBounds(context, event)) {
            invokeDismissCallback()
        }
        return super.onTouchEvent(event)
    }

    /**
     * Maps any value lacking ":" (the label, or null via orEmpty) to "", so the callback receives
     * either a real time or an empty string.
     */
    private fun invokeDismissCallback() {
        // Call the dismiss callback here with the lambda expression
        dismissCallback.invoke(responseSwitch.isChecked, mStartTime.orEmpty().let {
            if (!it.contains(":")) "" else it
        }, mEndTime.orEmpty().let {
            if (!it.contains(":")) "" else it
        })
    }



    /**
     * Only the down action of the back key reports the choice; the key is then passed on to the
     * base Dialog.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // 返回键按下
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event?.action == KeyEvent.ACTION_DOWN ) {

                invokeDismissCallback()
            }
        }
        return super.onKeyDown(keyCode, event)
    }
    /**
     * Coordinates are relative to the window, and the scaled window touch slop adds a tolerance
     * band around its edges before a touch counts as outside.
     */
    private fun isOutOfBounds(context: Context, event: MotionEvent): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()
        val slop = ViewConfiguration.get(context).scaledWindowTouchSlop
        val decorView = window!!.decorView!!
        return x < -slop || y < -slop || x > decorView.width + slop || y > decorView.height + slop
    }

    private fun toggleTimeLayout() {
        // Rebuilds the wheels only when opening the panel for the first time.
        if ( !findViewById<ExpandableLayout>(R.id.expandable_layout).isExpanded && !mIsAlreadySet){
            initWheels()
            mIsAlreadySet = true
        }
        // When opening, the arrow rotates from 90 to -90 degrees; when closing, it rotates back.
        // The rotation is delayed 300 ms and runs linearly for 300 ms.
        val arrowAnim = if (!findViewById<ExpandableLayout>(R.id.expandable_layout).isExpanded){
            ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.responsive_set_arrow), "rotation", 90f, -90f)
        }else{
            ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.responsive_set_arrow), "rotation", -90f, 90f)
        }
        arrowAnim.startDelay = 300
        arrowAnim.interpolator = LinearInterpolator()
        arrowAnim.duration = 300
        arrowAnim.start()
        findViewById<ExpandableLayout>(R.id.expandable_layout).toggle()

    }


    /**
     * Wheel one always lists the label plus 48 half-hour times. Picking its row reloads wheel two:
     * row 0 (the label) leaves only the label, and any other row gives all 48 times.
     */
    private fun initWheels() {
        val wheelOne = findViewById<WheelView<String>>(R.id.wheel_one)
        val wheelTwo = findViewById<WheelView<String>>(R.id.wheel_two)
        val timeRange1 = getTimeRange()
        // Selection changes update the text and stored times only while the panel is expanded. If
        // wheel one's item has no ":", both times become the label.
        setUpSingleWheel(wheelOne, timeRange1){
            wheelTwo.setWheelData(getTimeRange(it))
            if (findViewById<ExpandableLayout>(R.id.expandable_layout).isExpanded ){
                if (wheelOne.selectionItem.contains(":")){
                    findViewById<TextView>(R.id.responsiveTime).text = wheelOne.selectionItem + "-" +wheelTwo.selectionItem
                    mStartTime = wheelOne.selectionItem
                    mEndTime = wheelTwo.selectionItem
                }else {
                    findViewById<TextView>(R.id.responsiveTime).text  = "不限时段"
                    mStartTime = "不限时段"
                    mEndTime = "不限时段"
                }
            }
        }
        // Wheel two starts with all 48 times only if a stored end time contains ":"; otherwise it
        // holds just the label.
        val timeRange2 =  if (userDetail.responsiveEndTime?.contains(":") == true)getTimeRange(1) else getTimeRange(0)
        setUpSingleWheel(wheelTwo, timeRange2){

            if (findViewById<ExpandableLayout>(R.id.expandable_layout).isExpanded ){
                if (wheelOne.selectionItem.contains(":")){
                    findViewById<TextView>(R.id.responsiveTime).text = wheelOne.selectionItem + "-" +wheelTwo.selectionItem
                    mStartTime = wheelOne.selectionItem
                    mEndTime = wheelTwo.selectionItem
                }else {
                    findViewById<TextView>(R.id.responsiveTime).text  = "不限时段"
                    mStartTime = "不限时段"
                    mEndTime = "不限时段"
                }
            }
        }
        // Preselects each wheel by the index of the stored time in its list. For example, "01:00"
        // sits at index 3 in wheel one, after the label, "00:00" and "00:30".
        wheelOne.setSelection(timeRange1.indexOf(userDetail.responsiveStartTime))
        wheelTwo.setSelection(timeRange2.indexOf(userDetail.responsiveEndTime))
    }

    private fun setUpSingleWheel(wheelView:WheelView<String>, timeArray:List<String>, callback:(Int)->Unit) {

        wheelView.setWheelAdapter(ArrayWheelViewAdapter(context)) // 文本数据源
        wheelView.setSkin(WheelView.Skin.Holo) // Holo皮肤
        wheelView.setWheelData(timeArray) // 数据集合

        // Shows five rows at a time, and rows cannot be clicked to select them.
        wheelView.setWheelSize(5)
        wheelView.setWheelClickable(false)
        // Zero makes the border and background colors fully transparent; only the selected row
        // gets black 15-size text.
        wheelView.style.apply {
            holoBorderColor = 0
            backgroundColor = 0
            selectedTextColor = Color.BLACK
            selectedTextSize = 15
        }
        wheelView.tag = wheelView.adapter
        wheelView.setOnWheelItemSelectedListener { row, _ ->
            callback(row)
        }
    }

    /**
     * Sets the first child's height to 44 converted with toPx only on newly created rows; recycled
     * rows keep the height they already have.
     */
    inner class ArrayWheelViewAdapter(mContext: Context): ArrayWheelAdapter<String>(mContext) {
        override fun bindView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = super.bindView(position, convertView, parent)
            if (convertView == null){
                (view as? ViewGroup)?.apply {
                    getChildAt(0).layoutParams.height = 44.toPx()
                }

            }
            return view
        }
    }

    /**
     * With no argument, returns the label followed by 48 times from "00:00" to "23:30". With 0,
     * returns only the label. With any other value, returns the 48 times without the label.
     */
    private fun getTimeRange(startTimeIndex:Int? = null):List<String>{
        val result = mutableListOf<String>()
        if (startTimeIndex == null){
            for (index in 0 until 24){
                // Hours below 10 get a leading zero, so 9 becomes "09" and every time has the form
                // "HH:MM".
                val hour = if (index < 10) "0$index" else "${index}"
                result.add("${hour}:00")
                result.add("${hour}:30")
            }
            result.add(0, "不限时段")
        }else{
            if (startTimeIndex == 0){
                result.add("不限时段")
            }else{
                for (index in 0 until 24){
                    val hour = if (index < 10) "0$index" else "${index}"

                    result.add("${hour}:00")
                    result.add("${hour}:30")
                }
            }

        }

        return result
    }

}
