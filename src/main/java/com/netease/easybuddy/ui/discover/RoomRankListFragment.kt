/*
 * Shows a chat room's ranking as a header podium for the first three entries plus a scrolling list
 * for the rest. A collapsing app bar fades the top area as it scrolls. Three period tabs (day,
 * week, total) decide which list is shown. refresh asks ChatRoomViewModel for the ranking of the
 * given rankType and caches the result in rankInfo. populateRankList then renders whichever list
 * the current rankMode selects, so switching tabs re-renders from the cache without a new request.
 * Arguments from newInstance pick the rank type and which tab is selected first.
 */
package com.netease.easybuddy.ui.discover

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.netease.easybuddy.R
import com.netease.easybuddy.model.RankUser
import com.netease.easybuddy.model.RoomRankInfo
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.ui.buddy.UserInfoActivity
import com.netease.easybuddy.util.dp2px
import com.netease.easybuddy.util.getStatusBarHeight
import com.netease.easybuddy.util.largeMoneyTrailingZero
import com.netease.easybuddy.util.largeMoneyUnit
import com.netease.easybuddy.util.onClick as setDebounceClickListener
import com.netease.easybuddy.util.supportTranslucent
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout
import de.hdodenhof.circleimageview.CircleImageView

class RoomRankListFragment : BaseFragment() {

