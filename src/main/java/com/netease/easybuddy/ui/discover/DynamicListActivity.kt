/*
 * Shows moments one per screen in a vertically snapping list, with a bottom-sheet comment panel
 * and toolbar actions layered over it. The entry intent picks which listing the DiscoverViewModel
 * pages in, and each paged list is handed to DynamicListAdapter. The adapter's pages report back
 * through the DynamicOperatorCallback methods, and onPageSelect tracks the visible moment in
 * currentMoment. Follow, like and comment-count changes arrive as LiveData from the view model.
 * They are applied to the loaded moments and then pushed into the visible page's
 * DynamicDetailView. The adapter's video players follow the activity's pause, resume and destroy.
 */
package com.netease.easybuddy.ui.discover

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList
import androidx.paging.PositionalDataSource
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.netease.easybuddy.R
import com.netease.easybuddy.api.ApiError
import com.netease.easybuddy.api.ApiSuccess
import com.netease.easybuddy.model.Moment
import com.netease.easybuddy.model.MomentUser
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.repository.Listing
import com.netease.easybuddy.repository.UserRepository
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.buddy.UserInfoActivity
import com.netease.easybuddy.ui.my.UserManager
import com.netease.easybuddy.util.CachedDataSourceFactory
import com.netease.easybuddy.util.EventLog
import com.netease.easybuddy.util.PreferenceHelper
import com.netease.easybuddy.util.dp2px
import com.netease.easybuddy.util.getStatusBarHeight
import com.netease.easybuddy.util.hideSoftKeyboard
import com.netease.easybuddy.util.onClick as setDebounceClick
import com.netease.easybuddy.util.setStatusBarIconLight
import com.netease.easybuddy.util.setTranslucentStatusBar
import com.netease.easybuddy.util.supportTranslucent
import kotlinx.android.synthetic.main.activity_dynamic_list.*
import javax.inject.Inject

class DynamicListActivity : BaseActivity(), DynamicDetailView.DynamicOperatorCallback {

