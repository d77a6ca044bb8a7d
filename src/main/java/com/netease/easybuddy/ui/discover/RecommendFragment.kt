/*
 * Drives a horizontal gallery of moment cards: it loads pages from a DiscoverViewModel listing
 * into RecommendMomentListAdapter, plays video only on the card at scrolledPosition, and shows
 * that card's comments as scrolling barrage items in danmuView. Tapping a card runs expand, which
 * scales it to the gallery width and slides in a comment bottom sheet, and a second tap or back
 * press runs collapsed to undo it. The fields isExpand, isSwitchExpand, currentPosition and
 * switchMoveX are shared state read by the touch, scroll, animation and back-press paths, so they
 * must change together. Likes, follows and relationship changes are copied across every loaded
 * card of the same moment or user by notifyItemChanged. A timed browse event is opened and closed
 * around visibility changes, and its depth is the count of moment ids seen while scrolling.
 */
package com.netease.easybuddy.ui.discover

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.netease.easybuddy.R
import com.netease.easybuddy.api.ApiError
import com.netease.easybuddy.api.ApiHelper
import com.netease.easybuddy.api.ApiSuccess
import com.netease.easybuddy.api.JsonResponse
import com.netease.easybuddy.model.BarrageList
import com.netease.easybuddy.model.DynamicComment
import com.netease.easybuddy.model.DynamicCommentData
import com.netease.easybuddy.model.Moment
import com.netease.easybuddy.model.NetworkStateEnum
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.repository.Listing
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.ui.buddy.UserInfoActivity
import com.netease.easybuddy.ui.discover.danmu.DanmuContainerView
import com.netease.easybuddy.ui.discover.danmu.DanmuModel
import com.netease.easybuddy.ui.discover.danmu.Model
import com.netease.easybuddy.ui.main.ResponsiveFloatLayout
import com.netease.easybuddy.ui.my.UserManager
import com.netease.easybuddy.util.CachedDataSourceFactory
import com.netease.easybuddy.util.EventLog
import com.netease.easybuddy.util.Logging
import com.netease.easybuddy.util.onPreDraw as afterLayout
import com.netease.easybuddy.util.dp2px
import com.netease.easybuddy.util.forceFocusable
import com.netease.easybuddy.util.hideSoftKeyboard
import com.netease.easybuddy.util.showSoftKeyboard
import com.netease.easybuddy.util.onClick as setOnThrottleClickListener
import com.netease.easybuddy.widget.BottomTabLayout
import kotlinx.android.synthetic.main.fragment_recommend.*
import java.util.HashSet
import javax.inject.Inject

class RecommendFragment:BaseFragment(){
    /**
     * True only between the end of expand's animation and the end of collapsed's animation;
     * keyboard callbacks, touch forwarding and back handling branch on it.
     */
    private var isExpand: Boolean=false
    /**
     * Gallery position at the last idle scroll; a new barrage request is scheduled only when the
     * idle position differs from this.
     */
    private var currentPosition: Int=0
    private var bottomSheetBehavior: BottomSheetBehavior<View>?=null
    /**
     * Set once a refresh fails; while true, reaching the first or last loaded card on an idle
     * scroll calls listing.retry.
     */
    private var isLoadFail:Boolean=false
    /**
     * Comment chosen by tapping a barrage item; null means the send button posts a new comment
     * instead of a reply.
     */
    private var dynamicComment: DynamicComment?=null
    /**
     * Built in onActivityCreated and posted with a 1000 ms delay; it is removed before each repost
     * so only one barrage request is pending per idle position.
     */
    private var requestBarrageRunnable: Runnable?=null
    /**
     * Card and its two neighbours captured on the tap that expanded it, so back press and the next
     * tap can collapse the same views.
     */
    private var currentViewHolder: RecommendMomentListAdapter.ViewHolder?= null
    private var leftItemView:View ?= null
    private var rightItemView:View ?= null
    private var listing: Listing<Moment>? = null
    /**
     * True while the switch panel is slid fully open (translationX 0) rather than resting at
     * switchMoveX.
     */
    private var isSwitchExpand:Boolean=false
    /**
     * Non-null only while a browse event is open; its size becomes the reported browse depth.
     */
    private var viewedMomentIds: HashSet<Long>? = null
    /**
     * Resting translationX of switch_layout, measured in the pre-draw listener; -1 means not yet
     * measured and switchAnim does nothing.
     */
    private var switchMoveX:Float=-1f
    /**
     * Card corner radius saved by expand; -1 until the first expand, which makes handleBackPressed
     * skip collapsing.
     */
    private var mCardRadius: Float=-1f

    companion object{
        /**
         * Request code for UserInfoActivity; onActivityResult only reads the relationship extra
         * for this code.
         */
        const val REQUEST_BUDDY_INFO_CODE: Int = 2

        fun newInstance(): RecommendFragment {
            return RecommendFragment()
        }
    }