    /**
     * Read from the "rank_type" argument. 0 selects one unit label in the header and any other
     * value selects the other; it is also passed to the list adapter.
     */
    private var rankType = 0
    /**
     * Last ranking delivered with status SUCCESS and non-null info. It stays null until then, and
     * populateRankList does nothing while it is null.
     */
    private var rankInfo: RoomRankInfo? = null
    /**
     * Selected tab: 0 is day, 1 is week, and any other value falls through to the total list in
     * populateRankList.
     */
    private var rankMode = 0
    lateinit var viewModel: ChatRoomViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_contribution_list, container, false)
    }

    /**
     * Sizes the background, tabs, container and header for the status bar, starts loading, wires
     * the scroll fade and the tab clicks, then selects the initial tab.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory)[ChatRoomViewModel::class.java]
        rankType = arguments?.getInt("rank_type") ?: 0

        // Without translucent status bar support the extra offset is 0, so every margin below uses
        // only its dp constant.
        val statusBarHeight = if (supportTranslucent()) getStatusBarHeight(activity!!) else 0
        val bg = requireView().findViewById<ImageView>(R.id.bg)
        // Background is 340dp adjusted by how far the status bar differs from 24dp. A 24dp status
        // bar gives exactly 340dp; a status bar height of 0 gives 316dp.
        bg.layoutParams.height = dp2px(activity!!, 340) + (statusBarHeight - dp2px(activity!!, 24))
        val tabLayout = requireView().findViewById<QMUIRoundLinearLayout>(R.id.tabLayout)
        val tabParams = tabLayout.layoutParams as ViewGroup.MarginLayoutParams
        tabParams.topMargin = statusBarHeight + dp2px(activity!!, 58)
        tabLayout.layoutParams = tabParams

        val container = requireView().findViewById<CoordinatorLayout>(R.id.container)
        val containerParams = container.layoutParams as ViewGroup.MarginLayoutParams
        containerParams.topMargin = statusBarHeight + dp2px(activity!!, 99)

        val header = requireView().findViewById<LinearLayout>(R.id.header)
        val headerParams = header.layoutParams as ViewGroup.MarginLayoutParams
        // Header fills the part of the background below the container's top edge. With a 24dp
        // status bar: 340dp − (24dp + 99dp) = 217dp.
        headerParams.height = bg.layoutParams.height - containerParams.topMargin

        // Requested before the tab listeners exist. If rankMode changes later, populateRankList
        // re-renders from the cached rankInfo.
        refresh()
        requireView().findViewById<AppBarLayout>(R.id.appBar)
            .addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                if (view != null) {
                    // verticalOffset is 0 when fully expanded and grows negative while collapsing,
                    // so the rank background moves up in step with the app bar.
                    requireView().findViewById<ImageView>(R.id.rankBg).translationY = verticalOffset * 1.0f
                    // Alpha falls linearly with collapse: an offset of −100 on a 400px app bar
                    // gives 1 − 0.25 = 0.75, and full collapse approaches 0.
                    requireView().findViewById<ImageView>(R.id.rankBg).alpha =
                        1 + verticalOffset * 1.0f / requireView().findViewById<AppBarLayout>(R.id.appBar).height
                    requireView().findViewById<AppBarLayout>(R.id.appBar).alpha =
                        1 + verticalOffset * 1.0f / requireView().findViewById<AppBarLayout>(R.id.appBar).height
                    val emptyLayoutParams = requireView().findViewById<LinearLayout>(R.id.empty).layoutParams as ViewGroup.MarginLayoutParams
                    // Vertically centers the empty view in the space left under the visible part
                    // of the app bar. For example, container 1000, app bar 400, offset −100 and
                    // empty view 200 give (1000 − 400 + 100 − 200) / 2 = 250.
                    emptyLayoutParams.topMargin =
                        (requireView().findViewById<CoordinatorLayout>(R.id.container).height - requireView().findViewById<AppBarLayout>(R.id.appBar).height - verticalOffset -
                                requireView().findViewById<LinearLayout>(R.id.empty).height) / 2
                    requireView().findViewById<LinearLayout>(R.id.empty).layoutParams = emptyLayoutParams
                }
            })
        // The three tab handlers differ only in which tab is bold and fully opaque and in the
        // rankMode they set. Expanding the app bar resets the scroll fade before the new list is
        // drawn.
        requireView().findViewById<TextView>(R.id.byDay).setDebounceClickListener {
            requireView().findViewById<TextView>(R.id.byDay).alpha = 1.0f
            requireView().findViewById<TextView>(R.id.byDay).typeface = Typeface.DEFAULT_BOLD
            requireView().findViewById<TextView>(R.id.byWeek).alpha = 0.5f
            requireView().findViewById<TextView>(R.id.byWeek).typeface = Typeface.DEFAULT
            requireView().findViewById<TextView>(R.id.total).alpha = 0.5f
            requireView().findViewById<TextView>(R.id.total).typeface = Typeface.DEFAULT
            rankMode = 0
            requireView().findViewById<AppBarLayout>(R.id.appBar).setExpanded(true, true)
            populateRankList()
        }
        requireView().findViewById<TextView>(R.id.byWeek).setDebounceClickListener {
            requireView().findViewById<TextView>(R.id.byDay).alpha = 0.5f
            requireView().findViewById<TextView>(R.id.byDay).typeface = Typeface.DEFAULT
            requireView().findViewById<TextView>(R.id.byWeek).alpha = 1.0f
            requireView().findViewById<TextView>(R.id.byWeek).typeface = Typeface.DEFAULT_BOLD
            requireView().findViewById<TextView>(R.id.total).alpha = 0.5f
            requireView().findViewById<TextView>(R.id.total).typeface = Typeface.DEFAULT
            rankMode = 1
            requireView().findViewById<AppBarLayout>(R.id.appBar).setExpanded(true, true)
            populateRankList()
        }
        requireView().findViewById<TextView>(R.id.total).setDebounceClickListener {
            requireView().findViewById<TextView>(R.id.byDay).alpha = 0.5f
            requireView().findViewById<TextView>(R.id.byDay).typeface = Typeface.DEFAULT
            requireView().findViewById<TextView>(R.id.byWeek).alpha = 0.5f
            requireView().findViewById<TextView>(R.id.byWeek).typeface = Typeface.DEFAULT
            requireView().findViewById<TextView>(R.id.total).alpha = 1.0f
            requireView().findViewById<TextView>(R.id.total).typeface = Typeface.DEFAULT_BOLD
            rankMode = 2
            requireView().findViewById<AppBarLayout>(R.id.appBar).setExpanded(true, true)
            populateRankList()
        }

        // callOnClick runs the matching tab handler once, so the initial tab is styled and
        // rankMode is set. Any other "duration_type" value selects no tab, and rankMode stays 0.
        arguments?.run {
            when (getInt("duration_type", 0)) {
                0 -> requireView().findViewById<TextView>(R.id.byDay).callOnClick()
                1 -> requireView().findViewById<TextView>(R.id.byWeek).callOnClick()
                2 -> requireView().findViewById<TextView>(R.id.total).callOnClick()
                else -> {}
            }
        }
    }

    /**
     * Observes with the fragment as lifecycle owner. SUCCESS caches and renders; a SUCCESS with
     * null data or info keeps the previous cache. ERROR shows its message only when one is
     * present. Every other status is ignored.
     */
    fun refresh() {
        viewModel.getRoomRank(rankType).observe(this, Observer { resource ->
            when (resource.status) {
                Status.SUCCESS -> {
                    val chatRoomRank = resource.data
                    chatRoomRank?.info?.let {
                        rankInfo = it
                        populateRankList()
                    }
                }
                Status.ERROR -> resource.message?.let {
                    toast(it)
                }
                else -> {
                }
            }
        })
    }

    /**
     * Splits the selected list: the first up to three entries go to the header, and everything
     * after them goes to the RecyclerView.
     */
    private fun populateRankList() {
        rankInfo?.run {
            val rankList = when (rankMode) {
                0 -> dayRanks
                1 -> weekRanks
                else -> totalRanks
            }
            requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity!!)
            // Despite the names, top3List starts as a copy of the whole list, and the loop moves
            // its first three entries into restList. top3List ends up holding entries from the
            // fourth onward, and restList holds the podium entries.
            val top3List = ArrayList(rankList)
            val restList = ArrayList<RankUser>()
            // Stops early for short lists. A list of 2 leaves restList with 2 entries and top3List
            // empty.
            for (i in 0..2) {
                if (top3List.size <= 0) {
                    break
                }
                restList.add(top3List.removeAt(0))
            }
            // A new adapter is built on every render, so switching tabs replaces the rows instead
            // of merging them.
            requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = RoomRankListAdapter(rankType, top3List, imageLoader) {
                onUserAvatarClick(it)
            }
            populateRankHeader(restList)
            // With three or fewer entries everything is in the header and the list below has no
            // rows, so the empty view is shown. INVISIBLE otherwise keeps its space in the layout.
            if (rankList.size <= 3) {
                requireView().findViewById<LinearLayout>(R.id.empty).visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.empty).visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Fills the podium slots 1 to 3 from data in order. Slots without an entry become INVISIBLE,
     * so the podium keeps its size.
     */
    private fun populateRankHeader(data: List<RankUser>) {
        // Unit labels are reset to the base text on every call. Each largeMoneyUnit call below
        // then receives the base label, not the text a previous render left.
        if (rankType == 0) {
            requireView().findViewById<TextView>(R.id.unit1).text = "魅力"
            requireView().findViewById<TextView>(R.id.unit2).text = "魅力"
            requireView().findViewById<TextView>(R.id.unit3).text = "魅力"
        } else {
            requireView().findViewById<TextView>(R.id.unit1).text = "钻石"
            requireView().findViewById<TextView>(R.id.unit2).text = "钻石"
            requireView().findViewById<TextView>(R.id.unit3).text = "钻石"
        }
        when {
            // Zero entries hides all three slots. The branches for one and two entries fill only
            // those slots and hide the rest. The else branch covers three or more entries, but
            // populateRankList never passes more than three.
            data.isEmpty() -> {
                requireView().findViewById<LinearLayout>(R.id.rankLayout1).visibility = View.INVISIBLE
                requireView().findViewById<LinearLayout>(R.id.rankLayout2).visibility = View.INVISIBLE
                requireView().findViewById<LinearLayout>(R.id.rankLayout3).visibility = View.INVISIBLE
            }
            data.size == 1 -> {
                requireView().findViewById<LinearLayout>(R.id.rankLayout1).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.rankLayout2).visibility = View.INVISIBLE
                requireView().findViewById<LinearLayout>(R.id.rankLayout3).visibility = View.INVISIBLE

                imageLoader.load(data[0].avatar, requireView().findViewById(R.id.avatar1))
                requireView().findViewById<TextView>(R.id.nickname1).text = data[0].nickname
                // The amount and its unit are written separately: largeMoneyTrailingZero formats
                // the number, and largeMoneyUnit combines the amount with the base label.
                requireView().findViewById<TextView>(R.id.starCount1).text =
                    data[0].money.largeMoneyTrailingZero()
                requireView().findViewById<TextView>(R.id.unit1).text =
                    data[0].money.largeMoneyUnit(requireView().findViewById<TextView>(R.id.unit1).text.toString())
            }
            data.size == 2 -> {
                requireView().findViewById<LinearLayout>(R.id.rankLayout1).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.rankLayout2).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.rankLayout3).visibility = View.INVISIBLE

                imageLoader.load(data[0].avatar, requireView().findViewById(R.id.avatar1))
                requireView().findViewById<TextView>(R.id.nickname1).text = data[0].nickname
                requireView().findViewById<TextView>(R.id.starCount1).text =
                    data[0].money.largeMoneyTrailingZero()

                imageLoader.load(data[1].avatar, requireView().findViewById(R.id.avatar2))
                requireView().findViewById<TextView>(R.id.nickname2).text = data[1].nickname
                requireView().findViewById<TextView>(R.id.starCount2).text =
                    data[1].money.largeMoneyTrailingZero()

                requireView().findViewById<TextView>(R.id.unit1).text =
                    data[0].money.largeMoneyUnit(requireView().findViewById<TextView>(R.id.unit1).text.toString())
                requireView().findViewById<TextView>(R.id.unit2).text =
                    data[1].money.largeMoneyUnit(requireView().findViewById<TextView>(R.id.unit2).text.toString())
            }
            else -> {
                requireView().findViewById<LinearLayout>(R.id.rankLayout1).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.rankLayout2).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.rankLayout3).visibility = View.VISIBLE

                imageLoader.load(data[0].avatar, requireView().findViewById(R.id.avatar1))
                requireView().findViewById<TextView>(R.id.nickname1).text = data[0].nickname
                requireView().findViewById<TextView>(R.id.starCount1).text =
                    data[0].money.largeMoneyTrailingZero()

                imageLoader.load(data[1].avatar, requireView().findViewById(R.id.avatar2))
                requireView().findViewById<TextView>(R.id.nickname2).text = data[1].nickname
                requireView().findViewById<TextView>(R.id.starCount2).text =
                    data[1].money.largeMoneyTrailingZero()

                imageLoader.load(data[2].avatar, requireView().findViewById(R.id.avatar3))
                requireView().findViewById<TextView>(R.id.nickname3).text = data[2].nickname
                requireView().findViewById<TextView>(R.id.starCount3).text =
                    data[2].money.largeMoneyTrailingZero()

                requireView().findViewById<TextView>(R.id.unit1).text =
                    data[0].money.largeMoneyUnit(requireView().findViewById<TextView>(R.id.unit1).text.toString())
                requireView().findViewById<TextView>(R.id.unit2).text =
                    data[1].money.largeMoneyUnit(requireView().findViewById<TextView>(R.id.unit2).text.toString())
                requireView().findViewById<TextView>(R.id.unit3).text =
                    data[2].money.largeMoneyUnit(requireView().findViewById<TextView>(R.id.unit3).text.toString())
            }
        }

        // Avatar click handlers are reattached on every render, so each one captures the current
        // data list.
        requireView().findViewById<CircleImageView>(R.id.avatar1).setDebounceClickListener {
            onUserAvatarClick(data[0])
        }
        requireView().findViewById<CircleImageView>(R.id.avatar2).setDebounceClickListener {
            onUserAvatarClick(data[1])
        }
        requireView().findViewById<CircleImageView>(R.id.avatar3).setDebounceClickListener {
            onUserAvatarClick(data[2])
        }
    }

    /**
     * Opens the profile of the clicked user by userId; both header avatars and list rows use this
     * method.
     */
    private fun onUserAvatarClick(user: RankUser) {
        UserInfoActivity.start(activity!!, user.userId)
    }

    companion object {
        /**
         * The argument keys must match the ones onActivityCreated reads. type becomes rankType,
         * and durationType picks the initial tab (0 day, 1 week, 2 total).
         */
        fun newInstance(type: Int, durationType: Int): RoomRankListFragment {
            val fragment = RoomRankListFragment()
            val args = Bundle()
            args.putInt("rank_type", type)
            args.putInt("duration_type", durationType)
            fragment.arguments = args
            return fragment
        }
    }
}
