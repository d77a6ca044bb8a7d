/*
 * Shows a live countdown for a free-play offer above a tabbed pager of game lists, with a pop-down
 * sort panel. The countdown starts from the UserFreePlayInfo passed in the intent, if any, and is
 * replaced when checkUserInfo answers. A self-repeating handler message 1 redraws it each second
 * until time runs out, then an alert closes the screen. The game list from MainViewModel builds
 * the tabs and badges, and app bar scrolling moves the countdown overlay and turns pull-to-refresh
 * on or off. The sort choice is stored as preference 5 and read back through an observer that
 * updates the label.
 */
package com.netease.easybuddy.ui.free

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.SystemClock
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.graphics.TypefaceCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.android.example.github.AppExecutors
import com.google.android.material.appbar.AppBarLayout
import com.netease.easybuddy.R
import com.netease.easybuddy.db.AppDatabase
import com.netease.easybuddy.model.Preference
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.model.UserFreePlayInfo
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.main.MainViewModel
import com.netease.easybuddy.ui.main.adapter.BuddyPagerAdapter
import com.netease.easybuddy.util.dp2px
import com.netease.easybuddy.util.onPreDraw as onLayoutReady
import com.netease.easybuddy.util.setStatusBarIconDark
import com.netease.easybuddy.util.setTranslucentStatusBar
import com.netease.easybuddy.util.onClick as throttleClick
import com.netease.easybuddy.widget.BadgeView
import com.netease.easybuddy.widget.SwipeToLoadLayout
import kotlinx.android.synthetic.main.activity_free_buddy.*
import net.cachapa.expandablelayout.ExpandableLayout
import javax.inject.Inject

class FreeBuddyActivity : BaseActivity() {
    lateinit var viewModel: FreeOrderViewModel
    lateinit var mainViewModel: MainViewModel

    @Inject
    lateinit var appExecutors: AppExecutors

    @Inject
    lateinit var db: AppDatabase

    /**
     * Last app bar offset applied; starting at -1 lets the first callback through unless it also
     * reports -1.
     */
    var offset = -1

    private lateinit var freePlayInfo: UserFreePlayInfo

