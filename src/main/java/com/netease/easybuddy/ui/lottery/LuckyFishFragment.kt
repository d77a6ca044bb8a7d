/*
 * Runs a timed lucky-draw round screen. Round info is loaded through the activity-scoped
 * LotteryViewModel and shown: countdown, current prize, pool total, gift list, progress marker and
 * last winner. A Handler then ticks the countdown once a second with message 0. When it reaches
 * zero the award result is fetched and the winner is shown for five seconds with message 1, after
 * which the round info is reloaded. Showing the round info restarts message 0 when the round is
 * active, so the two messages alternate in a loop. Both messages are removed on detach.
 */
package com.netease.easybuddy.ui.lottery

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.LuckyFishAwardResult
import com.netease.easybuddy.model.LuckyFishInfo
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.ui.buddy.UserInfoActivity
import com.netease.easybuddy.ui.lottery.adapter.LuckyGiftAdapter
import com.netease.easybuddy.util.onClick as click
import com.netease.easybuddy.util.dp2px
import com.netease.easybuddy.util.moneyDropTrailingZero
import com.netease.easybuddy.util.onPreDraw
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout
import de.hdodenhof.circleimageview.CircleImageView

class LuckyFishFragment : BaseFragment() {

    /**
     * Obtained from the activity's ViewModelProviders scope in onActivityCreated, so it is shared
     * with other fragments of the same activity. It must be set before any load call; populate
     * also writes grandTotal into it.
     */
    lateinit var viewModel: LotteryViewModel

    /**
     * Latest round info from a successful load. While it is null, message 0 does nothing and no
     * further tick is scheduled.
     */
    private var info: LuckyFishInfo? = null

    /**
     * Seconds the award result stays on screen before the round info is reloaded. populateAward
     * resets it to 5, and message 1 decrements it once a second.
     */
    private var countDownTime = 5

    /** Seconds left in the running round, counted down by message 0. */
    private var leftTime = 0L

    /** Set once the content has been pushed down to look centred in the current view. */
    private var centred = false

