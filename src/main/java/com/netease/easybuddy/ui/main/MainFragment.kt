/*
 * Drives the home screen. The first time the network reports connected, it loads hot chat rooms;
 * success or error then moves on to user free-play info, which feeds the game tabs, and to the
 * banner. It reapplies the coordinator behaviors around those results. The banner auto-advances on
 * a Timer whose ticks are posted to the main thread, and it pauses while touched or while this
 * page is not selected. A sort panel mirrors stored preference row 0 and writes the user's picks
 * back on the disk executor. Layout steps read measured view heights, so they run from view-tree
 * callbacks instead of directly.
 */
package com.netease.easybuddy.ui.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.graphics.TypefaceCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.android.example.github.AppExecutors
import com.netease.easybuddy.R
import com.netease.easybuddy.db.AppDatabase
import com.netease.easybuddy.im.YunxinService
import com.netease.easybuddy.model.HotChatRoom
import com.netease.easybuddy.model.Preference
import com.netease.easybuddy.model.SortMethod
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.model.UserFreePlayInfo
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.ui.chatroom.ChatRoomActivity
import com.netease.easybuddy.ui.common.WebViewActivity
import com.netease.easybuddy.ui.free.FreeOrderViewModel
import com.netease.easybuddy.ui.main.adapter.BannerPagerAdapter
import com.netease.easybuddy.ui.main.adapter.BuddyPagerAdapter
import com.netease.easybuddy.ui.main.adapter.GameVideoAdapter
import com.netease.easybuddy.ui.search.SearchActivity
import com.netease.easybuddy.util.CachedDataSourceFactory
import com.netease.easybuddy.util.NetworkManager
import com.netease.easybuddy.util.PreferenceHelper
import com.netease.easybuddy.util.dp2px
import com.netease.easybuddy.util.getStatusBarHeight
import com.netease.easybuddy.util.supportTranslucent
import com.netease.easybuddy.util.EventLog
import com.netease.easybuddy.util.onClick as setOnClick
import com.netease.easybuddy.util.onPreDraw as setOnGlobalClick
import com.netease.easybuddy.widget.BadgeView
import com.netease.easybuddy.widget.TabPagerAdapter
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_main.*

@Suppress("BooleanLiteralArgument")
class MainFragment : BaseFragment(), TabPagerAdapter.OnPageSwitchedListener {

    @Inject
    lateinit var appExecutors: AppExecutors

    @Inject
    lateinit var db: AppDatabase

    @Inject
    lateinit var networkManager: NetworkManager

    @Inject
    lateinit var yunxinService: YunxinService

    @Inject
    lateinit var cachedDataSourceFactory: CachedDataSourceFactory

    private lateinit var viewModel: MainViewModel
    private lateinit var freeOrderViewModel: FreeOrderViewModel
    // Null until the first successful game load. loadGames uses it to choose between refreshing
    // and building the tabs, and the network observer uses it to decide whether to alert.
    private var adapter: BuddyPagerAdapter? = null

    // Non-null only while auto-advance is running, so a second start request cannot create a
    // second timer.
    private var timer: Timer? = null

