/*
 * Shows a two-column grid of buddies for one game, as either the regular list or the free-play
 * list. onActivityCreated reads the arguments and builds the adapter. It then observes a stored
 * preference whose value becomes the createTime for loadBuddyIdPage. A successful id fetch, from
 * that path or from pull-to-refresh through refreshBuddyIds, calls loadNextPageOfBuddy, which
 * pulls PAGE_SIZE buddies into the adapter. The shared fetchingIdList flag blocks new refreshes
 * while an id fetch is running. setupRefreshLayout links the swipe gesture to a ScrollBehavior
 * found on an ancestor.
 */
package com.netease.easybuddy.ui.main

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.android.example.github.AppExecutors
import com.netease.easybuddy.R
import com.netease.easybuddy.db.AppDatabase
import com.netease.easybuddy.im.YunxinUserInfoProvider
import com.netease.easybuddy.model.GameInfo
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.model.UserFreePlayInfo
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.ui.base.adapter.BaseLoadMoreListAdapter
import com.netease.easybuddy.ui.buddy.UserInfoActivity
import com.netease.easybuddy.ui.free.FreeBuddyActivity
import com.netease.easybuddy.ui.main.adapter.BuddyListAdapter
import com.netease.easybuddy.util.jsonDumps
import com.netease.easybuddy.util.jsonLoads
import com.netease.easybuddy.util.onPreDraw as toLazyDelay
import com.netease.easybuddy.widget.SwipeToLoadLayout
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_buddy_list.*

class MainHostFragment : BaseFragment() {

    companion object{
        const val ARG_GAME_INFO = "game_info"
        const val ARG_IS_FREE_PLAY = "is_free_play"
        const val ARG_USER_FREE_PLAY_INFO = "user_free_play_info"
        const val PAGE_SIZE = 30

        /**
         * The game info travels as a JSON string, the user play info as a Serializable that may be
         * null, and the mode as a boolean; onActivityCreated reads all three back under the same
         * keys.
         */
        fun newInstance(gameInfo: GameInfo, userPlayInfo : UserFreePlayInfo?, freePlay : Boolean) : MainHostFragment{
            val args = Bundle()
            args.putString(ARG_GAME_INFO, jsonDumps(gameInfo))
            args.putSerializable(ARG_USER_FREE_PLAY_INFO, userPlayInfo)
            args.putBoolean(ARG_IS_FREE_PLAY, freePlay)
            val fmt = MainHostFragment()
            fmt.arguments = args
            return fmt
        }
    }

    // Stays false until onActivityCreated copies the argument, so isFreePlay and every load call
    // depend on that having run.
    private var freePlay = false

    lateinit var viewModel : BuddyListViewModel

    @Inject
    lateinit var appExecutors : AppExecutors

    fun isFreePlay() = freePlay

    // Set to true on LOADING and back to false on SUCCESS or ERROR of either id fetch; the refresh
    // listener ignores pulls while it is true.
    private var fetchingIdList = false

    @Inject
    lateinit var db : AppDatabase

    lateinit var adapter : BuddyListAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_buddy_list, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(BuddyListViewModel::class.java)

        // A missing argument yields null for the game info and user play info and false for the
        // mode; setGameInfo is only called when the parsed game info is non-null.
        val gameInfo = jsonLoads(arguments?.getString(ARG_GAME_INFO), GameInfo::class.java)
        val userPlayInfo = arguments?.getSerializable(ARG_USER_FREE_PLAY_INFO) as? UserFreePlayInfo
        freePlay = arguments?.getBoolean(ARG_IS_FREE_PLAY) ?: false

        if (gameInfo != null) {
            viewModel.setGameInfo(gameInfo)
        }

        initRecyclerView(userPlayInfo)

        // The adapter was given this same userPlayInfo object, so flipping joined here and
        // redrawing the whole list makes the cards show the cancelled state.
        viewModel.joinCancelledEvent.observe(this , Observer{
            if (userPlayInfo != null && it == true) {
                userPlayInfo.joined = false
                adapter.notifyDataSetChanged()
            }
        })

        viewModel.checkJoinState()


        // Preference 0 feeds the regular list and preference 5 the free-play list; a missing row
        // or null value becomes -1. Every later change to that row starts a new id load.
        if(!freePlay) {
            db.preferenceDao().getPreference(0).observe(viewLifecycleOwner, Observer{
                loadBuddyIdPage(it?.value ?: -1)
            })
        }else{
            db.preferenceDao().getPreference(5).observe(viewLifecycleOwner, Observer{
                loadBuddyIdPage(it?.value ?: -1)
            })
        }


        refreshLayout.setOnRefreshListener(object : SwipeToLoadLayout.OnRefreshListener{
            override fun onRefresh() {
                if(!fetchingIdList){
                    refreshBuddyIds()
                }
            }

        })

