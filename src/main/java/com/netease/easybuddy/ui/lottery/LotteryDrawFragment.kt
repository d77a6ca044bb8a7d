/*
 * Runs the lottery draw screen: a two-page pager with tabs (swiping off) for two ticket types,
 * with the diamond balance and ticket count shown above it and an award marquee. It takes the host
 * activity's LotteryViewModel, sets the room id from its arguments, and keeps the labels current
 * by observing the view model's LiveData and listening for page changes. Rules, record, lucky list
 * and lucky fish screens are added over R.id.container while this fragment is hidden and the
 * change goes on the back stack, so Back shows it again. A "more" popup menu is guarded by isShow
 * and by a click listener that is cleared on tap and set again after dismissal.
 */
package com.netease.easybuddy.ui.lottery

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import biz.laenger.android.vpbs.BottomSheetUtils
import com.flyco.tablayout.SlidingTabLayout
import com.netease.easybuddy.R
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.ui.buddy.UserInfoActivity
import com.netease.easybuddy.ui.discover.DiscoverViewPager
import com.netease.easybuddy.ui.lottery.adapter.LotteryPagerAdapter
import com.netease.easybuddy.util.dp2px
import com.netease.easybuddy.util.moneyDropTrailingZero
import com.netease.easybuddy.util.onClick as setDebounceClick

class LotteryDrawFragment : BaseFragment() {