    @Inject
    lateinit var cachedDataSourceFactory: CachedDataSourceFactory
    lateinit var adapter: RecommendMomentListAdapter
    lateinit var viewModel: DiscoverViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_recommend,container,false)
    }

    // 通过反射把 ViewPager 的边缘拖拽宽度置 0
    private fun clearGutterSize(viewPager: ViewPager) {
        // If the field lookup or assignment throws, the trace is printed and the pager keeps its
        // own edge width.
        try {
            val field = ViewPager::class.java.getDeclaredField("D")
            field.isAccessible = true
            field.set(viewPager, 0)
            viewPager.requestLayout()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to the activity, so the same DiscoverViewModel instance is returned to any other
        // caller that asks the activity for it.
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(DiscoverViewModel::class.java)
        // The ViewPager is found in the activity, not in this fragment's layout.
        clearGutterSize(activity!!.findViewById<View>(R.id.viewPager) as ViewPager)
        // The init calls run before any observer is registered, so adapter, bottomSheetBehavior
        // and danmu setup already exist when the first LiveData values arrive.
        initRecyclerView()
        initBottomSheet()
        initCommentInput()
        initDanmu()
        requestBarrageRunnable = Runnable{
            // The runnable can fire after the view is destroyed; the synthetic view lookups below
            // would fail then.
            if(view == null) return@Runnable

            danmuView.alpha = 1f
            val list = adapter.currentList
            // Stops when the list is missing or shorter than the position, e.g. size 3 with
            // scrolledPosition 3.
            if(list == null
                || list.size <= galleryRecyclerView.scrolledPosition)
                return@Runnable
            val moment = list.get(galleryRecyclerView.scrolledPosition)

            moment?.let {
                requestBarrageIdList(
                    it, galleryRecyclerView.scrolledPosition)
            }
        }

        listing = viewModel.getListing(1)
        // SUCCESS hides the loader, schedules the barrage request one second later and logs an
        // access for the current card; FAILED shows the message as a toast.
        listing?.networkState?.observe(this, Observer {
            when (it!!.state) {
                NetworkStateEnum.SUCCESS -> {
                    loading?.visibility = View.GONE

                    view?.postDelayed(requestBarrageRunnable, 1000)
                    uploadAccessLog()
                }
                NetworkStateEnum.FAILED -> {
                    loading?.visibility = View.GONE
                    it.msg?.let { toast(it) }
                }
                NetworkStateEnum.RUNNING -> {
                    loading?.visibility = View.VISIBLE
                }
                else -> {}
            }
        })

        listing?.pagedList?.observe(this, Observer {
            adapter.submitList(it)
        })

        listing?.refreshState?.observe(this, Observer {
            if(it?.state == NetworkStateEnum.FAILED){
                isLoadFail = true
            }
        })

        // Copies the liked result onto the card at the current position, then spreads it to
        // matching cards through notifyItemChanged.
        viewModel.getMomentLiked().observe(this, Observer {
            if(it == null) return@Observer
            val moment = adapter.currentList?.get(galleryRecyclerView.scrolledPosition)
            moment?.let { moment ->
                moment.likeCount = it.likeCount
                moment.liked = it.liked
                moment.user.relationship = it.user.relationship
                notifyItemChanged(galleryRecyclerView.scrolledPosition)
            }
        })

        // Playback starts only when the value is true and the fragment is visible to the user; any
        // other case pauses video and barrage and closes the browse event.
        viewModel.getPlayingState().observe(this, Observer {
            if(it == null) return@Observer
            if(it && userVisibleHint){
                playVideo()
                danmuView?.resume()
                beginViewRecommendEvent()
            }else{
                pauseVideo()
                danmuView?.pause()
                endViewRecommendEvent()
            }
        })

        viewModel.getShowBottom().observe(this, Observer {
            if(it == null) return@Observer
            // Only true expands the bottom sheet; false leaves its state alone.
            if(it){
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            }
        })

        viewModel.getSwitchOn().observe(this, Observer {
            if(it == null) return@Observer
            this.adapter.updatePlayVideoNoWiFi(it)
        })

        // After login, a user who is null or whose gender is not 1 and who is on an expanded card
        // has waitUntil given a check that the card is still expanded with floatLayout visible,
        // and an action that hides floatLayout.
        ApiHelper.getLoginState().observe(this, Observer {
            if (it == true) {
                val user = UserManager.currentUser()
                if((user == null || user.gender != 1) && isExpand){
                    waitUntil({
                        isExpand && activity?.findViewById<ResponsiveFloatLayout>(R.id.floatLayout)?.visibility == View.VISIBLE
                    }, {
                        activity?.findViewById<ResponsiveFloatLayout>(R.id.floatLayout)?.visibility = View.GONE
                    }, 10)
                }
            }
        })
    }

    private fun initRecyclerView() {
        // Every touch on the root is consumed. With the comment bar visible it only hides the
        // keyboard; while expanded, touches outside the gallery's visible rect are re-sent to the
        // gallery with y shifted by the rect's top.
        activity!!.findViewById<View>(R.id.discoverRootView).setOnTouchListener{_,e ->
            if(bottom_input_comment.visibility == View.VISIBLE){
                comment_input.hideSoftKeyboard()
                true
            }else{
                val galleryViewRect = Rect()
                galleryRecyclerView?.getGlobalVisibleRect(galleryViewRect)
                if(!galleryViewRect.contains(e.rawX.toInt(), e.rawY.toInt()) && this.isExpand){
                    galleryRecyclerView.dispatchTouchEvent(MotionEvent.obtain(e.downTime, e.eventTime, e.action, e.x, e.y - galleryViewRect.top, e.metaState))
                }
                true
            }
        }

        // One shared runnable so that a new ACTION_DOWN can cancel the previous pending re-enable.
        val enableClickRunnable = Runnable { enableClick() }

        // The like handler always returns true; it does nothing when the adapter has no item at
        // that position.
        val onLikeClick: (View) -> Boolean = { itemView ->
            val position = galleryRecyclerView.getPosition(itemView)
            val moment = adapter.getItem(position)
            if (moment != null) {
                momentLike(moment, position)
            }
            true
        }

        // checkLogin wraps the lookup, so the position is read when the login check passes, not
        // when the click happened.
        val onFollowClick: (View) -> Unit = { itemView ->
            checkLogin {
                val moment = adapter.getItem(galleryRecyclerView.getPosition(itemView))
                if (moment != null) {
                    followUser(moment, galleryRecyclerView.getPosition(itemView))
                    EventLog.log("关注点击", mapOf("关注入口" to "发现-推荐页动态卡牌关注"))
                }
            }
        }

        val onAvatarClick: (Moment) -> Unit = {
            EventLog.log("动态用户头像", mapOf("头像位置" to "推荐动态卡牌"))
            UserInfoActivity.start(this, it.userId.toInt(), REQUEST_BUDDY_INFO_CODE)
        }

        // Checks run in order and the first match wins: an open comment bar hides the keyboard, an
        // expanded bottom sheet collapses, ACTION_DOWN disables clicks for 500 ms and lets the
        // touch through (false), and anything else toggles expand or collapse of the touched card.
        val onItemTouch: (View, Int, Boolean) -> Boolean = touch@{ itemView, position, isActionDown ->
            if(bottom_input_comment.visibility == View.VISIBLE){
                comment_input.hideSoftKeyboard()
                return@touch true
            }
            if(bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED){
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                comment_input.hideSoftKeyboard()
                return@touch true
            }
            if(isActionDown){
                comment.removeCallbacks(enableClickRunnable)
                forbiddenClick()
                comment.postDelayed(enableClickRunnable, 500)
                return@touch false
            }
            // ViewGroup.getChildAt returns null out of range, so the first or last child gets a
            // null neighbour and expand/collapsed skip that side.
            currentViewHolder = galleryRecyclerView.getChildViewHolder(itemView) as RecommendMomentListAdapter.ViewHolder
            for(i in 0 until galleryRecyclerView.childCount){
                if(galleryRecyclerView.getChildAt(i) == itemView){
                    leftItemView = galleryRecyclerView.getChildAt(i - 1)
                    rightItemView = galleryRecyclerView.getChildAt(i + 1)
                    break
                }
            }
            if(!isExpand){
                // The current moment is published before expand so the comment sheet shows the
                // tapped card.
                viewModel.getCurrentMoment().value = adapter.getItem(position)
                expand(currentViewHolder!!, leftItemView, rightItemView)
                EventLog.log("推荐-点击进入详情")
            }else{
                collapsed(mCardRadius, currentViewHolder!!, leftItemView, rightItemView)
            }
            true
        }

        // Opens the profile only after getUserDetail reports SUCCESS with non-null data; other
        // statuses are ignored.
        val onUserClick: (Long) -> Unit = { userId ->
            viewModel.getUserDetail(userId.toInt()).observe(this, Observer {
                when (it?.status) {
                    Status.SUCCESS -> {
                        if (it.data != null) {
                            UserInfoActivity.start(this, userId.toInt(), REQUEST_BUDDY_INFO_CODE)
                        }
                    }
                    else -> {}
                }
            })
        }

        // The last two lambdas play video when the fragment is visible to the user, and allow
        // playback without WiFi in the view model.
        adapter = RecommendMomentListAdapter(
            activity!!,
            cachedDataSourceFactory,
            imageLoader,
            onLikeClick,
            onFollowClick,
            onAvatarClick,
            onItemTouch,
            onUserClick,
            {
                if(userVisibleHint)
                    playVideo()
            },
            {
                viewModel.setAllowPlayNoWifi(true)
            }
        )

        (galleryRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        galleryRecyclerView.adapter = adapter
        galleryRecyclerView.layoutManager = LinearLayoutManager(context!!, LinearLayoutManager.HORIZONTAL,false)
        galleryRecyclerView.setMaxFlingVelocity(5000)
            .setMinFlingVelocity(0, 22)
            .setScrollFactor(0.05f)
            .setDefault(0)

        // Every scroll-state change records the current moment id for browse depth, so one card
        // can be added several times but the set keeps it once.
        galleryRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                adapter.getItem(galleryRecyclerView.scrolledPosition)?.let { viewedMomentIds?.add(it.id) }
                // Work that needs a settled position happens only at IDLE: play the centred video,
                // retry a failed load at either end, and refresh barrage when the position moved.
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    playVideo()
                    if(isLoadFail){
                        galleryRecyclerView?.let { view ->
                            val firstView = view.getChildAt(0)
                            val lastView = view.getChildAt(view.childCount - 1)
                            if(firstView != null && view.getPosition(firstView) == 0){
                                listing?.retry?.invoke()
                            }

                            if(lastView != null){
                                val position = view.getPosition(lastView)
                                if(position == view.adapter!!.itemCount - 1){
                                    listing?.retry?.invoke()
                                }
                            }
                        }
                    }

                    // Same position as last idle means the barrage and access log already belong
                    // to this card.
                    if(currentPosition == galleryRecyclerView.scrolledPosition)
                        return

                    danmuView?.clear()
                    // The pending request for the previous card is cancelled before the new one is
                    // posted, so a quick swipe never shows comments of the card left behind.
                    view?.removeCallbacks(requestBarrageRunnable)
                    currentPosition = galleryRecyclerView.scrolledPosition

                    uploadAccessLog()
                    view?.postDelayed(requestBarrageRunnable, 1000)
                }
            }

            // Fades the barrage with the centred card's scale: alpha = 1 - (1 - scaleX) / 0.05, so
            // scaleX 1 gives 1, 0.975 gives 0.5 and 0.95 gives 0.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                galleryRecyclerView?.let { view ->
                    val childCount = view.childCount
                    for(i in 0 until childCount){
                        val childView = view.getChildAt(i)
                        if(view.getPosition(childView) == view.scrolledPosition){
                            val maxScale = 0.05f
                            danmuView.alpha = 1 - (1 - childView.scaleX) / maxScale
                            return
                        }
                    }
                }
            }
        })

        // Kept invisible until the pre-draw listener has measured and placed it, so it never shows
        // at an unshifted position.
        switch_layout.visibility = View.INVISIBLE
        galleryRecyclerView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener{
            override fun onPreDraw(): Boolean {
                if (galleryRecyclerView == null) return true
                val childCount = galleryRecyclerView.childCount
                for(i in 0 until childCount){
                    val childView = galleryRecyclerView.getChildAt(i)
                    if(galleryRecyclerView.getPosition(childView) == galleryRecyclerView.scrolledPosition){
                        val likeLayout = childView.findViewById<View>(R.id.click_like)
                        // A zero-sized like layout means the card is not laid out yet; the
                        // listener stays registered and tries on the next frame.
                        if(likeLayout.width == 0 || likeLayout.height == 0){
                            return true
                        }

                        val rightMargin = (comment.layoutParams as ViewGroup.MarginLayoutParams).rightMargin
                        // Shifts the panel right so only the part up to the comment button's right
                        // edge and margin stays on screen; e.g. width 400, comment.right 120,
                        // margin 16 gives 264.
                        switch_layout.translationX = (switch_layout.width - comment.right - rightMargin) * 1f
                        switch_layout.visibility = View.VISIBLE
                        // Removed once placed, so switchMoveX is measured a single time per
                        // listener registration.
                        galleryRecyclerView.viewTreeObserver.removeOnPreDrawListener(this)
                        switchMoveX = switch_layout.translationX
                    }
                }
                return true
            }
        })

        // Updates the relationship on every loaded moment by the same user, then refreshes every
        // visible card rather than only the changed ones.
        viewModel.getStickyState().observe(this, Observer{ it ->
            if (it == null) {
                return@Observer
            }

            val list = adapter.currentList
            list?.let { _ ->
                for (moment in list) {
                    if (moment.userId == it.userId) {
                        moment.user.relationship = it.relationship
                    }
                }
                galleryRecyclerView?.let { view ->
                    val childCount = view.childCount
                    for (i in 0 until childCount) {
                        val childViewHolder = view.getChildViewHolder(view.getChildAt(i))
                        (childViewHolder as RecommendMomentListAdapter.ViewHolder).refreshView()
                    }
                }
            }
        })

        // Same pattern for likes: every loaded copy of the moment with the same id takes the new
        // count and liked flag.
        viewModel.getLikeUpdate().observe(this, Observer { moment ->
            if (moment == null) {
                return@Observer
            }

            val list = adapter.currentList
            list?.let {
                for (item in list) {
                    if (item.id == moment.id) {
                        item.likeCount = moment.likeCount
                        item.liked = moment.liked
                    }
                }
                galleryRecyclerView?.let { view ->
                    val childCount = view.childCount
                    for (i in 0 until childCount) {
                        val childViewHolder = view.getChildViewHolder(view.getChildAt(i))
                        (childViewHolder as RecommendMomentListAdapter.ViewHolder).refreshView()
                    }
                }
            }
        })

        val width = resources.displayMetrics.widthPixels
        // Caps the gallery at a 16:9 portrait height of the width minus 44dp; e.g. 1080 px wide
        // with 44dp = 132 px gives 948 × 16 / 9 ≈ 1685 px.
        galleryRecyclerView.setMaxHeight((width - galleryRecyclerView.context.dp2px(44)) * (16f / 9))
    }

    /**
     * Sends a moment-detail request for the centred card; the observer is empty, so the response
     * is discarded.
     */
    private fun uploadAccessLog() {
        val list = adapter.currentList
        // Guards against a -1 position and against a list shorter than the position.
        if (list != null && galleryRecyclerView.scrolledPosition > -1
            && list.size > galleryRecyclerView.scrolledPosition) {
            val moment = list.get(galleryRecyclerView.scrolledPosition)
            if (moment != null) {
                viewModel.requestMomentDetail(moment.id).observe(this, Observer { })
            }
        }
    }

    /**
     * On SUCCESS the follow animation runs only if the card at position is still attached; a
     * detached card gets no animation and so no notifyItemChanged at the end of it.
     */
    private fun followUser(moment: Moment, position: Int) {
        viewModel.followUser(moment, false).observe(this, Observer {
            when (it?.status) {
                Status.SUCCESS -> {
                    galleryRecyclerView?.let { view ->
                        for (i in 0 until view.childCount) {
                            val childView = view.getChildAt(i)
                            if (view.getPosition(childView) == position) {
                                val holder = view.getChildViewHolder(childView) as RecommendMomentListAdapter.ViewHolder
                                followSuccAnim(holder.addFollow, position)
                                break
                            }
                        }
                    }
                }
                Status.ERROR -> {
                    it.message?.let { it1 -> toast(it1) }
                }
                else -> {}
            }
        })
    }

    /**
     * A null liked flag means the state is unknown and nothing is sent; otherwise the call flips
     * it, like when false and unlike when true.
     */
    private fun momentLike(moment: Moment, position: Int) {
        val liked = moment.liked ?: return
        if (!liked) {
            viewModel.likeMoment(moment, false).observe(this, Observer {
                when (it?.status) {
                    Status.SUCCESS -> notifyItemChanged(position)
                    Status.ERROR -> it.message?.let { it1 -> toast(it1) }
                    else -> {}
                }
            })
        } else {
            viewModel.unlikeMoment(moment, false).observe(this, Observer {
                when (it?.status) {
                    Status.SUCCESS -> notifyItemChanged(position)
                    Status.ERROR -> it.message?.let { it1 -> toast(it1) }
                    else -> {}
                }
            })
        }
    }

    // 把 position 处动态的关注和点赞状态同步到同一用户或同一动态的其他卡片
    private fun notifyItemChanged(position: Int) {
        // Walks every loaded item: a matching userId copies the relationship and a matching id
        // copies the like state, each refreshing the holder only if it is attached. The item at
        // position matches itself and just copies its own values.
        for (i in 0 until adapter.itemCount) {
            val moment = adapter.currentList?.get(i)!!
            if (moment.userId == adapter.currentList!!.get(position)!!.userId) {
                moment.user.relationship = adapter.currentList!!.get(position)!!.user.relationship
                galleryRecyclerView?.let { view ->
                    for (j in 0 until view.childCount) {
                        val childView = view.getChildAt(j)
                        if (view.getPosition(childView) == i) {
                            (view.getChildViewHolder(childView) as RecommendMomentListAdapter.ViewHolder).refreshView()
                            break
                        }
                    }
                }
            }
            val changed = adapter.getItem(position)
            if (changed != null && moment.id == changed.id) {
                moment.likeCount = changed.likeCount
                moment.liked = changed.liked
                galleryRecyclerView?.let { view ->
                    for (j in 0 until view.childCount) {
                        val childView = view.getChildAt(j)
                        if (view.getPosition(childView) == i) {
                            (view.getChildViewHolder(childView) as RecommendMomentListAdapter.ViewHolder).refreshView()
                            break
                        }
                    }
                }
            }
        }
    }

    //关注成功动画
    private fun followSuccAnim(addFollow: ImageView, position: Int) {
        // If the drawable is not a FollowIconDrawable, the method returns without animating and
        // without calling notifyItemChanged.
        val drawable = addFollow.drawable as? FollowIconDrawable ?: return
        // The grow to 1.5× takes 500 ms, then hideFollowAnim waits 500 ms and shrinks for 500 ms,
        // so the sync by notifyItemChanged runs about 1.5 s after the follow succeeds.
        drawable.startAnimation()
        val objAnmi1 = ObjectAnimator.ofFloat(addFollow as View,
            "scaleX", 1.0f, 1.5f)
        val objAnmi2 = ObjectAnimator.ofFloat(addFollow as View,
            "scaleY", 1.0f, 1.5f)

        val animSet = AnimatorSet()
        animSet.interpolator = DecelerateInterpolator()
        animSet.duration = 500
        animSet.playTogether(objAnmi1, objAnmi2)
        animSet.start()

        animSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator?) {
            }

            override fun onAnimationCancel(animator: Animator?) {
            }

            override fun onAnimationStart(animator: Animator?) {
            }

            override fun onAnimationEnd(animator: Animator?) {
                hideFollowAnim(addFollow, position)
            }

        })
    }

    //隐藏加号动画
    fun hideFollowAnim(addFollow: ImageView, position: Int) {
        val objAnmi1 = ObjectAnimator.ofFloat(addFollow as View,
            "scaleX", 1.5f, 0f)
        val objAnmi2 = ObjectAnimator.ofFloat(addFollow as View,
            "scaleY", 1.5f, 0f)
        val objAnmi3 = ObjectAnimator.ofFloat(addFollow as View,
            "alpha", 1f, 0f)

        val animSet = AnimatorSet()
        animSet.interpolator = DecelerateInterpolator()
        animSet.duration = 500
        animSet.playTogether(objAnmi1, objAnmi2, objAnmi3)
        animSet.startDelay = 500
        animSet.start()

        animSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator?) {
            }

            override fun onAnimationCancel(animator: Animator?) {
            }

            override fun onAnimationStart(animator: Animator?) {
            }

            override fun onAnimationEnd(animator: Animator?) {
                notifyItemChanged(position)
            }

        })
    }

    private fun initCommentInput() {
        comment_input.forceFocusable()
        // Keyboard events are ignored while a card is expanded; otherwise the comment bar follows
        // the keyboard.
        root.setSoftShowStateCallback{
            showState, softHeight ->
            if(isExpand){
                return@setSoftShowStateCallback
            }

            if(showState){
                bottom_input_comment.visibility = View.VISIBLE
                activity?.findViewById<View>(R.id.bottomTab)?.let {view ->
                    bottom_input_comment.translationY = (-softHeight * 1f + view.height)
                }
                viewModel.commentInputShown.value = true
            }else{
                bottom_input_comment.visibility = View.GONE
                bottom_input_comment.translationY = 0f
                viewModel.commentInputShown.value = false
            }
        }

        send_dynamic.setOnThrottleClickListener {
            // A logged-out user has the keyboard hidden first and the send waits 200 ms before
            // checkLogin; a logged-in user sends at once.
            if(!ApiHelper.isLogin()){
                comment_input.hideSoftKeyboard()
            }

            postDelayed(if(ApiHelper.isLogin()) 0L else 200L){
                checkLogin {
                    if(dynamicComment == null)
                        commentNew()
                    else
                        replyComment()
                }
            }
        }

        // Toggles the switch panel. Opening slides it from switchMoveX to 0; closing slides it
        // back and then turns the input into a new-comment box with the keyboard open.
        comment.setOnThrottleClickListener(300){
            if(!isSwitchExpand){
                switchAnim(switchMoveX, 0f){
                    isSwitchExpand = true
                }
            }else{
                switchAnim(0f, switchMoveX){
                    dynamicComment = null
                    comment_input.hint =
                        "发送爱的评论撩一发~"
                    comment_input.showSoftKeyboard()
                    isSwitchExpand = false
                }
            }
        }

        comment_input.addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The counter shows the length out of 30, e.g. "12/30".
                limit.text = "${comment_input.text.length}/30"
                // The visibility checks stop a second show or hide animation from starting when
                // the button is already in that state.
                if(!TextUtils.isEmpty(comment_input.text) && send_dynamic.visibility != View.VISIBLE){
                    showSendBtn()
                }else if(TextUtils.isEmpty(comment_input.text) && send_dynamic.visibility == View.VISIBLE){
                    hideSendBtn()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        val user = UserManager.currentUser()
        user?.let {
            it.avatar?.let { it1 ->
                imageLoader.load(it1, comment_avatar)
            }
        }
    }

    private fun initDanmu(){
        danmuView.afterLayout{
            danmuView?.let {
                val layoutParams = it.layoutParams
                // The barrage area is half the gallery height minus half the switch panel height,
                // e.g. 1600 / 2 - 120 / 2 = 740.
                layoutParams.height = galleryRecyclerView.height / 2 - switch_layout.height / 2
                danmuView.layoutParams = layoutParams
            }
        }

        danmuView.setAdapter(BarrageAdapter(activity!!, imageLoader))
        danmuView.setOnItemClickListener(object: DanmuContainerView.OnItemClickListener{
            // Tapping a barrage item makes it the reply target, so the next send goes to
            // replyComment.
            override fun onItemClick(model: Model) {
                val danmuModel = model as DanmuModel
                comment_input.hint = "回复:${danmuModel.comment.user?.nickname}"
                dynamicComment = danmuModel.comment
                comment_input.showSoftKeyboard()
            }
        })

        val mDanmuSwitch = viewModel.getDanmuSwitch()
        // initSwitchListener runs on each emission, null included; on the first emission the
        // listener is not yet set, so setting isChecked there does not call setDanmuOn.
        mDanmuSwitch.observe(this, Observer { danmuSwitch ->
            if (danmuSwitch != null) {
                switchView.isChecked = danmuSwitch.isOpen
                if(danmuSwitch.isOpen){
                    danmuView.start()
                }else{
                    danmuView.stop()
                }
            }

            initSwitchListener()
        })

        // Each barrage model pushed by the view model is appended to the barrage view; null values
        // are dropped.
        viewModel.getBarrage().observe(this, Observer { danmuModel ->
            if (danmuModel == null) {
                return@Observer
            }
            danmuView.addItem(danmuModel)
        })
    }

    /**
     * Posts a top-level comment on the centred card; on success it appears at once as a barrage
     * item with type 0 and the input is cleared.
     */
    private fun commentNew() {
        showInProgressDialog()
        val moment = adapter.getItem(galleryRecyclerView.scrolledPosition)
        moment?.let {
            val momentId = it.id
            viewModel.commentNew(momentId, comment_input.text.toString()).observe(this, Observer{ apiResponse ->
                dismissInProgressDialog()
                when(apiResponse){
                    is ApiSuccess -> {
                        val comment = apiResponse.body.data
                        comment?.let {
                            danmuView.addItem(DanmuModel(it, 0))
                            comment_input.setText("")
                        }
                    }
                    is ApiError -> toast((apiResponse as ApiError).message)
                    else -> toast("unknown commentNew error")
                }
            })
        }
    }

    /**
     * Replies to dynamicComment; the result is shown as a type 1 barrage item, matching how
     * requestBarrageIdList tags comments that have a parent.
     */
    private fun replyComment() {
        showInProgressDialog()
        val commentId = dynamicComment!!.id
        viewModel.replyComment(commentId, comment_input.text.toString()).observe(this, Observer{ apiResponse ->
            dismissInProgressDialog()
            when(apiResponse){
                is ApiSuccess -> {
                    val comment = apiResponse.body.data
                    comment?.let {
                        danmuView.addItem(DanmuModel(it, 1))
                        comment_input.setText("")
                    }
                }
                is ApiError -> toast((apiResponse as ApiError).message)
                else -> toast("unknown replyComment error")
            }
        })
    }

    /**
     * Grows the send button in from its right edge over 300 ms while the counter slides back from
     * the right.
     */
    fun showSendBtn(){
        val anim = ValueAnimator.ofFloat(0f, 1f)
        anim.interpolator = AccelerateInterpolator()
        anim.duration = 300
        anim.addUpdateListener {
            val progress = it.animatedValue as Float
            send_dynamic.pivotX = send_dynamic.width * 1f
            send_dynamic.pivotY = send_dynamic.height / 2f
            send_dynamic.alpha = progress
            send_dynamic.scaleX = progress
            send_dynamic.scaleY = progress
            // At progress 0 the counter is shifted by the gap from the button's left to the
            // layout's right edge; at progress 1 it is back in place.
            limit.translationX = (1 - progress) * (layout.width - send_dynamic.left)
        }

        anim.addListener(object : AnimatorListenerAdapter(){
            override fun onAnimationStart(animation: Animator?) {
                send_dynamic.scaleX = 0f
                send_dynamic.scaleY = 0f
                send_dynamic.alpha = 0f
                send_dynamic.visibility = View.VISIBLE
                // Once the newly visible button is laid out, its left is known and the counter is
                // placed at the fully shifted start.
                send_dynamic.afterLayout {
                    limit.translationX = layout.width.toFloat() - send_dynamic.left * 1f
                }
            }
        })
        anim.start()
    }

    /**
     * Reverse of showSendBtn; the counter is reset to 0 and the button removed from layout only
     * after the animation ends.
     */
    fun hideSendBtn(){
        val anim = ValueAnimator.ofFloat(1f, 0f)
        anim.interpolator = AccelerateInterpolator()
        anim.duration = 300
        anim.addUpdateListener {
            val progress = it.animatedValue as Float
            send_dynamic.pivotX = send_dynamic.width * 1f
            send_dynamic.pivotY = send_dynamic.height / 2f
            send_dynamic.alpha = progress
            send_dynamic.scaleX = progress
            send_dynamic.scaleY = progress
            limit.translationX = (1 - progress) * (layout.width - send_dynamic.left)
        }

        anim.addListener(object : AnimatorListenerAdapter(){
            override fun onAnimationEnd(animation: Animator?) {
                limit.translationX = 0f
                send_dynamic.visibility = View.GONE
            }
        })
        anim.start()
    }

    /**
     * Hands the barrage view a loader that fetches the comment ids for the moment, then page 1 of
     * those comments, and passes them back as DanmuModels.
     */
    private fun requestBarrageIdList(moment: Moment?, position: Int){
        if (moment == null) return
        danmuView.requestBarrage { loadCallback ->
            viewModel.getBarrageIds(moment.id).observe(this, Observer{ apiResponse ->
                if(position != galleryRecyclerView.scrolledPosition){
                    return@Observer
                }

                when(apiResponse){
                    is ApiSuccess ->{
                        val barrageList = apiResponse.body.data

                        barrageList?.let {
                            // An empty id list ends the chain without calling loadCallback.
                            if (it.idList.isNotEmpty()) {
                                requestBarrageList(moment.id, it.idList, 1, position){ commentList ->
                                    val barrageList = ArrayList<DanmuModel>()
                                    commentList.forEach { comment ->
                                        barrageList.add(DanmuModel(comment, if(comment.parentComment == null) 0 else 1))
                                    }

                                    loadCallback.load(barrageList)
                                }
                            }
                        }
                    }
                    else -> {}
                }
            })
        }
    }

    /**
     * Fetches one page of comments by id; the result goes to callback only when it is non-empty
     * and the gallery is still on position. Errors show a toast.
     */
    private fun requestBarrageList(momentId: Long, idList: List<Int>, page: Int, position: Int, callback: (comments: List<DynamicComment>) -> Unit){
        viewModel.getDynamicComments(momentId, idList, page).observe(this, Observer{ apiResponse ->
            if(position != galleryRecyclerView.scrolledPosition){
                return@Observer
            }

            when(apiResponse){
                is ApiSuccess ->{
                    val danmuList = apiResponse.body.data
                    danmuList?.let {
                        if(it.comments.isNotEmpty()){
                            callback.invoke(it.comments)
                        }
                    }
                }

                is ApiError ->{
                    toast(apiResponse.message)
                }
                else -> {}
            }
        })
    }

    /**
     * Slides switch_layout's translationX from the first value to the second over 300 ms after
     * delay, then runs the callback.
     */
    private fun switchAnim(
        startTranslationX: Float,
        endTranslationY: Float,
        delay: Long = 0,
        animationEndCallback: () -> Unit
    ) {
        // Before the panel is measured the method returns without animating and without calling
        // animationEndCallback, so isSwitchExpand keeps its old value.
        if (switchMoveX == -1f) return
        val objAnimator = ObjectAnimator.ofFloat(
            switch_layout,
            "translationX",
            startTranslationX, endTranslationY
        )
        objAnimator.duration = 300
        objAnimator.startDelay = delay
        objAnimator.interpolator = AccelerateInterpolator()
        objAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                animationEndCallback.invoke()
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })
        objAnimator.start()
    }


    /**
     * Releases the adapter's players and cancels a pending barrage request.
     */
    override fun onDetach() {
        super.onDetach()
        adapter.releasePlayers()
        view?.removeCallbacks(requestBarrageRunnable)
    }

    /**
     * Sizes the comment sheet to 78% of the screen height, e.g. 2340 px gives 1825 px, and mirrors
     * its expanded or collapsed state into the view model's input visibility.
     */
    private fun initBottomSheet() {
        val commentText = activity!!.findViewById<TextView>(R.id.commentText)
        val bottomSheetLayout = activity!!.findViewById<View>(R.id.bottomSheetLayout)
        this.bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout)
        val params = bottomSheetLayout.layoutParams
        params.height = (resources.displayMetrics.heightPixels * 0.78f).toInt()
        bottomSheetLayout.layoutParams = params

        bottomSheetBehavior!!.setBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    viewModel.getInputVisible().value = true
                } else if(newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    viewModel.getInputVisible().value = false
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                val emptyView = activity!!.findViewById<View>(R.id.comment_empty_view)
                val param = emptyView.layoutParams as ViewGroup.MarginLayoutParams
                val parent = emptyView.parent as View
                // Moves the empty view toward the vertical centre of its parent as the sheet
                // opens: at offset 1 it shifts by (parent height - own height) / 2 - top margin,
                // e.g. (1800 - 400) / 2 - 100 = 600.
                emptyView.translationY = (((parent.height - emptyView.height) / 2f) - param.topMargin) * slideOffset
            }
        })

        // The empty-state text follows the view model; a null value shows the string "null".
        viewModel.getEmptyState().observe(this, Observer {
            commentText?.text = it?.toString()
        })
    }

    /**
     * Back press first collapses an open bottom sheet, then collapses an expanded card; only when
     * neither applies does it return false.
     */
    override fun handleBackPressed(): Boolean {
        bottomSheetBehavior?.let {
            if (it.state == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                return true
            }
        }

        // mCardRadius stays -1 until expand has run, so this branch needs a card that has been
        // expanded at least once.
        if(isExpand && mCardRadius != -1f){
            currentViewHolder?.let {
                collapsed(mCardRadius, it, leftItemView, rightItemView)
            }
            return true
        }


        return false
    }

    /**
     * Only the card at scrolledPosition plays. Every other visible card is paused.
     */
    private fun playVideo(){
        if (galleryRecyclerView == null) return
        val count = galleryRecyclerView.childCount
        for(i in 0 until count){
            val child = galleryRecyclerView.getChildAt(i)
            (galleryRecyclerView.getChildViewHolder(child) as RecommendMomentListAdapter.ViewHolder).playVideo(galleryRecyclerView.scrolledPosition == galleryRecyclerView.getPosition(child))
        }
    }

    /**
     * Every visible card is paused.
     */
    private fun pauseVideo(){
        if (galleryRecyclerView == null) return
        val count = galleryRecyclerView.childCount
        for(i in 0 until count){
            val item = galleryRecyclerView.getChildAt(i)
            (galleryRecyclerView.getChildViewHolder(item) as RecommendMomentListAdapter.ViewHolder).playVideo(false)
        }
    }

    /**
     * Scales the tapped card to the gallery width and moves it to the top of the screen, while
     * tabs and tips slide down, neighbours slide 30dp outward and the comment sheet rises. All run
     * together for 300 ms.
     */
    private fun expand(viewHolder: RecommendMomentListAdapter.ViewHolder, leftItemView: View?, rightItemView: View?) {
        activity?.findViewById<ResponsiveFloatLayout>(R.id.floatLayout)?.hideFloatView()
        // Clicks and gallery scrolling are off during the animation; onAnimationEnd turns clicks
        // back on but leaves gallery scrolling off until collapsed finishes.
        forbiddenClick()
        viewHolder.itemView.isClickable = false
        galleryRecyclerView.setEnableScroll(false)

        // Scale that makes the card as wide as the gallery, e.g. gallery 1080 and card 900 give
        // 1.2.
        val scaleRate = galleryRecyclerView.width * 1f / viewHolder.itemView.width
        val location = IntArray(2)
        viewHolder.itemView.getLocationOnScreen(location)
        viewHolder.itemView.pivotX = (viewHolder.itemView.width / 2f)
        viewHolder.itemView.pivotY = (viewHolder.itemView.height / 2f)
        val cardView = viewHolder.itemView as CardView
        mCardRadius = cardView.radius
        val bottomTab = activity!!.findViewById<View>(R.id.bottomTab)
        val tipsContent = activity!!.findViewById<View>(R.id.ebw_tips_layout_content)
        val bottomTips = activity!!.findViewById<View>(R.id.ebw_tips_layout_holder)
        val bottomTabShadow = activity!!.findViewById<View>(R.id.bottomTabShadow)
        val bottomSheetLayout = activity!!.findViewById<View>(R.id.bottomSheetLayout)
        val animatorSet = AnimatorSet()
        // The pivot is the centre, so scaling pushes the top up by height × (scaleRate - 1) / 2.
        // Adding that back after moving the top to 0 lands the scaled top at 0; e.g. top 300,
        // height 1600, scale 1.2 gives -300 + 160 = -140.
        val targetTranslationY = -location[1] * 1f + cardView.height * (scaleRate - 1) / 2f
        val translationY = ObjectAnimator.ofFloat(viewHolder.itemView, "translationY", 0f, targetTranslationY)
        val scaleX = ObjectAnimator.ofFloat(viewHolder.itemView, "scaleX", 1f, scaleRate)
        val scaleY = ObjectAnimator.ofFloat(viewHolder.itemView, "scaleY", 1f, scaleRate)

        var bottomTabOffset = bottomTab.height * 1f
        if (tipsContent != null) {
            val tipsLocation = IntArray(2)
            tipsContent.getLocationOnScreen(tipsLocation)
            val tabLocation = IntArray(2)
            bottomTab.getLocationOnScreen(tabLocation)
            // With tips above the tab, the tab moves down by its height plus the gap between the
            // two tops, e.g. 150 + (1850 - 1750) = 250, so the tips leave the screen too.
            bottomTabOffset = bottomTabOffset + tabLocation[1] - tipsLocation[1]
        }
        val bottomTabAnim = ObjectAnimator.ofFloat(bottomTab, "translationY", 0f, bottomTabOffset)
        val bottomTabShadowAnim = ObjectAnimator.ofFloat(bottomTabShadow, "translationY", 0f, bottomTab.height + bottomTabShadow.height * 1f)
        val danmuAlpha = ObjectAnimator.ofFloat(danmuView, "alpha", 1f, 0f)
        val countAnim = ObjectAnimator.ofFloat(viewHolder.imageCount, "alpha", 1f, 0f)
        val likeAnim = ObjectAnimator.ofFloat(viewHolder.like, "alpha", 1f, 0f)
        val switchLayoutAnim = ObjectAnimator.ofFloat(switch_layout, "translationX", switch_layout.translationX, switch_layout.width * 1f)
        val playIconAnim = ObjectAnimator.ofFloat(viewHolder.nickname, "alpha", 1f, 0f)
        val videoAnim = ObjectAnimator.ofFloat(viewHolder.playerView, "alpha", 0f, 1f)
        if (leftItemView != null) {
            animatorSet.playTogether(ObjectAnimator.ofFloat(leftItemView, "translationX", 0f, -activity!!.dp2px(30) * 1f))
        }
        if (rightItemView != null) {
            animatorSet.playTogether(ObjectAnimator.ofFloat(rightItemView, "translationX", 0f, activity!!.dp2px(30) * 1f))
        }
        if (bottomTips != null) {
            animatorSet.playTogether(ObjectAnimator.ofFloat(bottomTips, "translationY", 0f, bottomTabOffset))
        }
        translationY.addUpdateListener {
            val progress = it.animatedFraction
            // The corner radius shrinks with the animation, reaching 0 when the card is full
            // width.
            cardView.radius = mCardRadius * (1 - progress)
        }

        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                enableClick()
                isExpand = true
                danmuView?.pause()
                cardView.isClickable = true
                viewHolder.imageViewPager.setEnableScroll(true)
                viewHolder.nickname.visibility = View.GONE
                activity?.findViewById<View>(R.id.tab_layout)?.visibility = View.INVISIBLE
            }

        })

        // The card is set to its end transform first, so its screen location is the expanded one.
        // The peek height is the space from the scaled card's bottom to the tab's bottom plus 9dp;
        // e.g. 2000 - (0 + 1920) = 80 px before the 9dp.
        bottomSheetBehavior?.let {
            cardView.scaleX = scaleRate
            cardView.scaleY = scaleRate
            cardView.translationY = targetTranslationY
            val itemLocation = IntArray(2)
            viewHolder.itemView.getLocationOnScreen(itemLocation)
            val tabLocation = IntArray(2)
            bottomTab.getLocationOnScreen(tabLocation)
            val peekHeight = tabLocation[1] + bottomTab.height - (itemLocation[1] + cardView.height * scaleRate).toInt()
            it.peekHeight = peekHeight + activity!!.dp2px(9)
        }
        // The sheet starts pushed down by the peek height and animates to 0, so it rises with the
        // card.
        val bottomSheetLayoutAnim = ObjectAnimator.ofFloat(bottomSheetLayout, "translationY", bottomSheetBehavior!!.peekHeight * 1f, 0f)
        bottomSheetLayout.visibility = View.VISIBLE
        animatorSet.playTogether(translationY, scaleX, scaleY, bottomTabAnim, bottomTabShadowAnim, bottomSheetLayoutAnim, danmuAlpha, switchLayoutAnim, countAnim, likeAnim, playIconAnim, videoAnim)
        animatorSet.duration = 300
        animatorSet.interpolator = AccelerateInterpolator()
        animatorSet.start()
    }

    /**
     * Undoes expand, animating each view from its current translation back to 0. isExpand stays
     * true and gallery scrolling stays off until the animation ends.
     */
    private fun collapsed(radius: Float, viewHolder: RecommendMomentListAdapter.ViewHolder, leftItemView: View?, rightItemView: View?){
        val floatLayout = activity?.findViewById<ResponsiveFloatLayout>(R.id.floatLayout)
        floatLayout?.visibility = View.VISIBLE
        floatLayout?.showFloatView()

        viewHolder.imageViewPager.setEnableScroll(false)
        viewHolder.itemView.isClickable = false

        // Computed the same way as in expand, so the start scale matches the expanded state only
        // if the widths are unchanged.
        val scaleRate = galleryRecyclerView.width * 1f / viewHolder.itemView.width
        val location = IntArray(2)
        viewHolder.itemView.getLocationOnScreen(location)
        viewHolder.itemView.pivotX = (viewHolder.itemView.width / 2f)
        viewHolder.itemView.pivotY = (viewHolder.itemView.height / 2f)
        val cardView = viewHolder.itemView as CardView
        val bottomTab = activity!!.findViewById<View>(R.id.bottomTab)
        val bottomTips = activity!!.findViewById<View>(R.id.ebw_tips_layout_holder)
        val bottomTabShadow = activity!!.findViewById<View>(R.id.bottomTabShadow)
        val bottomSheetLayout = activity!!.findViewById<View>(R.id.bottomSheetLayout)
        val animatorSet = AnimatorSet()
        val translationY = ObjectAnimator.ofFloat(viewHolder.itemView, "translationY", cardView.translationY, 0f)
        val scaleX = ObjectAnimator.ofFloat(viewHolder.itemView, "scaleX", scaleRate, 1f)
        val scaleY = ObjectAnimator.ofFloat(viewHolder.itemView, "scaleY", scaleRate, 1f)

        val bottomTabAnim = ObjectAnimator.ofFloat(bottomTab, "translationY", bottomTab.translationY, 0f)
        val bottomTabShadowAnim = ObjectAnimator.ofFloat(bottomTabShadow, "translationY", bottomTabShadow.translationY, 0f)
        val bottomSheetLayoutAnim = ObjectAnimator.ofFloat(bottomSheetLayout, "translationY", 0f, bottomSheetBehavior!!.peekHeight * 1f)
        val danmuAlpha = ObjectAnimator.ofFloat(danmuView, "alpha", 0f, 1f)
        val switchLayoutAnim = ObjectAnimator.ofFloat(switch_layout, "translationX", switch_layout.width * 1f, switchMoveX)
        val likeAnim = ObjectAnimator.ofFloat(viewHolder.like, "alpha", 0f, 1f)
        val countAnim = ObjectAnimator.ofFloat(viewHolder.imageCount, "alpha", 0f, 1f)
        val playIconAnim = ObjectAnimator.ofFloat(viewHolder.nickname, "alpha", 0f, 1f)
        val videoAnim = ObjectAnimator.ofFloat(viewHolder.playerView, "alpha", 1f, 0f)
        if (leftItemView != null) {
            animatorSet.playTogether(ObjectAnimator.ofFloat(leftItemView, "translationX", leftItemView.translationX, 0f))
        }
        if (bottomTips != null) {
            animatorSet.playTogether(ObjectAnimator.ofFloat(bottomTips, "translationY", bottomTips.translationY, 0f))
        }
        if (rightItemView != null) {
            animatorSet.playTogether(ObjectAnimator.ofFloat(rightItemView, "translationX", rightItemView.translationX, 0f))
        }
        animatorSet.playTogether(translationY, scaleX, scaleY, bottomTabAnim, bottomTabShadowAnim, bottomSheetLayoutAnim, danmuAlpha, switchLayoutAnim, likeAnim, countAnim, playIconAnim, videoAnim)
        animatorSet.duration = 300
        animatorSet.interpolator = AccelerateInterpolator()
        translationY.addUpdateListener {
            val progress = it.animatedFraction
            // The radius grows from 0 to mCardRadius; values strictly between 0 and 1 px are
            // skipped, e.g. radius 12 at fraction 0.05 gives 0.6 and keeps the previous radius.
            if (mCardRadius * progress < 1 && mCardRadius * progress > 0) {
                return@addUpdateListener
            }
            cardView.radius = mCardRadius * progress
        }

        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator?) {
                cardView.isClickable = true
                bottomSheetLayout?.visibility = View.INVISIBLE
                isSwitchExpand = false
                isExpand = false
                danmuView?.resume()
                galleryRecyclerView?.setEnableScroll(true)
            }

            override fun onAnimationStart(animation: Animator?) {
                // Tabs come back at the start of the collapse, and the nickname shows only when it
                // has text.
                activity?.findViewById<View>(R.id.tab_layout)?.visibility = View.VISIBLE
                if (!TextUtils.isEmpty(viewHolder.nickname.text)) {
                    viewHolder.nickname.visibility = View.VISIBLE
                } else {
                    viewHolder.nickname.visibility = View.GONE
                }
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }
        })
        animatorSet.start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The relationship extra defaults to -1, which marks a missing value; any other value is
        // written to the centred card and spread to the user's other cards.
        if(requestCode == REQUEST_BUDDY_INFO_CODE && resultCode == Activity.RESULT_OK){
            data?.getIntExtra("relation_ship", -1)?.let { relationship ->
                if(relationship != -1){
                    val moment = adapter.getItem(galleryRecyclerView.scrolledPosition)
                    moment?.let {
                        moment.user.relationship = relationship
                        notifyItemChanged(galleryRecyclerView.scrolledPosition)
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The false argument is passed through to the barrage view's pause; video stops and the
        // browse event closes.
        danmuView.pause(false)
        pauseVideo()
        endViewRecommendEvent()
    }

    /**
     * Becoming visible resumes playback, barrage and the browse event; hiding pauses them,
     * whatever the view model's playing state is.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            playVideo()
            danmuView?.resume()
            beginViewRecommendEvent()
        } else {
            pauseVideo()
            danmuView?.pause()
            endViewRecommendEvent()
        }
    }

    override fun onResume() {
        super.onResume()
        // If the comment bar is still up but the input method is no longer active, the bar is torn
        // down to match the keyboard being gone.
        if(bottom_input_comment.visibility == View.VISIBLE){
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            Logging.d("isActive--------------:" + imm.isActive + " view:" + imm.isActive(comment_input))
            if(!imm.isActive){
                comment_input.clearFocus()
                bottom_input_comment.visibility = View.GONE
                bottom_input_comment.translationY = 0f
                viewModel.commentInputShown.value = false
            }
        }else{
            comment_input.hideSoftKeyboard()
        }
        danmuView.resume()
        // Video resumes only when visible to the user and the view model's playing state is true;
        // barrage resumes and the browse event opens regardless.
        if(userVisibleHint && viewModel.getPlayingState().value == true){
            playVideo()
        }
        beginViewRecommendEvent()
    }

    /**
     * Opens the timed browse event once; while viewedMomentIds is non-null later calls do nothing.
     * It is not opened when the view model is initialized and isEnabledPlayer returns true.
     */
    private fun beginViewRecommendEvent() {
        if (viewedMomentIds == null) {
            // The isInitialized check covers calls that can come before onActivityCreated, such as
            // setUserVisibleHint.
            if (this::viewModel.isInitialized && viewModel.isEnabledPlayer()) {
                return
            }
            viewedMomentIds = HashSet()
            EventLog.log("推荐浏览", true)
        }
    }

    /**
     * Closes the browse event with the number of distinct moments seen, then nulls the set so the
     * next begin can open a new one.
     */
    private fun endViewRecommendEvent() {
        if (viewedMomentIds != null) {
            if (this::viewModel.isInitialized && viewModel.isEnabledPlayer()) {
                return
            }
            // An empty set still reports a depth of 1.
            val depth = if (viewedMomentIds?.size == 0) 1 else viewedMomentIds?.size
            EventLog.endTimedEvent("推荐浏览", mapOf("浏览深度" to depth.toString()))
            viewedMomentIds?.clear()
            viewedMomentIds = null
        }
    }

    /**
     * Re-enables the comment button, the bottom tabs and the follow entry; forbiddenClick below is
     * its exact counterpart.
     */
    private fun enableClick(){
        comment?.isEnabled = true
        activity?.findViewById<BottomTabLayout>(R.id.bottomTab)?.setTabsEnabled(true)
        activity?.findViewById<View>(R.id.discover_follow)?.isEnabled = true
    }

    private fun forbiddenClick(){
        comment.isEnabled = false
        activity?.findViewById<BottomTabLayout>(R.id.bottomTab)?.setTabsEnabled(false)
        activity?.findViewById<View>(R.id.discover_follow)?.isEnabled = false
    }

    /**
     * Turning barrage on saves the setting, starts the view and requests barrage for the centred
     * card when the list reaches that position; turning it off saves and stops. In both cases the
     * switch panel slides closed after a 300 ms delay.
     */
    private fun initSwitchListener() {
        switchView.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                viewModel.setDanmuOn(true)
                danmuView.start()
                val list = adapter.currentList
                if(list != null && list.size > galleryRecyclerView.scrolledPosition){
                    requestBarrageIdList(list[galleryRecyclerView.scrolledPosition], galleryRecyclerView.scrolledPosition)
                }
            } else {
                viewModel.setDanmuOn(false)
                danmuView.stop()
            }

            switchAnim(0f, switchMoveX, 300) {
                isSwitchExpand = false
            }
        }
    }
}