        // Runs through the onPreDraw helper, so the ancestor search happens once the view is
        // attached and about to draw.
        refreshLayout.toLazyDelay { setupRefreshLayout() }


    }

    // On SUCCESS the first page is loaded with isFirstLoad true, so old cards are cleared. LOADING
    // also hides the footer so no load-more row shows under the spinner.
    private fun loadBuddyIdPage(createTime : Int){
        viewModel.loadBuddyIds(createTime, freePlay).observe(this, Observer{
            when(it?.status){
                Status.SUCCESS ->{
                    fetchingIdList = false
                    refreshLayout.setRefreshing(false)
                    loadNextPageOfBuddy(true)
                }
                Status.ERROR ->{
                    fetchingIdList = false
                    refreshLayout.setRefreshing(false)
                    toast(it.message.toString())
                }
                Status.LOADING -> {
                    fetchingIdList = true
                    refreshLayout.setRefreshing(true)
                    adapter.showFooter(false)
                }
            }
            // A null resource or null data makes the comparison false, which hides the empty view;
            // only a list that is present but empty can show it.
            showEmptyView(it?.data?.list?.size == 0)
        })
    }


    // Looks for a ScrollBehavior among the parents; retries until the layout is attached to one
    private fun setupRefreshLayout(){
        var parent: ViewParent = refreshLayout?.parent ?: return
        var scrollBehavior: ScrollBehavior? = null
        // Climbs the parents until one is not a ViewGroup. Only CoordinatorLayout.LayoutParams
        // carry a behavior, and the first ScrollBehavior found is used.
        while (parent is ViewGroup) {
            val layoutParams = parent.layoutParams
            if (layoutParams is CoordinatorLayout.LayoutParams) {
                val behavior = layoutParams.behavior
                if (behavior is ScrollBehavior) {
                    scrollBehavior = behavior
                    break
                }
            }
            parent = parent.parent
        }


        if (scrollBehavior != null) {
            refreshLayout?.setDisableRefreshListener(object : SwipeToLoadLayout.OnDisableRefreshListener {
                // Whether a pull is refused is decided fresh on each gesture from the behavior's
                // canScrollDown result.
                override fun disableRefresh() = scrollBehavior!!.canScrollDown()
            })
        }
        else {
            // Tries again every 300 ms with no attempt limit; the early return at the top ends the
            // retries once refreshLayout or its parent is null.
            Handler().postDelayed({ setupRefreshLayout() }, 300)
        }
    }


    // Works like loadBuddyIdPage, except that LOADING leaves the footer as it is and SUCCESS also
    // refreshes YunxinUserInfoProvider's cached buddy status.
    private fun refreshBuddyIds(){
        viewModel.refreshBuddyIds(freePlay).observe(this, Observer{
            when(it?.status){
                Status.SUCCESS ->{
                    fetchingIdList = false
                    refreshLayout.setRefreshing(false)
                    loadNextPageOfBuddy(true)

                    YunxinUserInfoProvider.refreshCachedBuddyStatus()
                }
                Status.ERROR ->{
                    fetchingIdList = false
                    refreshLayout.setRefreshing(false)
                    toast(it.message.toString())
                }
                Status.LOADING -> {
                    fetchingIdList = true
                    refreshLayout.setRefreshing(true)
                }
            }
            showEmptyView(it?.data?.list?.size == 0)
        })
    }

    // Passing false always hides the view. Passing true shows it only when the adapter has no real
    // items, so a true with 5 cards still loaded changes nothing.
    private fun showEmptyView(show: Boolean) {
        if (!show)
            emptyView.visibility = View.GONE
        else if (adapter.getRealItemCount() == 0) {
            adapter.showFooter(false)
            emptyView.visibility = View.VISIBLE
            emptyText.text = getString(R.string.empty_buddy_list)
        }
    }


    private fun initRecyclerView(userPlayInfo: UserFreePlayInfo?) {
        // The lambdas in order: load the next page, open a user's profile, retry from the footer
        // only when the last load FAILED, and open the free-buddy screen behind a mobile check.
        adapter = BuddyListAdapter(userPlayInfo, freePlay, PAGE_SIZE, {
            loadNextPageOfBuddy(false)
        }, {
            UserInfoActivity.start(
                activity!!,
                it.userId, isFreePlay(),
                viewModel.currentGame.game.id,
                null
            )
        }, {
            if (adapter.getLoadState() == BaseLoadMoreListAdapter.LoadState.FAILED) {
                loadNextPageOfBuddy(false)
            }
        },
            {
                doWithMobileCheck {
                    FreeBuddyActivity.startActivity(
                        activity!!,
                        it,
                        viewModel.currentGame.game.id
                    )
                }
            }, imageLoader)
        val layoutManager = GridLayoutManager(activity, 2)
        // Positions the adapter marks as full-span take both columns; all other positions take
        // one, giving two cards per row.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup(){
            override fun getSpanSize(position: Int): Int {
                return if(adapter.isFullSpan(position)){
                    2
                }else{
                    1
                }
            }

        }

        ebw_swipe_target.setTag(viewModel.currentGame.game)
        ebw_swipe_target.layoutManager = layoutManager
        ebw_swipe_target.adapter = adapter

        // The footer stays hidden until a page has loaded and loadNextPageOfBuddy turns it on.
        adapter.showFooter(false)
    }

    // On the first page after an id fetch, the old items are cleared and the list is scrolled to
    // the top before the new page is appended. ERROR passes null to setLoadFinish, and the footer
    // is shown only when at least one real item exists.
    private fun loadNextPageOfBuddy(isFirstLoad : Boolean) {
        viewModel.loadBuddyPage(PAGE_SIZE, freePlay).observe(this, Observer{
            when (it?.status) {
                Status.LOADING -> adapter.setLoadBegin()
                Status.ERROR -> adapter.setLoadFinish(null)
                Status.SUCCESS ->{
                    if(isFirstLoad){
                        adapter.clear()
                        ebw_swipe_target.scrollToPosition(0)
                    }
                    adapter.setLoadFinish(it.data)
                    if(adapter.getRealItemCount() == 0)
                        showEmptyView(true)
                    else {
                        adapter.showFooter(true)
                        showEmptyView(false)
                    }
                }
            }
        })
    }


}