    lateinit var viewModel: LotteryViewModel
    /**
     * Only newInstance sets this; if it is null the luckyFishAction observer does nothing.
     */
    private var callback : ((Boolean)->Unit)? = null
    /**
     * True while the popup is open; the click handler sets it and the dismiss listener clears it.
     */
    private var isShow = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_lottery_draw, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to the host activity, so any fragment that asks with the same activity and
        // factory gets this same instance.
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory)[LotteryViewModel::class.java]

        // Only a missing arguments bundle gives -1L; newInstance always stores the key.
        viewModel.setRoomId(arguments?.getLong("room_id") ?: -1L)
        initViewPagerAndTagLayout()

        // Inflated without a parent because the PopupWindow hosts it, sized to wrap content.
        val menuView = LayoutInflater.from(activity).inflate(R.layout.lottery_more_menu_layout, null)

        val mPopupWindow = PopupWindow(
                menuView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
        mPopupWindow.isOutsideTouchable = true
        // The background drawable is set along with outside touchability so a touch outside the
        // popup dismisses it.
        mPopupWindow.setBackgroundDrawable(BitmapDrawable())

        val tvRule: TextView = menuView.findViewById(R.id.rules)
        val tvRecord: TextView = menuView.findViewById(R.id.record)
        // Each menu item closes the popup first, then adds its screen over this hidden fragment
        // with slide animations.
        tvRule.setDebounceClick {
            mPopupWindow.dismiss()
            fragmentManager!!.beginTransaction()
                .setCustomAnimations(
                    R.anim.activity_slide_in_from_right,
                    R.anim.activity_slide_out_to_left,
                    R.anim.activity_slide_in_from_left,
                    R.anim.activity_slide_out_to_right
                )
                .add(R.id.container, LotteryRulesFragment(), "lotteryrules")
                .hide(this)
                .addToBackStack(null)
                .commit()
        }
        tvRecord.setDebounceClick {
            mPopupWindow.dismiss()
            fragmentManager!!.beginTransaction()
                .setCustomAnimations(
                    R.anim.activity_slide_in_from_right,
                    R.anim.activity_slide_out_to_left,
                    R.anim.activity_slide_in_from_left,
                    R.anim.activity_slide_out_to_right
                )
                .add(R.id.container, LotteryRecordFragment(), "lotteryrecord")
                .hide(this)
                .addToBackStack(null)
                .commit()
        }
        // The click handler clears its own listener, so without this re-arming the "more" icon
        // would stop responding after the first use.
        mPopupWindow.setOnDismissListener {
            isShow = false
            //addMoreClickEvent立即运行，会导致mPopupWindow被关闭
            view?.findViewById<ImageView>(R.id.more)?.postDelayed({ addMoreClickEvent(mPopupWindow) }, 300)
        }
        addMoreClickEvent(mPopupWindow)

        // Each emitted value is passed to the callback from newInstance unchanged.
        viewModel.luckyFishAction.observe(this, Observer {
            callback?.invoke(it)
        })

        viewModel.userAwardInfos.observe(this, Observer {
            // The marquee is filled and started only while empty; later award lists are ignored
            // once it holds data.
            if (view?.findViewById<LotteryDrawMarqueeView>(R.id.marquee)?.isEmpty() == true) {
                // Tapping an entry opens that user's profile, with the uid narrowed to Int.
                view?.findViewById<LotteryDrawMarqueeView>(R.id.marquee)?.setData(it) { uid ->
                    UserInfoActivity.start(activity!!, uid.toInt())
                }
                view?.findViewById<LotteryDrawMarqueeView>(R.id.marquee)?.start()
            }
        })

        viewModel.balance.observe(this, Observer {
            view?.findViewById<TextView>(R.id.diamond)?.text = "钻石:"+(it.moneyDropTrailingZero())
        })
        view!!.findViewById<DiscoverViewPager>(R.id.viewPager).apply {
            // Page 0 shows normal tickets and page 1 high tickets; while the matching value is
            // still null the label keeps its previous text.
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageSelected(position: Int) {
                    if (position == 0 && viewModel.tickets.value != null) {
                        view?.findViewById<TextView>(R.id.ticket)?.text = "普通抽奖券:"+viewModel.tickets.value
                    }
                    if (position == 1 && viewModel.highTickets.value != null) {
                        view?.findViewById<TextView>(R.id.ticket)?.text = "高级抽奖券:"+viewModel.highTickets.value
                    }
                }

                override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
                }
                override fun onPageScrollStateChanged(p0: Int) {
                }

            })
        }
        // Ticket observers write only when their page is the current one, so a change to the other
        // type never overwrites the visible label.
        viewModel.tickets.observe(this, Observer {
            if (view?.findViewById<DiscoverViewPager>(R.id.viewPager)?.currentItem == 0) {
                view?.findViewById<TextView>(R.id.ticket)?.text = "普通抽奖券:"+it
            }
        })
        viewModel.highTickets.observe(this, Observer {
            if (view?.findViewById<DiscoverViewPager>(R.id.viewPager)?.currentItem == 1) {
                view?.findViewById<TextView>(R.id.ticket)?.text = "高级抽奖券:"+it
            }
        })
    }
    override fun onResume() {
        super.onResume()
        // The balance is fetched again on every resume, not only on first display.
        refreshBalance()
    }
    private fun addMoreClickEvent(mPopupWindow: PopupWindow) {
        // The handler removes its own listener right away, so taps do nothing until the dismiss
        // listener sets it again 300 ms after closing.
        view?.findViewById<ImageView>(R.id.more)?.setDebounceClick {
            view?.findViewById<ImageView>(R.id.more)?.setOnClickListener(null)
            if (isShow.not()) {
                view?.findViewById<ImageView>(R.id.more)?.let {
                    // Opens below the "more" icon, moved 80dp left and 10dp up.
                    mPopupWindow.showAsDropDown(it, -dp2px(activity!!, 80), -dp2px(activity!!, 10))
                    isShow = true
                }
            }
        }
    }

    private fun refreshBalance() {
        // Each call observes a new LiveData from fetchStarBalance with this fragment as owner; a
        // resource with null data is skipped.
        viewModel.fetchStarBalance()
                .observe(this, Observer { resource ->
                    resource.data?.let {
                        view?.findViewById<TextView>(R.id.diamond)?.text = "钻石:"+(it.moneyDropTrailingZero())
                    }
                })
    }
    /**
     * Needs the view to exist; it is called from onActivityCreated, after onCreateView has
     * inflated it, so view!! is non-null there.
     */
    private fun initViewPagerAndTagLayout() {
        BottomSheetUtils.setupViewPager(view!!.findViewById(R.id.viewPager))
        view!!.findViewById<DiscoverViewPager>(R.id.viewPager).apply {
            adapter = LotteryPagerAdapter(childFragmentManager)
        }

        // Only a true value pushes the lucky fish screen; false does nothing.
        viewModel.inLottery.observe(this, Observer {
            if (it) {
                fragmentManager!!.beginTransaction()
                    .setCustomAnimations(
                        R.anim.activity_slide_in_from_right,
                        R.anim.activity_slide_out_to_left,
                        R.anim.activity_slide_in_from_left,
                        R.anim.activity_slide_out_to_right
                    )
                    .add(R.id.container, LuckyFishFragment(), "luckyfish")
                    .hide(this)
                    .addToBackStack(null)
                    .commit()
            }
        })

        view!!.findViewById<SlidingTabLayout>(R.id.tabLayout).setViewPager(view!!.findViewById(R.id.viewPager))
        // Selecting the first tab explicitly makes the tab strip match the pager's starting page.
        view!!.findViewById<SlidingTabLayout>(R.id.tabLayout).onPageSelected(0)
        view!!.findViewById<DiscoverViewPager>(R.id.viewPager).apply {
            // Swiping is off, so pages change only through the tabs.
            setEnableScroll(false)
            addOnPageChangeListener(PageChangeListener())
        }
        view!!.findViewById<TextView>(R.id.luckyList).apply {
            setDebounceClick {
                fragmentManager!!.beginTransaction()
                        .setCustomAnimations(
                                R.anim.activity_slide_in_from_right,
                                R.anim.activity_slide_out_to_left,
                                R.anim.activity_slide_in_from_left,
                                R.anim.activity_slide_out_to_right
                        )
                        .add(R.id.container, LuckyFragment(), "lucky")
                        .hide(this@LotteryDrawFragment)
                        .addToBackStack(null)
                        .commit()
            }
        }
    }

    companion object {
        /**
         * Room id goes into arguments; the callback is held only in a field and is not saved in
         * the bundle.
         */
        fun newInstance(roomId:Long,callback: (Boolean) -> Unit) = LotteryDrawFragment().also {
            val bundle = Bundle()
            bundle.putLong("room_id",roomId)
            it.setCallback(callback)
            it.arguments = bundle
        }
    }

    private fun setCallback(callback: (Boolean) -> Unit) {
        this.callback = callback
    }

    /**
     * Pages change only from the tabs (swiping is off); each switch refetches the diamond balance
     * shown above both wheels.
     */
    inner class PageChangeListener : ViewPager.SimpleOnPageChangeListener() {
        /**
         * Runs alongside the ticket listener added in onActivityCreated; both fire on each tab
         * switch.
         */
        override fun onPageSelected(position: Int) {
            refreshBalance()
        }
    }
}