    /**
     * Message 0 drives the round countdown and message 1 the award-display countdown. Each
     * reschedules itself with a one-second delay until its counter runs out, so at most one chain
     * of each runs at a time as long as nothing else posts them.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0 -> {
                    info?.let {
                        leftTime -= 1
                        populateTime(leftTime)
                        // At zero or below the award is requested; any other value schedules the
                        // next tick.
                        if (leftTime <= 0L)
                            getLuckyFishAward()
                        else
                            sendEmptyMessageDelayed(0, 1000)
                    }
                }
                // Example: populateAward sets 5 and posts the first message. Ticks show (4s)
                // through (1s), and on the fifth tick the counter hits 0 and the round info is
                // reloaded instead of rescheduling.
                1 -> {
                    countDownTime--
                    if (countDownTime == 0)
                        getLuckyFishInfo()
                    else {
                        // If the view is gone, the text update is skipped but the next tick is
                        // still scheduled.
                        view?.findViewById<TextView>(R.id.awardTip)?.apply { text = "恭喜本轮幸运锦鲤！（${countDownTime}s）" }
                        sendEmptyMessageDelayed(1, 1000)
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View? {
        // A fresh view hierarchy starts with its layout margins unchanged, so the vertical
        // centring in populate must be allowed to run again.
        centred = false
        return inflater.inflate(R.layout.fragment_lucky_fish, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(LotteryViewModel::class.java)

        // Back pops this fragment's transaction from the fragment manager's back stack.
        view!!.findViewById<ImageButton>(R.id.actionBack).click { fragmentManager?.popBackStack() }

        // The rules screen is added on top and this fragment hidden in one back-stack transaction,
        // so back reveals this screen again. The four animations are enter, exit, pop-enter and
        // pop-exit.
        view!!.findViewById<ImageView>(R.id.ruleDesc).click {
            fragmentManager!!.beginTransaction().apply {
                setCustomAnimations(R.anim.activity_slide_in_from_right, R.anim.activity_slide_out_to_left,
                        R.anim.activity_slide_in_from_left, R.anim.activity_slide_out_to_right)
                add(R.id.container, LuckyFishRulesFragment(), "luckyfishrules")
                hide(this@LuckyFishFragment)
                addToBackStack(null)
            }.commit()
        }

        // Same pattern as the rules screen, opening the record list instead.
        view!!.findViewById<TextView>(R.id.luckyFishRecord).click {
            fragmentManager!!.beginTransaction().apply {
                setCustomAnimations(R.anim.activity_slide_in_from_right, R.anim.activity_slide_out_to_left,
                        R.anim.activity_slide_in_from_left, R.anim.activity_slide_out_to_right)
                add(R.id.container, LuckyFishRecordFragment(), "luckyfishrecord")
                hide(this@LuckyFishFragment)
                addToBackStack(null)
            }.commit()
        }

        // Only the decoration and horizontal layout manager are set here. The adapter is replaced
        // on every populate call.
        view!!.findViewById<RecyclerView>(R.id.luckyGiftList).apply {
            addItemDecoration(LuckyGiftAdapter.GiftItemDecoration())
            layoutManager = LinearLayoutManager(this@LuckyFishFragment.context, LinearLayoutManager.HORIZONTAL, false)
        }

        // The first load is posted to run 300 ms later on the view's queue. If there is no view,
        // nothing is scheduled.
        view?.postDelayed({
            getLuckyFishInfo()
        }, 300)
    }

    private fun getLuckyFishInfo() {
        // Each call adds an observer, tied to this fragment's lifecycle, to what the view model
        // returns. Success stores and shows the data, error shows a toast, and any other status is
        // ignored.
        viewModel.getLuckyFishInfo().observe(this, Observer { resource ->
            when (resource.status) {
                Status.SUCCESS -> resource.data?.let {
                    info = it
                    populate(it)
                }
                Status.ERROR -> resource.message?.let { toast(it) }
                else -> {}
            }
        })
    }

    /**
     * Puts the screen back into countdown state, undoing the winner layout set by populateAward,
     * then fills every section from info. It runs on the first load and again after each award
     * display.
     */
    fun populate(info: LuckyFishInfo) {
        //数字刷新
        view!!.findViewById<QMUIRoundLinearLayout>(R.id.hourLayout).visibility = VISIBLE
        view!!.findViewById<QMUIRoundLinearLayout>(R.id.minuteLayout).visibility = VISIBLE
        view!!.findViewById<QMUIRoundLinearLayout>(R.id.secondLayout).visibility = VISIBLE
        view!!.findViewById<TextView>(R.id.startDesc).visibility = VISIBLE
        view!!.findViewById<Group>(R.id.awardGroup).visibility = GONE
        view!!.findViewById<ImageView>(R.id.colourBar).visibility = GONE
        //是否激活
        if (info.isJoin)
            view!!.findViewById<TextView>(R.id.desc).text = "你已激活本轮\u2ed4票，参与\u2fbc级抽奖次数越多，\n越有机会独揽奖池！"
        else
            view!!.findViewById<TextView>(R.id.desc).text = "参与\u2fbc级抽奖即可激活本轮\u2ed4票，参与次数越多，\n越有机会独揽奖池"
        //时间
        if (info.isActive == 1) {
            // endTime is taken directly as the seconds remaining. It is shown at once, and the
            // first decrement comes one second later through message 0.
            leftTime = info.endTime
            populateTime(leftTime)
            handler.sendEmptyMessageDelayed(0, 1000)

            view!!.findViewById<TextView>(R.id.startDesc).text = "距离本轮开奖还剩"

            view!!.findViewById<ImageView>(R.id.giftIcon1).visibility = VISIBLE
            view!!.findViewById<TextView>(R.id.giftName1).visibility = VISIBLE
            imageLoader.load(info.currAward.cover, view!!.findViewById(R.id.giftIcon1))
            view!!.findViewById<TextView>(R.id.giftName1).text = "${info.currAward.name}x${info.currAward.amount}"
        } else {
            // For an inactive round there is no countdown: dashes replace the digits and the prize
            // appears in the second slot, greyed out.
            view!!.findViewById<TextView>(R.id.startDesc).text = "本轮奖品还未激活..."
            view!!.findViewById<TextView>(R.id.hour).text = "--"
            view!!.findViewById<TextView>(R.id.minute).text = "--"
            view!!.findViewById<TextView>(R.id.second).text = "--"

            view!!.findViewById<ImageView>(R.id.giftIcon2).visibility = VISIBLE
            view!!.findViewById<TextView>(R.id.giftName2).visibility = VISIBLE
            view!!.findViewById<TextView>(R.id.giftTip).visibility = VISIBLE

            imageLoader.load(info.currAward.cover, view!!.findViewById(R.id.giftIcon2))
            view!!.findViewById<TextView>(R.id.giftName2).text = "${info.currAward.name}x${info.currAward.amount}"

            //置灰
            val mat = ColorMatrix()
            // Saturation 0 turns the prize icon grey.
            mat.setSaturation(0f)
            val filter = ColorMatrixColorFilter(mat)
            view!!.findViewById<ImageView>(R.id.giftIcon2).colorFilter = filter
        }
        //总金额
        viewModel.grandTotal.value = info.currDmd.toFloat()
        // Totals of 10000 or more are formatted by passing 10000 and 1 to moneyDropTrailingZero
        // and appending w. Smaller totals use its default form.
        view!!.findViewById<TextView>(R.id.currDmd).text = if (info.currDmd >= 10000)
            "${info.currDmd.moneyDropTrailingZero(10000, 1)}w"
        else info.currDmd.moneyDropTrailingZero()

        // A zero pool hides the marker but keeps its space (INVISIBLE), and scrolls the track back
        // to the start.
        if (info.currDmd != 0.0f) {
            view!!.findViewById<LinearLayout>(R.id.progressLayout).visibility = VISIBLE
        } else {
            view!!.findViewById<LinearLayout>(R.id.progressLayout).visibility = INVISIBLE
            view!!.findViewById<LuckyHorizontalScrollView>(R.id.luckyFishProgressLayout).smoothScrollTo(0, 0)
        }
        //礼物列表
        view!!.findViewById<RecyclerView>(R.id.luckyGiftList).adapter = LuckyGiftAdapter(info.currDmd, info.awardItems, imageLoader)
        //上轮得主
        if (info.lastWinInfo != null) {
            // With a previous winner, the winner block is shown and tapping the avatar opens that
            // user's profile. Otherwise the block is hidden and a placeholder is shown in its
            // place.
            view!!.findViewById<ConstraintLayout>(R.id.lastAwardLayout).visibility = VISIBLE
            view!!.findViewById<TextView>(R.id.nobodyAward).visibility = GONE

            view!!.findViewById<TextView>(R.id.name).text = info.lastWinInfo.name
            imageLoader.load(info.lastWinInfo.avatar, view!!.findViewById(R.id.avatar))
            view!!.findViewById<TextView>(R.id.giftDesc).text = info.lastWinInfo.desc
            view!!.findViewById<CircleImageView>(R.id.avatar).click {
                UserInfoActivity.start(activity!!, info.lastWinInfo.userId)
            }
        } else {
            view!!.findViewById<ConstraintLayout>(R.id.lastAwardLayout).visibility = INVISIBLE
            view!!.findViewById<TextView>(R.id.nobodyAward).visibility = VISIBLE
        }

        //进度条
        val halfIconSize = dp2px(activity!!, 41).toFloat() / 2

        // Widths are only known at layout time, so positioning happens just before drawing. Marker
        // centre x along the bar is translationX plus half the marker width, and bar progress is x
        // over bar width times 100.
        view!!.findViewById<LinearLayout>(R.id.progressLayout).onPreDraw {
            // The callback may run after the view is gone; in that case it does nothing.
            view ?: return@onPreDraw

            // With n items, icon centres sit from halfIconSize to bar width minus halfIconSize,
            // eachLength apart. Example: bar 500 px, halfIconSize 40, n = 3 gives eachLength =
            // 210.
            if (info.awardItems.size > 1) {
                val minIndex = info.awardItems.size - 1
                val paddingWidth = view!!.findViewById<ProgressBar>(R.id.luckyFishProgress).width - 2 * halfIconSize
                val eachLength = paddingWidth / minIndex
                // The loop stops at the first item whose accDmd is above currDmd, so the position
                // depends on list order. Example (500 px bar, halfIconSize 40, accDmd 100, 300,
                // 500, currDmd 200): index 1 matches with fraction 100/200. That gives x = 40 + 0
                // + 105 = 145 and progress 29. Below the first threshold, x grows from 0 to
                // halfIconSize.
                run loop@{
                    info.awardItems.forEachIndexed { index, item ->
                        if (info.currDmd < item.accDmd!!) {
                            view!!.findViewById<LinearLayout>(R.id.progressLayout).translationX = if (index == 0) {
                                -view!!.findViewById<LinearLayout>(R.id.progressLayout).width / 2.0f + info.currDmd * 1.0f / info.awardItems[0].accDmd!! * halfIconSize
                            } else {
                                -view!!.findViewById<LinearLayout>(R.id.progressLayout).width / 2.0f + halfIconSize + (index - 1) * eachLength + eachLength * ((info.currDmd - info.awardItems[index - 1].accDmd!!) * 1.0f / (info.awardItems[index].accDmd!! - info.awardItems[index - 1].accDmd!!))
                            }
                            view!!.findViewById<ProgressBar>(R.id.luckyFishProgress).progress = ((view!!.findViewById<LinearLayout>(R.id.progressLayout).translationX + view!!.findViewById<LinearLayout>(R.id.progressLayout).width / 2.0f) / view!!.findViewById<ProgressBar>(R.id.luckyFishProgress).width * 100).toInt()
                            return@loop
                        }
                        // This is reached only when currDmd is at or above every threshold, so the
                        // marker is pinned at the bar's end.
                        if (index == info.awardItems.size - 1) {
                            view!!.findViewById<LinearLayout>(R.id.progressLayout).translationX = -view!!.findViewById<LinearLayout>(R.id.progressLayout).width / 2.0f + view!!.findViewById<ProgressBar>(R.id.luckyFishProgress).width
                            view!!.findViewById<ProgressBar>(R.id.luckyFishProgress).progress = 100
                        }
                    }
                }
            } else {
                // With a single item, the marker moves across the first half of the bar, then
                // jumps to the end once the threshold is met. Example: accDmd 100, currDmd 50 on a
                // 500 px bar gives x = 125 and progress 25.
                if (info.currDmd >= info.awardItems[0].accDmd!!) {
                    view!!.findViewById<LinearLayout>(R.id.progressLayout).translationX = -view!!.findViewById<LinearLayout>(R.id.progressLayout).width / 2.0f + view!!.findViewById<ProgressBar>(R.id.luckyFishProgress).width
                    view!!.findViewById<ProgressBar>(R.id.luckyFishProgress).progress = 100
                } else {
                    view!!.findViewById<LinearLayout>(R.id.progressLayout).translationX = -view!!.findViewById<LinearLayout>(R.id.progressLayout).width / 2.0f + info.currDmd * 1.0f / info.awardItems[0].accDmd!! * (view!!.findViewById<ProgressBar>(R.id.luckyFishProgress).width / 2.0f)
                    view!!.findViewById<ProgressBar>(R.id.luckyFishProgress).progress = ((view!!.findViewById<LinearLayout>(R.id.progressLayout).translationX + view!!.findViewById<LinearLayout>(R.id.progressLayout).width / 2.0f) / view!!.findViewById<ProgressBar>(R.id.luckyFishProgress).width * 100).toInt()
                }
            }

            // left and right bound the marker inside the scroll content, which starts 29 dp in.
            val startPadding = dp2px(activity!!, 29)
            val left = startPadding + view!!.findViewById<LinearLayout>(R.id.progressLayout).translationX.toInt()
            val right = left + view!!.findViewById<LinearLayout>(R.id.progressLayout).width

            // If the marker ends past the visible width, the view jumps so the marker's right edge
            // meets the viewport edge. Example: right 900, viewport 720 gives scrollTo(180, 0).
            // Otherwise it smooth-scrolls back to the start.
            if (right - view!!.findViewById<LuckyHorizontalScrollView>(R.id.luckyFishProgressLayout).width > 0) {
                view!!.findViewById<LuckyHorizontalScrollView>(R.id.luckyFishProgressLayout).scrollTo(right - view!!.findViewById<LuckyHorizontalScrollView>(R.id.luckyFishProgressLayout).width, 0)
            } else {
                view!!.findViewById<LuckyHorizontalScrollView>(R.id.luckyFishProgressLayout).smoothScrollTo(0, 0)
            }
        }
        //调整上下位置，居中
        view!!.findViewById<NestedScrollView>(R.id.scrollView).onPreDraw {
            // When the scroll view is taller than its content, half the spare height is added to
            // two top margins. Example: 1800 vs 1400 gives an offset of 200. The centred flag
            // stops the offset from being added again on later passes or populate calls.
            if (!centred && view!!.findViewById<NestedScrollView>(R.id.scrollView).height > view!!.findViewById<NestedScrollView>(R.id.scrollView).getChildAt(0).height) {
                centred = true
                val offset = (view!!.findViewById<NestedScrollView>(R.id.scrollView).height - view!!.findViewById<NestedScrollView>(R.id.scrollView).getChildAt(0).height) / 2
                view!!.findViewById<LuckyHorizontalScrollView>(R.id.luckyFishProgressLayout).apply {
                    layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).also { it.topMargin += offset }
                }
                view!!.findViewById<QMUIRoundFrameLayout>(R.id.point2).apply {
                    layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).also { it.topMargin += offset }
                }
            }
        }
    }

    /**
     * Splits seconds into zero-padded hours, minutes and seconds. Example: 3725 gives 01, 02, 05.
     * Hours are not capped, so 100 or more show three digits. Does nothing without a view.
     */
    fun populateTime(leftTime: Long) {
        if (view == null)
            return

        val leftHours = leftTime / 60 / 60
        val leftMinutes = (leftTime - leftHours * 60 * 60) / 60
        val leftSeconds = leftTime - leftHours * 60 * 60 - leftMinutes * 60

        view!!.findViewById<TextView>(R.id.hour).text = if (leftHours < 10) "0$leftHours" else leftHours.toString()
        view!!.findViewById<TextView>(R.id.minute).text = if (leftMinutes < 10) "0$leftMinutes" else leftMinutes.toString()
        view!!.findViewById<TextView>(R.id.second).text = if (leftSeconds < 10) "0$leftSeconds" else leftSeconds.toString()
    }

    /**
     * Called when the round countdown reaches zero. Only a successful result switches the screen
     * to the winner layout.
     */
    private fun getLuckyFishAward() {
        viewModel.getLuckyFishAwardInfo().observe(this, Observer { resource ->
            when (resource.status) {
                Status.SUCCESS -> resource.data?.let { populateAward(it) }
                Status.ERROR -> resource.message?.let { toast(it) }
                else -> {}
            }
        })
    }

    /**
     * INVISIBLE hides the countdown while keeping its layout space, then the winner's name, avatar
     * and prize are shown. Message 1 starts the five-second display; populate reverses these
     * visibility changes when it reloads.
     */
    private fun populateAward(award: LuckyFishAwardResult) {
        view!!.findViewById<QMUIRoundLinearLayout>(R.id.hourLayout).visibility = INVISIBLE
        view!!.findViewById<QMUIRoundLinearLayout>(R.id.minuteLayout).visibility = INVISIBLE
        view!!.findViewById<QMUIRoundLinearLayout>(R.id.secondLayout).visibility = INVISIBLE
        view!!.findViewById<TextView>(R.id.startDesc).visibility = INVISIBLE
        view!!.findViewById<Group>(R.id.awardGroup).visibility = VISIBLE
        view!!.findViewById<ImageView>(R.id.colourBar).visibility = VISIBLE
        view!!.findViewById<ImageView>(R.id.giftIcon1).visibility = INVISIBLE
        view!!.findViewById<TextView>(R.id.giftName1).visibility = INVISIBLE

        view!!.findViewById<TextView>(R.id.awardUserName).text = award.userName
        imageLoader.load(award.userAvatar, view!!.findViewById(R.id.awardUserAvatar))
        view!!.findViewById<TextView>(R.id.awardGiftName).text = award.awardName
        imageLoader.load(award.awardCover, view!!.findViewById(R.id.awardGiftIcon))

        countDownTime = 5
        view!!.findViewById<TextView>(R.id.awardTip).apply { text = "恭喜本轮幸运锦鲤！（${countDownTime}s）" }
        handler.sendEmptyMessageDelayed(1, 1000)
    }

    /**
     * Removing both messages stops both loops, so no tick runs after the fragment leaves its
     * activity.
     */
    override fun onDetach() {
        super.onDetach()
        handler.removeMessages(0)
        handler.removeMessages(1)
    }

    companion object
}