    // Set on the first connected=true, so the load chain runs only once even if connectivity later
    // drops and returns.
    private var initialized = false

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_main, group, false)
    }

    // Selecting this page resumes banner auto-advance and leaving it stops the timer, so ticks do
    // not continue on a hidden page.
    override fun onPageStateChanged(selected: Boolean) {
        if (selected) {
            switchBannerPeriodically(true)
        } else {
            switchBannerPeriodically(false)
        }
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        // Both ViewModels are obtained with the activity as scope, so they are shared with
        // anything else in the same activity using that scope.
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(MainViewModel::class.java)
        freeOrderViewModel =
            ViewModelProviders.of(activity!!, viewModelFactory).get(FreeOrderViewModel::class.java)
        search.setOnClickListener {
            SearchActivity.startActivity(activity!!)
        }
        bannerPager.setPageMargin(dp2px(activity!!, 24))
        // Installs a scroller with a fixed 300 ms duration into the pager, so every page change,
        // including timer ticks, animates at that speed.
        updateBannerScrollVelocity()
        initSortView()

        // The toolbar is pushed down by the status bar height only when translucent status bars
        // are supported; otherwise the offset is 0.
        val topPadding = if (supportTranslucent()) {
            getStatusBarHeight(activity!!)
        } else {
            0
        }

        toolbar?.run {
            val marginLayoutParams = (layoutParams as ViewGroup.MarginLayoutParams)
            marginLayoutParams.setMargins(
                marginLayoutParams.leftMargin,
                topPadding,
                marginLayoutParams.rightMargin,
                marginLayoutParams.bottomMargin
            )
            toolbar.layoutParams = marginLayoutParams
        }

        // The header receives the same offset, but only once the toolbar's view-tree callback
        // fires.
        toolbar.setOnGlobalClick {
            header.setTopPadding(topPadding)
        }

        // keep the scroll area between the toolbar and the bottom tab bar
        toolbar.viewTreeObserver.addOnGlobalLayoutListener {
            // Height is the bottom tab's screen Y minus the status bar, minus the toolbar height,
            // plus the hot-room strip when visible. For example, 1800 − 60 − 150 + 300 gives 1890.
            // Assigning only when the value differs avoids requesting a new layout, which would
            // retrigger this listener on every pass.
            scrollView?.run {
                val params = layoutParams as CoordinatorLayout.LayoutParams
                val anchor =
                    activity!!.findViewById<View>(R.id.bottomTab)
                val tabLocal = IntArray(2)
                anchor.getLocationOnScreen(tabLocal)
                val toolbarBottom = tabLocal[1] - getStatusBarHeight(activity!!)
                val toolbarHeight =
                    toolbarBottom - toolbar.height + getVideoHeight()
                if (params.height != toolbarHeight) {
                    params.height = toolbarHeight
                    layoutParams = params
                }
            }
        }
        // This first pass runs before hot rooms are known, so getVideoHeight adds 0; the load
        // results call it again.
        layoutPage()

        networkManager.connected.observe(this, Observer {
            if (it == true && !initialized) {
                initialized = true
                viewModel.loadHotChatRoom().observe(this@MainFragment, Observer {
                    when (it?.status) {
                        // The strip is shown only for a non-empty list. Layout is redone either
                        // way, because the strip's visibility changes getVideoHeight.
                        Status.SUCCESS -> it.data?.let {
                            if (it.isNotEmpty()) {
                                hotChatRoom.visibility =
                                        View.VISIBLE
                                populateHotRoom(it)
                            }
                            layoutPage()
                            checkUserInfo()
                            loadBanner()
                        }
                        // An error hides the strip but continues the same chain, so the game tabs
                        // and banner still load without hot rooms.
                        Status.ERROR -> {
                            hotChatRoom.visibility = View
                                .GONE
                            layoutPage()
                            checkUserInfo()
                            loadBanner()
                        }
                    }
                })
            } else if (it == false && adapter == null) {
                alert(getString(R.string.alert_network_disabled))
            }
        })

        // Touching pauses auto-advance and lifting or cancelling resumes it. Returning false
        // leaves the event to the pager, so swiping still works.
        bannerPager.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    switchBannerPeriodically(false)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    switchBannerPeriodically(true)
                }
            }
            false
        }
    }

    // Both "more" views open MainActivity with argument 1 and report the visit. A room click goes
    // through the host's room-lock check; when the host is not a BaseActivity, the safe cast
    // yields null and the click does nothing.
    private fun populateHotRoom(items: List<HotChatRoom>) {
        moreRoom.setOnClick {
            MainActivity.start(activity!!, 1)
            viewModel.enterChatRoomListFromHotRoom()
        }

        moreRoomArrow.setOnClick {
            MainActivity.start(activity!!, 1)
            viewModel.enterChatRoomListFromHotRoom()
        }

        hotChatRoomList.run {
            this.layoutManager =
                    LinearLayoutManager(
                        activity!!, LinearLayoutManager.HORIZONTAL,
                        false
                    )
            // This replaces any earlier adapter, so a repeated success rebinds the list with the
            // new items.
            this.adapter = GameVideoAdapter(imageLoader, items) { roomId ->
                (activity as? BaseActivity)?.doWithRoomLockCheck(roomId) {
                    ChatRoomActivity.start(activity!!, it)
                    viewModel.enterChatRoomFromHotReport()
                }
            }
        }
    }

    // Deferred to the toolbar callback because every height used here must already be measured.
    // The banner behavior gets 48 dp plus the status offset, and −12 dp. The scroll area gets
    // expanded and collapsed tops (toolbar + offset, with and without the real banner's height)
    // plus the strip height.
    private fun layoutPage() {
        toolbar.setOnGlobalClick(false) {
            tabLayout.visibility = View.VISIBLE
            val topPadding = if (supportTranslucent()) {
                getStatusBarHeight(activity!!)
            } else {
                0
            }
            (banner.layoutParams as CoordinatorLayout.LayoutParams).behavior =
                    BannerBehavior(
                        dp2px(activity!!, 48) + topPadding,
                        -dp2px(activity!!, 12)
                    )
            (scrollView.layoutParams as CoordinatorLayout.LayoutParams).also {
                val anchor =
                    activity!!.findViewById<View>(R.id.bottomTab)
                val tabLocal = IntArray(2)
                anchor.getLocationOnScreen(tabLocal)
                val toolbarBottom = tabLocal[1] - getStatusBarHeight(activity!!)
                val toolbarHeight = toolbarBottom - toolbar.height + getVideoHeight()
                it.height = toolbarHeight

                it.behavior =
                        ScrollBehavior(
                            activity!!,
                            toolbar.height + topPadding +
                                realBanner.height,
                            toolbar.height + topPadding,
                            getVideoHeight()
                        )
                scrollView.layoutParams = it
            }
            (header.layoutParams as CoordinatorLayout.LayoutParams).also {
                // Header travel is its dynamic background height minus the toolbar and status
                // offset; for example, 600 − 150 − 60 gives 390.
                val finalHeight = header.dynamicBgHeight - toolbar.height - topPadding
                val bh = DynamicHeaderBehavior(finalHeight)
                it.behavior = bh
            }

        }
    }

    // Any visibility other than VISIBLE contributes 0, so a hidden strip never enlarges the scroll
    // area.
    private fun getVideoHeight(): Int {
        return if (hotChatRoom.visibility == View.VISIBLE) {
            hotChatRoom.height
        } else {
            0
        }
    }

    // Reflection on the pager's private scroller field. Any failure is swallowed, leaving the
    // default scroller and its default speed.
    private fun updateBannerScrollVelocity() {
        try {
            // swap the ViewPager's scroller for one with a fixed duration
            val field = ViewPager::class.java.getDeclaredField("mScroller")
            field.isAccessible = true
            val scroller = ScrollerPager(
                bannerPager.context,
                LinearInterpolator()
            )
            field.set(bannerPager, scroller)
            scroller.setDuration(300)
        } catch (e: Exception) {
        }
    }

    // The header is stopped and resumed together with this fragment.
    override fun onStop() {
        super.onStop()
        header.onStop()
    }

    override fun onResume() {
        super.onResume()
        header.onResume()
    }

    // Attaches a badge to the parent of the tab's message view. Clipping is turned off on the
    // grandparent so the badge can extend past the tab: its −4 dp right margin and the top-right
    // gravity place it partly outside.
    private fun setTabMsg(position: Int, text: String) {
        var msgView = tabLayout?.getMsgView(position)
        (msgView?.parent as? ViewGroup)?.apply {
            (this.parent as? ViewGroup)?.clipChildren = false
            BadgeView(activity!!).setBadgeGravity(Gravity.TOP or Gravity.RIGHT)
                .setBadgeMargin(
                    0,
                    dp2px(activity!!, 7),
                    -dp2px(activity!!, 4),
                    0
                )
                .setTargetView(this)
                .let {
                    it.text = text
                    it.setTextSize(8f)
                    it.setTextColor(0xffffffff.toInt())
                    it.paint.isFakeBoldText = true
                    it.typeface = TypefaceCompat.createFromResourcesFontFile(
                        activity!!, activity!!.resources, R.font.din_condensed, "", 0
                    )
                    it.setBackgroundResource(R.drawable.ebw_new_msg_icon_bg)
                    val paddingSize = dp2px(activity!!, 4)
                    it.setPadding(paddingSize, 0, paddingSize, 0)
                }
        }
    }

    // On success, loadGames receives the data even when it is null. The tip dialog is requested
    // only for a joined user whose "free_play_tip_dialog_viewed" flag is still false. On error,
    // games load with null info.
    private fun checkUserInfo() {
        freeOrderViewModel.checkUserInfo().observe(this, Observer {
            when (it?.status) {
                Status.SUCCESS -> {
                    loadGames(it.data)
                    it.data?.let {
                        if (activity != null && it.joined && !PreferenceHelper.get(
                                activity!!, "free_play_tip_dialog_viewed", false
                            )
                        ) {
                            viewModel.showFreePlayTipDialogAction.value = it
                        }
                    }
                }
                Status.ERROR -> {
                    loadGames(null)
                }
            }
        })

        // Old observers are removed first, because this method runs on every hot-room result and
        // would otherwise stack duplicate observers. Each connection change re-queries the info
        // and updates the games only when data is non-null.
        yunxinService.connected.removeObservers(this@MainFragment)
        yunxinService.connected.observe(this@MainFragment, Observer {
            freeOrderViewModel.checkUserInfo().observe(this@MainFragment, Observer {
                it.data?.let { loadGames(it) }
            })
        })
    }

    // When the tabs exist, it only swaps in the new free-play info and refreshes. The elvis
    // branch, which runs whenever the run block yields null (this includes a null adapter), loads
    // the list, builds the pager, binds the tab layout and selects tab 0.
    private fun loadGames(info: UserFreePlayInfo?) {
        adapter?.run {
            setFreePlay(info)
            adapter?.refresh()
        } ?: viewModel.loadGames().observe(this, Observer {
            when (it?.status) {
                Status.SUCCESS -> it.data?.let {
                    sort.visibility = View.VISIBLE
                    adapter = BuddyPagerAdapter(
                        childFragmentManager, it.list, info
                    )
                    viewpager.adapter = adapter
                    tabLayout.setViewPager(
                        viewpager
                    )
                    tabLayout.currentTab = 0
                    // A tab gets a badge only when its item's newMsg is non-empty.
                    for (i in 0 until it.list.size) {
                        it.list[i].newMsg.let { name ->
                            if (!name.isNullOrEmpty()) {
                                setTabMsg(i, name)
                            }
                        }
                    }
                }
                Status.ERROR -> alert(it.message.toString())
            }
        })
    }

    // Returns early once the banner has an adapter, so repeated calls from the load chain never
    // rebuild it. An empty item list leaves the adapter unset, so a later call tries again.
    private fun loadBanner() {
        if (bannerPager.adapter != null) {
            return
        }
        viewModel.loadBanner().observe(this, Observer {
            when (it?.status) {
                Status.SUCCESS -> it.data?.let {
                    if (it.items.isNotEmpty()) {
                        bannerPager
                            .adapter = BannerPagerAdapter(it, imageLoader) { item ->
                            EventLog.log("首页-banner点击", mapOf("首页banner URL" to item.link))
                            viewModel.clickBanner(item.id)
                            // Banners that need login open the page only through checkLogin; the
                            // others open directly.
                            if (item.needLogin) {
                                checkLogin {
                                    WebViewActivity.start(activity!!, item.link)
                                }
                            } else {
                                WebViewActivity.start(activity!!, item.link)
                            }
                        }
                        bannerIndicator.setViewPager(
                            bannerPager
                        )
                        // With 0 or 1 pages the indicator is hidden. switchBannerPeriodically also
                        // refuses to start in that case, so a single banner stays still.
                        if ((bannerPager?.adapter?.count
                                ?: 0) <= 1
                        ) {
                            bannerIndicator.visibility = View.GONE
                        }
                        switchBannerPeriodically(true)
                    }
                }
                Status.ERROR -> alert(it.message.toString())
            }
        })
    }

    // Starts only when turning on, no timer exists and there are at least 2 pages. Turning on
    // while a timer runs does nothing. Turning off cancels any timer.
    private fun switchBannerPeriodically(on: Boolean) {
        val page = bannerPager
        val count = page?.adapter?.count ?: 0

        if (on && timer == null && count > 1) {
            timer = Timer()
            // TimerTask runs on the timer's own thread, so the page change is posted to the
            // main-thread executor. The first tick comes 3000 ms after start, then every 3000 ms.
            timer?.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    appExecutors.mainThread().execute {
                        val pager = bannerPager
                        pager?.currentItem = pager?.currentItem!! + 1
                    }
                }
            }, 3000, 3000)
        } else if (!on) {
            timer?.cancel()
            timer = null
        }
    }

    // The list order defines the button index used below: default, reputation, distance, female,
    // male.
    private fun initSortView() {
        val buttonList: MutableList<View> = ArrayList()
        buttonList.add(sortExpand.findViewById(R.id.defaultSort))
        buttonList.add(sortExpand.findViewById(R.id.topReputation))
        buttonList.add(
            sortExpand.findViewById(
                R.id.minDistance
            )
        )
        buttonList.add(sortExpand.findViewById(R.id.femaleFirst))
        buttonList.add(sortExpand.findViewById(R.id.maleFirst))

        // Each emission of preference row 0 updates the label and marks the matching button. A
        // missing row counts as −1, the default.
        db.preferenceDao().getPreference(0).observe(this, Observer {
            val selected = it?.value ?: -1
            sort.text = SortMethod.displayName(selected)
            // button index is the stored sort value + 1, -1 meaning default
            when (selected) {
                -1 -> buttonList[0].isSelected = true
                SortMethod.REPUTATION -> buttonList[1].isSelected = true
                SortMethod.DISTANCE -> buttonList[2].isSelected = true
                SortMethod.FEMALE -> buttonList[3].isSelected = true
                SortMethod.MALE -> buttonList[4].isSelected = true
            }
        })
        // Clicking expands the panel and arms the cover. The first ACTION_DOWN disables it and
        // collapses the panel. Returning true consumes every touch, so content under the cover
        // cannot be touched while it is shown.
        sort.setOnClick { sortExpand()
            expandCover.apply {
                isEnabled = true
                setOnTouchListener { _, event ->
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        isEnabled = false
                        sortCollapse()
                    }
                    true
                }
            }
        }

        sortExpand.findViewById<View>(R.id.fold)
            .setOnClick { sortCollapse() }

        // Clicking the already selected button only collapses the panel.
        for (i in buttonList.indices) {
            buttonList[i].setOnClick {
                if (buttonList[i].isSelected) {
                    sortCollapse()
                } else {
                    // Distance (i = 2) is not selected here. It raises
                    // requestSortByDistanceAction, and the selection is made only when
                    // sortByDistanceAction arrives.
                    if (i - 1 == SortMethod.DISTANCE) {
                        viewModel.requestSortByDistanceAction.call()
                    } else {
                        buttonList.forEach {
                            it.isSelected = false
                        }
                        buttonList[i].isSelected = true
                        // The write runs on the disk executor; the row-0 observer above then
                        // updates the label from the stored value.
                        appExecutors.diskIO().execute { db.preferenceDao().setPreference(Preference(0, i - 1)) }
                        sortCollapse()
                        val text = when (i - 1) {
                            SortMethod.REPUTATION -> "人气最高"
                            SortMethod.DISTANCE -> "距离最近"
                            SortMethod.FEMALE -> "女生优先"
                            SortMethod.MALE -> "男生优先"
                            else -> "重置为默认排序"
                        }
                        EventLog.log("排序方式点击", mapOf("排序类型" to text))
                    }
                }
            }
        }

        // Completes the distance pick, using the same steps as a direct pick: clear the buttons,
        // mark index 2, store the value and collapse.
        viewModel.sortByDistanceAction.observe(this, Observer {
            buttonList.forEach {
                it.isSelected = false
            }
            buttonList[2].isSelected = true
            appExecutors.diskIO().execute { db.preferenceDao().setPreference(Preference(0, SortMethod.DISTANCE)) }
            sortCollapse()
        })
    }

    // The cover starts fading in only after the panel's own expand duration has passed.
    private fun sortExpand() {
        sortExpand.expand(true)
        view?.postDelayed({ sortExpandAnim(true) }, sortExpand.duration.toLong())
    }

    // The fade-out starts first, and the panel collapses 150 ms later while the 300 ms fade is
    // still running.
    private fun sortCollapse() {
        sortExpandAnim(false)
        view?.postDelayed(
            { sortExpand.collapse(true) },
            150
        )
    }

    // Fades the cover's alpha between 0 and 0.7 over 300 ms. It is made visible before fading in
    // and set to GONE only when fading out ends, so it never blocks touches while invisible.
    private fun sortExpandAnim(show: Boolean) {
        val start = if (show) 0.0f else 0.7f
        val end = if (show) 0.7f else 0.0f
        if (show) {
            expandCover.visibility = View.VISIBLE
        }
        val animator = ObjectAnimator
            .ofFloat(
                expandCover,
                "alpha",
                start,
                end
            )
        animator.interpolator = LinearInterpolator()
        animator.duration = 300
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (!show) {
                    expandCover.visibility = View.GONE
                }
            }
        })
        animator.start()
    }

    // Cancels any remaining banner timer, so no tick is posted after the fragment is destroyed.
    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
    }

    companion object
}