    companion object {

        /**
         * Callers pass entryType 0 or 3 for the two special listings; any other value falls to the
         * user listing in initDynamicList. userId is written only when non-null, so an absent one
         * reads back as the -1 default there.
         */
        fun startActivity(context: Context, entryType: Int, moment: Moment?, userId: Long? = null, momentId: Long? = null) {
            val intent = Intent(context, DynamicListActivity::class.java)
            intent.putExtra("type", entryType)
            intent.putExtra("moment", moment)
            intent.putExtra("momentId", momentId)
            if (userId != null) {
                intent.putExtra("userId", userId)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Holds the listing, selection, bottom-sheet and like/follow state that the pages and the
     * comment fragment also work with; it is set in onCreate before any init step observes it.
     */
    lateinit var viewModel: DiscoverViewModel
    @Inject
    lateinit var cachedDataSourceFactory: CachedDataSourceFactory
    @Inject
    lateinit var userRepository: UserRepository

    lateinit var adapter: DynamicListAdapter
    lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

    /**
     * The moment on screen, set by onPageSelect; the delete action, the comment count and like
     * updates all work on it, and it stays null until the first page reports itself.
     */
    private var currentMoment: Moment? = null

    /**
     * setContentView must run before the init steps because they reach views through the synthetic
     * layout accessors. The view model must exist before any of them observe it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarIconLight(this)
        setTranslucentStatusBar(this)
        setContentView(R.layout.activity_dynamic_list)
        viewModel = ViewModelProviders.of(this, modelFactory)[DiscoverViewModel::class.java]
        initToolBar()
        initDynamicList()
        initDynamicCommentFragment()
        addFollowLikeStateObserver()
    }

    private fun initToolBar() {
        val layoutParams = actionMore.layoutParams as ViewGroup.MarginLayoutParams
        val statusBarHeight: Int = if (supportTranslucent()) {
            getStatusBarHeight(this)
        } else {
            0
        }
        // Both buttons sit 7 dp below the status bar when the window draws under it; without
        // translucency statusBarHeight is 0, so only the 7 dp offset remains.
        layoutParams.topMargin = dp2px(this, 7) + statusBarHeight
        actionMore.layoutParams = layoutParams

        val lp = actionBack.layoutParams as ViewGroup.MarginLayoutParams
        lp.topMargin = statusBarHeight + dp2px(this, 7)
        actionBack.layoutParams = lp

        actionBack.setDebounceClick {
            finish()
        }

        actionMore.setDebounceClick {
            val detailMenuFragment = DynamicDetailMenuFragment.newInstance()
            // Runs only when the user confirms delete in the menu; the moment is read from
            // currentMoment at that point, so it is the page showing when the menu was used.
            detailMenuFragment.deleteCallback = {
                showInProgressDialog()
                val moment = currentMoment
                if (moment != null) {
                    viewModel.deleteMoment(moment.id).observe(this, Observer { resource ->
                        when (resource?.status) {
                            Status.SUCCESS -> {
                                dismissInProgressDialog()
                                // A PagedList can't drop an item: the adapter takes one of the
                                // loaded moments less this one. Once the last moment is gone, the
                                // screen closes.
                                val currentList = adapter.currentList
                                if (currentList != null) {
                                    // rest is non-empty in the else branch below, so the page size
                                    // given to the builder is at least 1, and the whole remainder
                                    // loads in a single initial load.
                                    val rest = currentList.snapshot().filterNotNull().filter { it.id != moment.id }
                                    if (rest.isEmpty()) {
                                        finish()
                                    } else {
                                        // With both executors on the main thread, the rebuilt list
                                        // finishes its initial load on the main thread. loadRange
                                        // returns nothing, because loadInitial already delivered
                                        // every item at position 0 with a total of rest.size.
                                        adapter.submitList(PagedList.Builder(object : PositionalDataSource<Moment>() {
                                            override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<Moment>) = callback.onResult(rest, 0, rest.size)
                                            override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<Moment>) = callback.onResult(emptyList())
                                        }, rest.size).setNotifyExecutor(ContextCompat.getMainExecutor(this)).setFetchExecutor(ContextCompat.getMainExecutor(this)).build())
                                    }
                                }
                            }
                            // On failure the list is left untouched and the server's message, if
                            // any, is shown.
                            Status.ERROR -> {
                                dismissInProgressDialog()
                                resource.message?.let { toast(it) }
                            }
                            else -> {
                                // no op
                            }
                        }
                    })
                }
            }
            detailMenuFragment.show(supportFragmentManager, "")
        }
    }

    private fun initDynamicList() {
        val moment = intent.getSerializableExtra("moment") as? Moment
        // Missing extras fall back to type 2 and ids of -1; type 2 takes the last branch below, so
        // it calls getListing(3, -1, moment) when no userId was passed.
        val entryType = intent.getIntExtra("type", 2)
        val userId = intent.getLongExtra("userId", -1L)
        val momentId = intent.getLongExtra("momentId", -1L)
        dynamicList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val snapHelper = PagerSnapHelper()
        // The snap helper makes each fling settle on exactly one moment, which the refresh helpers
        // below rely on when they read the first attached child.
        snapHelper.attachToRecyclerView(dynamicList)
        adapter = DynamicListAdapter(imageLoader, cachedDataSourceFactory, this)
        dynamicList.adapter = adapter

        val listing: Listing<Moment> = if (entryType == 0) {
            viewModel.getListing(2, moment = moment)
        } else if (entryType == 3) {
            // -1 is the "no id" sentinel from getLongExtra, turned into null for getMomentListing.
            if (momentId == -1L) {
                viewModel.getMomentListing(null)
            } else {
                viewModel.getMomentListing(momentId)
            }
        } else {
            viewModel.getListing(3, userId, moment)
        }

        listing.pagedList.observe(this, Observer { pagedList ->
            if (pagedList != null) {
                adapter.submitList(pagedList)
            }
        })

        // The no-Wi-Fi playback flag is pushed into every page through the adapter, so accepting
        // it once (onUpdatePlayVideoNoWiFi) applies to all videos in the list.
        viewModel.allowPlayNoWifi.observe(this, Observer { allow ->
            if (allow != null) {
                adapter.updatePlayVideoNoWiFi(allow)
            }
        })
    }

    private fun initDynamicCommentFragment() {
        val sheetFragment = DynamicCommentFragment.javaClass.simpleName
        // After the activity is recreated the fragment manager restores the comment fragment, so
        // it is added only when the same tag is not found; the tag is used identically for lookup
        // and add.
        if (supportFragmentManager.findFragmentByTag(sheetFragment) == null) {
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.bottomSheetLayout,
                    DynamicCommentFragment.newInstance(),
                    DynamicCommentFragment.javaClass.simpleName
                )
                .commit()
        }
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout)
        val layoutParams = bottomSheetLayout.layoutParams
        // The sheet takes 78% of the screen height, e.g. 2000 px gives 1560 px.
        layoutParams.height = (resources.displayMetrics.heightPixels * 0.78f).toInt()
        bottomSheetLayout.layoutParams = layoutParams
        bottomSheetBehavior.setBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // no op
            }

            // Only the fully expanded and collapsed states update bottomSheetShown; dragging,
            // settling and other states leave the flag as it was.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    viewModel.bottomSheetShown.value = true
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    viewModel.bottomSheetShown.value = false
                    // Collapsing hides the keyboard from the comment fragment's input so it does
                    // not stay open over the list.
                    findViewById<EditText>(R.id.comment_input).hideSoftKeyboard()
                }
            }
        })

        // The label is updated on every emission. The moment's count and its page are updated only
        // when a value is present and a moment is selected.
        viewModel.commentCount.observe(this, Observer {
            commentCount.text = "评论($it)"
            if (it != null) {
                currentMoment?.commentCount = it
                refreshComment()
            }
        })
    }

    private fun addFollowLikeStateObserver() {
        // A follow change applies to every loaded moment by that user, since one user can own
        // several pages; only the page on screen is then refreshed.
        viewModel.userRelationChanges.observe(this, Observer { relationEvent ->
            if (relationEvent != null) {
                val list = adapter.currentList
                if (list != null) {
                    for (moment in list.snapshot()) {
                        if (moment.user.id == relationEvent.userId) {
                            moment.user.relationship = relationEvent.relationship
                        }
                    }
                    refreshFollow()
                }
            }
        })

        viewModel.momentLikeChanges.observe(this, Observer {
            if (it != null) {
                val momentId = it.id
                // A like change for a moment other than the one on screen is written to the first
                // loaded match without a refresh, because that page is not visible. The current
                // moment is updated and its page redrawn.
                if (currentMoment == null || momentId != currentMoment!!.id) {
                    val list = adapter.currentList
                    if (list != null) {
                        for (m in list.snapshot()) {
                            if (m.id == it.id) {
                                m.likeCount = it.likeCount
                                m.liked = it.liked
                                break
                            }
                        }
                    }
                } else {
                    currentMoment?.likeCount = it.likeCount
                    currentMoment?.liked = it.liked
                    refreshLike()
                }
            }
        })
    }

    /**
     * Logs the avatar tap with this screen as the source, then opens the author's profile.
     */
    override fun onAvatarClick(user: MomentUser) {
        EventLog.log(
            "动态用户头像",
            mapOf("头像位置" to "动态详情页")
        )
        UserInfoActivity.start(this, user.id.toInt(), 1)
    }

    override fun onFollowClick(moment: Moment) {
        // Only failures are handled here; the new relationship reaches the pages through
        // userRelationChanges in addFollowLikeStateObserver.
        viewModel.followUser(moment).observe(this, Observer { r ->
            when (r?.status) {
                Status.ERROR -> r?.message?.let { toast(it) }
                else -> {
                    // no op
                }
            }
        })
        EventLog.log(
            "关注点击",
            mapOf("关注入口" to "动态详情页")
        )
    }

    override fun onLikeClick(moment: Moment) {
        // The like request is issued inside doWithMobileCheck; on success the visible page is
        // redrawn.
        doWithMobileCheck {
            viewModel.likeMoment(moment).observe(this, Observer { r ->
                when (r?.status) {
                    Status.SUCCESS -> {
                        refreshLike()
                    }
                    Status.ERROR -> {
                        r?.message?.let { toast(it) }
                    }
                    else -> {
                        // no op
                    }
                }
            })
        }
    }

    override fun onUnLikeClick(moment: Moment) {
        // Mirrors onLikeClick for removing a like.
        doWithMobileCheck {
            viewModel.unlikeMoment(moment).observe(this, Observer { r ->
                when (r?.status) {
                    Status.SUCCESS -> {
                        refreshLike()
                    }
                    Status.ERROR -> {
                        r?.message?.let { toast(it) }
                    }
                    else -> {
                        // no op
                    }
                }
            })
        }
    }

    override fun onAtUserClick(userId: Int) {
        viewModel.getUserDetail(userId).observe(this, Observer { resource ->
            when (resource?.status) {
                Status.SUCCESS -> resource.data?.let { userDetail ->
                    if (userDetail.userStatus == 1) {
                        toast("该服务者不存在")
                        return@Observer
                    }
                    UserInfoActivity.start(this, userId)
                }
                else -> {
                    // no op
                }
            }
        })
    }

    override fun onPageSelect(moment: Moment) {
        // The adapter may report the same moment again, and the comparison skips a repeated detail
        // request in that case.
        if (currentMoment != moment) {
            currentMoment = moment
            viewModel.selectedMoment.value = moment
            val currentUser = UserManager.currentUser()
            // The more button, which leads to delete, is shown only on the signed-in user's own
            // moments; with no signed-in user its visibility is left unchanged.
            if (currentUser != null) {
                if (moment.user.id.toInt() == currentUser.id) {
                    actionMore.visibility = View.VISIBLE
                } else {
                    actionMore.visibility = View.GONE
                }
            }

            // The detail fetch only refreshes the selected moment's comment count from the server;
            // failures show the error message.
            viewModel.getMomentDetail(moment.id, true).observe(this, Observer { r ->
                if (r is ApiSuccess) {
                    val momentDetail = r.body.data
                    if (momentDetail != null) {
                        moment.commentCount = momentDetail.moment.commentCount
                    }
                } else if (r is ApiError) {
                    toast(r.message)
                }
            })
        }
    }

    /**
     * The three refresh helpers treat the first attached child of the snapping list as the page on
     * screen and do nothing while the list has no children.
     */
    private fun refreshComment() {
        if (dynamicList.childCount != 0) {
            val holder = dynamicList.getChildViewHolder(dynamicList.getChildAt(0))
            (holder as DynamicListAdapter.DynamicViewHolder).dynamicDetailView.refreshComment()
        }
    }

    private fun refreshLike() {
        if (dynamicList.childCount != 0) {
            val holder = dynamicList.getChildViewHolder(dynamicList.getChildAt(0))
            (holder as DynamicListAdapter.DynamicViewHolder).dynamicDetailView.refreshLike()
        }
    }

    private fun refreshFollow() {
        if (dynamicList.childCount != 0) {
            val holder = dynamicList.getChildViewHolder(dynamicList.getChildAt(0))
            (holder as DynamicListAdapter.DynamicViewHolder).dynamicDetailView.refreshFollow()
        }
    }

    override fun onCommentClick(moment: Moment) {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Returns true when the tap was used to collapse an open comment sheet, telling the page not
     * to treat it as its own tap.
     */
    override fun onLikeAnimLayoutClick(): Boolean {
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            return true
        }
        return false
    }

    override fun onUpdatePlayVideoNoWiFi() {
        viewModel.setAllowPlayNoWifi(true)
    }

    /**
     * The guide overlay consumes every touch because the listener always returns true. On release
     * it stores that the guide was seen, hides itself and starts the page's video.
     */
    override fun onVideoGuideShow(view: DynamicDetailView) {
        moreVideoGuide.visibility = View.VISIBLE
        moreVideoGuide.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                PreferenceHelper.put(
                    this,
                    "video_list_guide_viewed",
                    true
                )
                moreVideoGuide.visibility = View.GONE
                view.initVideo()
            }
            true
        }
    }

    /**
     * Back first collapses an open comment sheet and only otherwise falls through to the base
     * handling.
     */
    override fun handleBackPressed(): Boolean {
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            return true
        }

        return super.handleBackPressed()
    }

    /**
     * Playback follows the activity lifecycle: paused when hidden, resumed when visible, and
     * players released on destroy.
     */
    override fun onPause() {
        super.onPause()
        adapter.pauseVideo()
    }

    override fun onResume() {
        super.onResume()
        adapter.resumeVideo()
    }

    override fun onDestroy() {
        super.onDestroy()
        adapter.releasePlayers()
    }
}
