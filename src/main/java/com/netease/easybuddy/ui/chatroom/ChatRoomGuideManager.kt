/*
 * Drives the free-gift onboarding hints in a chat room: a free-heart hint, a free-rose hint with a
 * countdown, and a lottery coupon hint, each inflated from its ViewStub only when first needed.
 * showFreeGiftHints loads a FreshGuideStatus from the config table on the IO dispatcher. The
 * setters and click handlers then change it in memory and write it back as JSON after each change.
 * The visibility checks read that in-memory status, so they only reflect stored progress once
 * showFreeGiftHints has loaded it. The rose countdown's start time lives in the companion object,
 * so it is shared by every manager instance in the process.
 */
package com.netease.easybuddy.ui.chatroom

import android.os.SystemClock
import android.view.View
import android.view.ViewStub
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.netease.easybuddy.R
import com.netease.easybuddy.db.AppDatabase
import com.netease.easybuddy.model.Config
import com.netease.easybuddy.model.ConfigValue
import com.netease.easybuddy.model.FreshGuideStatus
import com.netease.easybuddy.util.jsonDumps
import com.netease.easybuddy.util.jsonLoads
import com.netease.easybuddy.util.onClick as setClickAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChatRoomGuideManager(
        private val db: AppDatabase,
        private val uiScope: CoroutineScope,
        private val freeHeartStub: ViewStub,
        private val freeRoseStub: ViewStub,
        private val freeLotteryCouponStub: ViewStub,
        private val onRoseUnlocked: () -> Unit,
        private val onRoseClicked: () -> Unit
) {
    private var freeHeartView: View? = null
    private var freeRoseView: View? = null
    private var freeLotteryCouponView: View? = null

    /**
     * Starts as a default and is replaced by the stored copy once showFreeGiftHints finishes
     * loading.
     */
    private var freshGuideStatus = FreshGuideStatus()

    fun showFreeLotteryCouponHint(msg: String) {
        // A ViewStub can be inflated only once, so the null check makes repeat calls reuse the
        // view and just update its text.
        if (freeLotteryCouponView == null) {
            freeLotteryCouponView = freeLotteryCouponStub.inflate()
        }
        freeLotteryCouponView?.findViewById<TextView>(R.id.lotteryHintText)?.text = msg
    }

    fun hideFreeLotteryCouponHint() {
        freeLotteryCouponView?.visibility = View.GONE
    }

    fun showFreeGiftHints() = uiScope.launch {
        // Falls back to a default status when there is no row, the stored value is null, or
        // jsonLoads yields null.
        freshGuideStatus = withContext(Dispatchers.IO) {
            (db.configDao().findById("a80Zejqo")?.value?.value)?.jsonLoads()
                    ?: FreshGuideStatus()
        }

        // freshUser is always overwritten from ChatRoomManager rather than taken from storage, and
        // a null isFreshUser counts as false.
        freshGuideStatus.freshUser = ChatRoomManager.isFreshUser == true

        if (freshGuideStatus.freeHeartReceived && !freshGuideStatus.heartTipViewed) {
            inflateFreeHeartView()
        }

        if ((freshGuideStatus.freshUser || freshGuideStatus.roseExpired) && !freshGuideStatus.freeRoseSent) {
            showRoseHint()
        }
    }

    /**
     * Showing re-applies the same conditions, so a hide-then-show cycle never brings back tips
     * already viewed or a rose already sent. Views that were never inflated stay untouched.
     */
    fun setHintVisible(visible: Boolean) {
        if (visible) {
            if (freshGuideStatus.freeHeartReceived && !freshGuideStatus.heartTipViewed) {
                freeHeartView?.visibility = View.VISIBLE
            }
            if ((freshGuideStatus.freshUser || freshGuideStatus.roseExpired) && !freshGuideStatus.freeRoseSent) {
                freeRoseView?.visibility = View.VISIBLE
            }
        } else {
            freeHeartView?.visibility = View.GONE
            freeRoseView?.visibility = View.GONE

        }
    }

    fun isHeartTipVisible(): Boolean {
        return freeHeartView?.visibility == View.VISIBLE
    }

    fun isRoseTipVisible(): Boolean {
        val group = freeRoseView?.findViewById<View>(R.id.roseHintGroup)
        // The rose tip counts as visible only when both the inflated container and its inner hint
        // group are shown.
        return freeRoseView?.visibility == View.VISIBLE && group?.visibility == View.VISIBLE
    }

    fun isFreeRoseReceived(): Boolean {
        return freshGuideStatus.freeRoseReceived
    }

    /**
     * Returns the save Job so callers can wait for the write.
     */
    fun setFreeHeartReceived(): Job {
        freshGuideStatus.freeHeartReceived = true
        return saveFreshGuideStatus()
    }

    fun setFreeRoseReceived() {
        freshGuideStatus.freeRoseReceived = true
        saveFreshGuideStatus()
    }

    fun setHeartTipViewed() {
        // Marks the tip viewed only if it was actually on screen, so a call while it is hidden
        // leaves it pending.
        if (freeHeartView?.visibility == View.VISIBLE) {
            freeHeartView?.visibility = View.GONE
            freshGuideStatus.heartTipViewed = true
            saveFreshGuideStatus()
        }
    }

    fun setFreeRoseSent() {
        if (freshGuideStatus.freeRoseSent) return
        freeRoseView?.visibility = View.GONE
        freshGuideStatus.freeRoseSent = true
        saveFreshGuideStatus()
    }

    fun showRoseTip() {
        // The rose tip is not shown while the heart tip is visible, so this path never shows both
        // tips at once.
        if (!freshGuideStatus.roseTipDismissed && !isHeartTipVisible()) {
            val group = freeRoseView?.findViewById<View>(R.id.roseHintGroup)
            group?.visibility = View.VISIBLE
        }
    }

    private fun inflateFreeHeartView() {
        if (freeHeartView == null) {
            freeHeartView = freeHeartStub.inflate()
        }
    }

    private fun showRoseHint() {
        if (freeRoseView == null) {
            freeRoseView = freeRoseStub.inflate()
        }
        val roseHintProgress = freeRoseView?.findViewById<ProgressBar>(R.id.roseHintProgress)
        val roseHintProgressText = freeRoseView?.findViewById<TextView>(R.id.roseHintProgressText)
        val roseHintGroup = freeRoseView?.findViewById<Group>(R.id.roseHintGroup)
        val roseHintClose = freeRoseView?.findViewById<View>(R.id.roseHintClose)
        val roseHintRose = freeRoseView?.findViewById<View>(R.id.roseHintRose)
        roseHintRose?.isEnabled = false

        // Closing hides only the tip group, while the countdown and the rose button stay visible.
        roseHintClose?.setClickAction {
            roseHintGroup?.visibility = View.GONE
            freshGuideStatus.roseTipDismissed = true
            saveFreshGuideStatus()
        }

        // Tapping the rose also clears the heart tip, since both tips are marked as handled.
        roseHintRose?.setClickAction {
            onRoseClicked()

            freeHeartView?.visibility = View.GONE
            roseHintGroup?.visibility = View.GONE

            freshGuideStatus.heartTipViewed = true
            freshGuideStatus.roseTipDismissed = true
            saveFreshGuideStatus()
        }


        val hasHearTip = freeHeartView?.visibility == View.VISIBLE

        if (freshGuideStatus.roseTipDismissed || hasHearTip) {
            roseHintGroup?.visibility = View.GONE
        }

        // Already expired: the countdown is skipped and the rose is enabled at once.
        // onRoseUnlocked fires only if the rose has not been received yet.
        if (freshGuideStatus.roseExpired) {
            roseHintProgress?.visibility = View.GONE
            roseHintProgressText?.visibility = View.GONE
            roseHintRose?.isEnabled = true
            if(!freshGuideStatus.freeRoseReceived) {
                onRoseUnlocked()
            }
            return
        }

        // The start is set only once per process, so showing the hint again continues the same
        // countdown instead of restarting it.
        if (countdownBeginTime <= 0L) {
            countdownBeginTime = SystemClock.elapsedRealtime()
        }

        // Example: after 180,500 ms, integer division gives 180 s, which is over 179, so the rose
        // unlocks without starting the ticker.
        if ((SystemClock.elapsedRealtime() - countdownBeginTime) / 1000 > 179) {
            freshGuideStatus.roseExpired = true
            roseHintProgress?.visibility = View.GONE
            roseHintProgressText?.visibility = View.GONE
            roseHintRose?.isEnabled = true
            saveFreshGuideStatus()
            onRoseUnlocked()
            return
        }

        // Ticks once per second until the free rose unlocks.
        uiScope.launch {
            while (true) {
                // Example: after 3,400 ms the countdown is 179 - 3 = 176, shown as "176s". At 180
                // s it becomes -1 and the loop ends.
                val countdown = 179 - (SystemClock.elapsedRealtime() - countdownBeginTime) / 1000

                if (countdown < 0) {
                    roseHintProgress?.visibility = View.GONE
                    roseHintProgressText?.visibility = View.GONE
                    roseHintRose?.isEnabled = true
                    freshGuideStatus.roseExpired = true
                    saveFreshGuideStatus()
                    onRoseUnlocked()
                    break
                } else {
                    roseHintProgress?.progress = countdown.toInt()
                    roseHintProgressText?.text = "${countdown}s"
                }

                // The loop runs in uiScope, so cancelling that scope stops the ticking.
                delay(1000)
            }
        }
    }

    /**
     * Serializes the whole status on the IO dispatcher under the fixed config key. If jsonDumps
     * returns null, nothing is written.
     */
    private fun saveFreshGuideStatus() = uiScope.launch(Dispatchers.IO) {
        freshGuideStatus.jsonDumps()?.let {
            db.configDao().insert(Config("a80Zejqo", ConfigValue(it)))
        }
    }

    companion object {
        /**
         * Holds elapsedRealtime milliseconds, with 0 meaning not started. It lives only in memory,
         * not in the database.
         */
        var countdownBeginTime = 0L
    }
}