    // Ticks the countdown once per second while time remains
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            if (msg?.what == 1) {
                refreshTime()
                // Remaining ms = leftSeconds*1000 minus time elapsed since originClockTime on the
                // elapsedRealtime clock, e.g. 90 s left, origin 5000, now 35000 gives 60000 ms, so
                // another tick is scheduled.
                val endTime = freePlayInfo.leftSeconds * 1000 - (SystemClock.elapsedRealtime() - freePlayInfo.originClockTime)
                // At zero the dialog is shown only if leftSeconds is nonzero; info that starts
                // with nothing left just stops ticking.
                if (endTime > 0) {
                    sendEmptyMessageDelayed(1, 1000)
                } else if (freePlayInfo.leftSeconds != 0) {
                    //本地已经结束
                    showFreePlayFinDialog()
                }
            }
        }
    }

    companion object {
        /**
         * A null gameId makes getIntExtra return -1 later, so the first tab is selected.
         */
        fun startActivity(context: Context, userFreePlayInfo: UserFreePlayInfo?, gameId: Int? = null) {
            val intent = Intent(context, FreeBuddyActivity::class.java)
            intent.putExtra("play_info", userFreePlayInfo)
            intent.putExtra("game_id", gameId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar(this)
        setStatusBarIconDark(this)
        setContentView(R.layout.activity_free_buddy)
        viewModel = ViewModelProviders.of(this, modelFactory).get(FreeOrderViewModel::class.java)
        mainViewModel = ViewModelProviders.of(this, modelFactory).get(MainViewModel::class.java)

        initView()
        val playInfo = intent.getSerializableExtra("play_info")
        if (playInfo != null) {
            //先使用本地数据显示
            freePlayInfo = playInfo as UserFreePlayInfo
            // Starts the tick chain at once with local data while the server request is pending.
            handler.sendEmptyMessage(1)
        }
        viewModel.checkUserInfo().observe(this, Observer { it ->
            when (it.status) {
                Status.SUCCESS -> {
                    val data = it.data
                    if (data != null) {
                        // 刷新数据
                        handler.removeMessages(1)
                        freePlayInfo = data
                        // Restarts only if the user joined and time remains; otherwise, including
                        // joined being false, the end dialog shows.
                        if (data.joined && freePlayInfo.leftSeconds * 1000 - (SystemClock.elapsedRealtime() - freePlayInfo.originClockTime) > 0) {
                            handler.sendEmptyMessage(1)
                        } else {
                            showFreePlayFinDialog()
                        }
                    }
                }
                Status.ERROR -> {
                    // Nothing happens when the error has no message, so finish is reached only for
                    // errors that carry one.
                    it.message?.let {
                        toast(it)
                        // 如果出错，并且intent里没有数据，说明请求失败了，直接关闭界面，否则使用intent里的数据继续
                        if (playInfo == null) {
                            finish()
                        }
                    }
                }
            }
        })
    }

    private fun showFreePlayFinDialog() {
        // The only button closes the activity.
        alert("抱歉~48小时首局免单活动已经结束啦~", "去首页逛逛", {
            finish()
        })
    }

    private fun initView() {
        findViewById<ImageButton>(R.id.actionBack).throttleClick { finish() }
        viewModel.getSubscribeBuddyCount().observe(this, Observer {
            actionRight.text = "已抢预约(${it ?: 0})"
        })
        actionRight.throttleClick { YouSubscribeActivity.startActivity(this) }
        // Before the first draw, pushes the expanding overlay down by the countdown's height so it
        // starts just below it.
        expandContainer.onLayoutReady {
            (countDownContainer.height * 1.0f).run {
                expandContainer.translationY = this
            }
        }
        mainViewModel.loadGames().observe(this, Observer {
            when (it?.status) {
                Status.SUCCESS -> {
                    val games = it.data?.list
                    if (games != null) {
                        val adapter = BuddyPagerAdapter(supportFragmentManager, games, null, true)
                        viewpager.adapter = adapter
                        tabLayout.setViewPager(viewpager)

                        val gameId = intent.getIntExtra("game_id", -1)
                        var currentItem = 0
                        // Linear search for the requested game; no match or -1 keeps tab 0.
                        for (index in 0 until games.size) {
                            if (games[index].id == gameId) {
                                currentItem = index
                                break
                            }
                        }
                        tabLayout.currentTab = currentItem
                        viewpager.currentItem = currentItem

                        // Only games with a non-empty newMsg get a badge.
                        games.indices.forEach {
                            val newMsg = games[it].newMsg
                            if (!newMsg.isNullOrEmpty()) {
                                setTabMsg(it, newMsg)
                            }
                        }
                    }
                }
                Status.ERROR -> {
                    toast(it.message.toString())
                }
            }
        })

        // Skips repeated offsets, then moves the overlay with the bar, e.g. countdown height 120
        // px and offset -40 gives translationY 80.
        appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            if (offset == verticalOffset) {
                return@OnOffsetChangedListener
            }
            offset = verticalOffset
            expandContainer.translationY = countDownContainer.height * 1.0f + verticalOffset

            // Pull-to-refresh is enabled only at offset 0, when the app bar is fully expanded;
            // only pages currently attached to the pager are reached.
            findAllRefreshLayoutView().forEach { v ->
                v.isEnabled = offset >= 0
            }
        })
        initSortView()
    }

    private fun setTabMsg(position: Int, msg: String) {
        val msgView = tabLayout?.getMsgView(position)
        // The badge targets the message view's parent, and clipping is turned off one level higher
        // so the negative right margin can draw outside it.
        val container = msgView?.parent as? ViewGroup?
        if (container != null) {
            (container.parent as? ViewGroup?)?.clipChildren = false
            val badge = BadgeView(this)
                .setBadgeGravity(Gravity.TOP or Gravity.RIGHT)
                .setBadgeMargin(0, dp2px(7), -dp2px(4), 0)
                .setTargetView(container as View)

            badge.setText(msg)
            badge.setTextSize(8f)
            badge.setTextColor(Color.WHITE)
            badge.paint.isFakeBoldText = true
            // Loads the condensed font straight from the font resource for the badge text.
            badge.setTypeface(TypefaceCompat.createFromResourcesFontFile(this, resources, R.font.din_condensed, "", 0))
            badge.setBackgroundResource(R.drawable.ebw_new_msg_icon_bg)
            val padding = dp2px(4)
            badge.setPadding(padding, 0, padding, 0)
        }
    }

    private fun findAllRefreshLayoutView(): List<SwipeToLoadLayout> {
        val list = mutableListOf<SwipeToLoadLayout>()
        for (i in 0 until viewpager.childCount) {
            // Pages without a refreshLayout are skipped.
            viewpager.getChildAt(i).findViewById<SwipeToLoadLayout>(R.id.refreshLayout)?.run {
                list.add(this)
            }
        }
        return list
    }

    private fun refreshTime() {
        // Negative time clamps to 0; e.g. 3,725,000 ms gives 1 h, leaves 125,000, 2 min, leaves
        // 5000, 5 s, shown as 01:02:05; hours are not capped at 24.
        val endTime = freePlayInfo.leftSeconds * 1000 - (SystemClock.elapsedRealtime() - freePlayInfo.originClockTime)
        var leftTime = Math.max(0, endTime)
        val hour = leftTime / (1000 * 60 * 60)
        leftTime -= hour * 60 * 60 * 1000
        val minute = leftTime / (1000 * 60)
        leftTime -= minute * 60 * 1000
        val second = leftTime / 1000

        timeValueToStr(hour).run {
            findViewById<TextView>(R.id.hour).text = this
        }

        timeValueToStr(minute).run {
            findViewById<TextView>(R.id.minute).text = this
        }

        timeValueToStr(second).run {
            findViewById<TextView>(R.id.second).text = this
        }
    }

    private fun timeValueToStr(value: Long): String {
        // Pads single digits to two; larger values keep all their digits.
        return if (value < 10) "0$value" else value.toString()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the tick chain so the handler does not touch views after destroy.
        handler.removeMessages(1)
    }

    private fun initSortView() {
        // A view's index here equals the stored preference value: 0 for defaultSelect, 1 for idle.
        val sortViews = arrayListOf<View>()
        sortViews.add(findViewById(R.id.defaultSelect))
        sortViews.add(findViewById(R.id.idle))
        findViewById<TextView>(R.id.sort).throttleClick {
            sortExpand()
            // The cover catches taps outside the panel; a touch-down disables it and collapses,
            // and returning true swallows every event so content below gets none while it is
            // shown.
            findViewById<View>(R.id.cover).run {
                isEnabled = true
                setOnTouchListener { _, event ->
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        findViewById<View>(R.id.cover).isEnabled = false
                        sortCollapse()
                    }
                    true
                }
            }
        }
        findViewById<TextView>(R.id.fold).throttleClick { sortCollapse() }

        // A missing preference counts as 0; values other than 0 and 1 change nothing, and this
        // observer only sets selection, never clears it.
        db.preferenceDao().getPreference(5).observe(this, Observer {
            when (it?.value ?: 0) {
                0 -> {
                    findViewById<TextView>(R.id.sort).text = "默认"
                    sortViews[0].isSelected = true
                }
                1 -> {
                    findViewById<TextView>(R.id.sort).text = "空闲优先"
                    sortViews[1].isSelected = true
                }
            }
        })

        for (index in sortViews.indices) {
            // Copies the loop index so each click lambda keeps its own position.
            val currIndex = index
            sortViews[currIndex].throttleClick {
                // Tapping the current choice only closes the panel.
                if (sortViews[currIndex].isSelected) {
                    sortCollapse()
                } else {
                    appExecutors.diskIO().execute {
                        db.preferenceDao().setPreference(Preference(5, currIndex))
                    }
                    // Clears every option first so exactly one stays selected.
                    sortViews.forEach {
                        it.isSelected = false
                    }
                    sortViews[currIndex].isSelected = true
                    sortCollapse()
                }
            }
        }
    }

    private fun sortExpand() {
        // Expands the panel first; the cover fades in only once the expand has run for its full
        // duration.
        findViewById<ExpandableLayout>(R.id.sortExpand).expand(true)
        window.decorView?.let {
            it.postDelayed({
                sortExpandAnim(true)
            }, findViewById<ExpandableLayout>(R.id.sortExpand).duration.toLong())
        }
    }

    private fun sortCollapse() {
        // Reverse order: the 300 ms fade-out starts now and the panel collapses after 150 ms,
        // while the fade is still running.
        sortExpandAnim(false)
        window.decorView?.run {
            postDelayed({
                findViewById<ExpandableLayout>(R.id.sortExpand).collapse(true)
            }, 150)
        }
    }

    private fun sortExpandAnim(isShow: Boolean) {
        val start: Float
        val end: Float
        // Fades the cover between alpha 0 and 0.7; it becomes visible before a fade-in and is
        // hidden only after a fade-out ends.
        if (isShow) {
            start = 0F
            end = 0.7f
            findViewById<View>(R.id.cover).visibility = View.VISIBLE
        } else {
            start = 0.7F
            end = 0F
        }

        val animator = ObjectAnimator.ofFloat(findViewById<View>(R.id.cover), "alpha", start, end)
        animator.interpolator = LinearInterpolator()
        animator.duration = 300
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                // Hides the cover only after a fade-out, so it stops catching touches once it is
                // invisible.
                if (!isShow) {
                    findViewById<View>(R.id.cover).visibility = View.GONE
                }
            }
        })
        animator.start()
    }
}
