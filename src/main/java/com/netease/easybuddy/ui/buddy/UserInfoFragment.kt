/*
 * Renders another user's profile screen. It shows a media pager over a blurred backdrop, profile
 * fields, follow, chat and order controls, ratings and comments, unlock tasks, game skills or
 * good-at games, moments and gifts. onActivityCreated installs the CoordinatorLayout behaviors
 * once the first layout has run, subscribes to events from the activity-scoped UserInfoViewModel,
 * builds the task adapter and then calls populate(). The user-detail SUCCESS branch of populate()
 * drives every section. Entering and leaving fullscreen animate the pager's dimension ratio and
 * rebuild ScrollViewBehavior on each frame, and both record the outcome in isFullscreen and
 * viewModel.fullscreenState. Results from the all-moments screen and the share screen refresh the
 * follow state, the moment count and the unlock tasks.
 */
package com.netease.easybuddy.ui.buddy

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.graphics.TypefaceCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.android.example.github.AppExecutors
import com.flyco.tablayout.SlidingTabLayout
import com.google.android.flexbox.FlexboxLayoutManager
import com.netease.easybuddy.R
import com.netease.easybuddy.im.YunxinUserInfoProvider
import com.netease.easybuddy.model.Comment
import com.netease.easybuddy.model.CommentsInfo
import com.netease.easybuddy.model.GoodAtGame
import com.netease.easybuddy.model.GoodAtGameList
import com.netease.easybuddy.model.Moment
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.model.UnlockTask
import com.netease.easybuddy.model.UserDetail
import com.netease.easybuddy.repository.ConfigRepository
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.ui.buddy.adapter.CommentListAdapter
import com.netease.easybuddy.ui.buddy.adapter.CommentTagAdapter
import com.netease.easybuddy.ui.buddy.adapter.GameSkillPagerAdapter
import com.netease.easybuddy.ui.buddy.adapter.GiftListAdapter
import com.netease.easybuddy.ui.buddy.adapter.MomentAdapter
import com.netease.easybuddy.ui.buddy.adapter.TaskListAdapter
import com.netease.easybuddy.ui.chatroom.GiftWallActivity
import com.netease.easybuddy.ui.common.share.ShareBuddyActivity
import com.netease.easybuddy.ui.discover.AllDynamicActivity
import com.netease.easybuddy.ui.discover.DynamicListActivity
import com.netease.easybuddy.ui.discover.RELA_SHIP_FOLLOW
import com.netease.easybuddy.ui.discover.RELA_SHIP_FRIEND
import com.netease.easybuddy.ui.free.FreeOrderViewModel
import com.netease.easybuddy.ui.msg.ChatActivity
import com.netease.easybuddy.ui.my.FullscreenMediaActivity
import com.netease.easybuddy.ui.my.HeaderBehavior
import com.netease.easybuddy.ui.my.ScrollViewBehavior
import com.netease.easybuddy.ui.my.UserManager
import com.netease.easybuddy.ui.my.adapter.GoodAtGameAdapter
import com.netease.easybuddy.ui.my.adapter.MediaInfo
import com.netease.easybuddy.ui.my.adapter.MediaPagerAdapter
import com.netease.easybuddy.util.EventLog
import com.netease.easybuddy.util.PreferenceHelper
import com.netease.easybuddy.util.onClick as clickThrottled
import com.netease.easybuddy.util.dp2px
import com.netease.easybuddy.util.fadeOut
import com.netease.easybuddy.util.fastBlur
import com.netease.easybuddy.util.formatAsMoney
import com.netease.easybuddy.util.jsonDumps
import com.netease.easybuddy.util.getStatusBarHeight
import com.netease.easybuddy.util.onPreDraw
import com.netease.easybuddy.util.Logging
import com.netease.easybuddy.widget.AudioPlaySmallWidget
import com.netease.easybuddy.widget.CommentMarqueeWidget
import com.netease.easybuddy.widget.MarqueeItem
import com.netease.easybuddy.widget.Position
import com.netease.easybuddy.widget.TipsWidget
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import de.hdodenhof.circleimageview.CircleImageView
import java.util.ArrayList
import javax.inject.Inject

/**
 * handleBackPressed consumes the back press only while fullscreen, which turns it into a call to
 * exitFullscreen.
 */
class UserInfoFragment : BaseFragment() {
    /**
     * Passed into CommentListAdapter, GoodAtGameAdapter and TaskListAdapter when they are created.
     */
    @Inject
    lateinit var appExecutors : AppExecutors
    /**
     * Assigned only in initMediaViewPager. The page listener and the video and image buttons read
     * it, so those callbacks must not run before that call.
     */
    private lateinit var mediaPagerAdapter : MediaPagerAdapter
    /**
     * Created in initComments. populate() calls initComments before populateComments, whose
     * observer submits lists to this adapter, so that order must be kept.
     */
    private lateinit var commentListAdapter: CommentListAdapter
    /**
     * Created in initUnlockTasks, which onActivityCreated runs before populate().
     * populateUnlockTasks writes to it on every task refresh.
     */
    private lateinit var taskListAdapter: TaskListAdapter
    /**
     * Becomes true only when the enter animation finishes and false only when the exit animation
     * finishes. During either 300 ms animation it still holds the previous state.
     */
    private var isFullscreen = false
    /**
     * Holds the last list given to initMediaViewPager. getImageIndex dereferences it with !!, so
     * it is non-null from that call onwards.
     */
    private var mediaList: ArrayList<MediaInfo>? = null
    /**
     * Counts the type-1 entries in mediaList. It is recounted from zero on each initMediaViewPager
     * call and serves as the denominator of the page label.
     */
    private var imageCount = 0
    /**
     * Stores the pager's width-to-height ratio outside fullscreen. calculateMediaDimensionRatio
     * overwrites the 0.7 default before anything else in onActivityCreated reads it, and
     * exitFullscreen animates back to this value.
     */
    private var mediaDimensionRatio = 0.7f
    /**
     * Created inside the pre-draw callback, so it stays null until the first layout.
     * populateUserInfo's setUserType call is skipped while it is null.
     */
    private var toolbarBehavior: ToolbarBehavior? = null
    /**
     * Set from the fragment arguments in onActivityCreated. When true, the order button, the price
     * labels and the status labels take their free-play branches.
     */
    var isFromFreePlay = false

    companion object {
        private const val ARG_IS_FROM_FREE_PLAY = "is_from_free_play"
        private const val REQUEST_ALL_DYNAMIC_CODE = 1001
        private const val REQUEST_SHARE_BUDDY = 1003

        /**
         * Stores the flag in the fragment arguments rather than a field, so it comes back when the
         * system recreates the fragment.
         */
        fun newInstance(isFromFreePlay: Boolean): UserInfoFragment {
            return UserInfoFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_IS_FROM_FREE_PLAY, isFromFreePlay)
                }
            }
        }
    }

    /**
     * Both view models are fetched with requireActivity(), so they are shared with everything else
     * that uses the same activity scope.
     */
    lateinit var viewModel : UserInfoViewModel
    lateinit var freeViewModel: FreeOrderViewModel

    /**
     * Only inflates the layout. All view wiring waits for onActivityCreated, which uses
     * requireView() and the activity.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_user_info, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs first because it also writes the pager's dimensionRatio, which sets the height that
        // the pre-draw callback below measures.
        calculateMediaDimensionRatio()
        viewModel = ViewModelProviders.of(requireActivity(), viewModelFactory).get(UserInfoViewModel::class.java)
        freeViewModel = ViewModelProviders.of(requireActivity(), viewModelFactory).get(FreeOrderViewModel::class.java)
        // A missing argument bundle or key yields false.
        isFromFreePlay = arguments?.getBoolean(ARG_IS_FROM_FREE_PLAY) ?: false
        EventLog.log("陪玩资料页访问")
        val toolbar = requireView().findViewById<ConstraintLayout>(R.id.toolbar)
        // The callback runs before the first draw, when the pager, toolbar and confirm heights
        // used below already have measured values.
        toolbar.onPreDraw(false) {
            // Returns early if the view is gone by the time the callback fires.
            if (view?.findViewById<ConstraintLayout>(R.id.toolbar) == null) {
                return@onPreDraw
            }
            // This local holds the toolbar's layout params, not a behavior. It shadows the field,
            // which is why the field is written through this.
            val toolbarBehavior = (requireView().findViewById<ConstraintLayout>(R.id.toolbar).layoutParams as CoordinatorLayout.LayoutParams)
            val activity = requireActivity()
            this.toolbarBehavior = ToolbarBehavior(activity)
            toolbarBehavior.behavior = this.toolbarBehavior

            val params = requireView().findViewById<NestedScrollView>(R.id.scrollView).layoutParams as CoordinatorLayout.LayoutParams
            val context = requireActivity()
            // Subtracts 18 dp from the pager height. For example, a 1000 px pager at density 3 (54
            // px) gives a headerHeight of 946.
            val headerHeight = requireView().findViewById<ViewPager>(R.id.viewPager).height - requireActivity().dp2px(18)
            val toolbarHeight =  requireView().findViewById<ConstraintLayout>(R.id.toolbar).height
            params.behavior = ScrollViewBehavior(context, headerHeight, toolbarHeight)
            // Fits the scroll view between the toolbar and the confirm bar. For example, a 2000 px
            // root with a 150 px toolbar and a 180 px confirm bar gives 1670 px.
            params.height = requireView().height - requireView().findViewById<ConstraintLayout>(R.id.toolbar).height - requireView().findViewById<ConstraintLayout>(R.id.confirm).height
            // Requests a new layout so the changed height and behavior take effect.
            requireView().findViewById<NestedScrollView>(R.id.scrollView).requestLayout()

            val params2 = requireView().findViewById<ConstraintLayout>(R.id.header).layoutParams as CoordinatorLayout.LayoutParams
            params2.behavior = HeaderBehavior()
        }
        // Opens every moment of this user for a result. onActivityResult handles that result under
        // REQUEST_ALL_DYNAMIC_CODE.
        requireView().findViewById<TextView>(R.id.momentTitle).clickThrottled {
            viewModel.getUserId()?.let { userId ->
                AllDynamicActivity.start(this@UserInfoFragment, userId.toLong(), REQUEST_ALL_DYNAMIC_CODE)
            }
        }
        requireView().findViewById<ImageButton>(R.id.actionBack).setOnClickListener {
            activity?.onBackPressed()
        }
        if (isFromFreePlay) {
            EventLog.log("首局免单-详情页访问")
        }
        // The order click is delegated to OrderClickHandler, which receives this fragment.
        requireView().findViewById<Button>(R.id.order).clickThrottled(block = OrderClickHandler(this))
        // The overflow menu reacts only to the tipOff item. The action runs inside
        // doWithMobileCheck, and a user id of zero or less shows a toast instead of opening
        // ReportActivity.
        requireView().findViewById<ImageView>(R.id.actionMore).clickThrottled {
            showBottomMenu(R.menu.menu_buddy_info, { menuItem: MenuItem ->
                if (menuItem.itemId == R.id.tipOff) {
                    doWithMobileCheck {
                        viewModel.getUserId()?.let {
                            if (it <= 0) {
                                toast("对方还未绑定手机号，操作无效")
                            } else {
                                ReportActivity.start(activity!!, it, 1)
                            }
                        }
                    }
                }
            })
        }
        // The view model raises these two events. This fragment only reacts to them by running the
        // animations.
        viewModel.enterFullscreenEvent.observe(this, Observer {
            enterFullscreen()
        })
        viewModel.exitFullscreenEvent.observe(this, Observer {
            exitFullscreen()
        })
        // Acts only on events for the profile shown here. It redraws the follow button and writes
        // the new relationship into the user object of each loaded moment, in place.
        viewModel.relationshipChanged().observe(this, Observer {
            it?.also { event ->
                if (event.userId.toInt() == viewModel.getUserId()) {
                    updateFollowButton(event.relationship)
                    val momentAdapter = requireView().findViewById<RecyclerView>(R.id.momentList).adapter as? MomentAdapter
                    momentAdapter?.getData()?.forEach {
                        it.user.relationship = event.relationship
                    }
                }
            }
        })
        // Copies likeCount and liked into the first loaded moment with the same id.
        // return@Observer then ends the scan, so later duplicates are left alone.
        viewModel.momentLikeChanged().observe(this, Observer {
            it?.also { newInstance ->
                val momentAdapter = requireView().findViewById<RecyclerView>(R.id.momentList).adapter as? MomentAdapter
                momentAdapter?.apply {
                    getData().forEach { oldInstance: Moment ->
                        if (newInstance.id == oldInstance.id) {
                            oldInstance.likeCount = newInstance.likeCount
                            oldInstance.liked = newInstance.liked
                            return@Observer
                        }
                    }
                }
            }
        })
        // Acts only while the first pager page is selected. A null or non-zero header state asks
        // for hot comments, and a state of 0 hides them.
        viewModel.headerState().observe(this, Observer {
            if (requireView().findViewById<ViewPager>(R.id.viewPager).currentItem == 0) {
                showHotComments(it == null || it != 0)
            }
        })
        // Reloads the whole moment list once if the deleted id is among the loaded moments. An id
        // that is not found leaves the grid as it is.
        viewModel.momentDeleted().observe(this, Observer {
            it?.also { momentId ->
                val momentAdapter = requireView().findViewById<RecyclerView>(R.id.momentList).adapter as? MomentAdapter
                momentAdapter?.apply {
                    getData().forEach {
                        if (momentId == it.id) {
                            loadMomentList()
                            return@Observer
                        }
                    }
                }
            }
        })
        // Must come before populate(), because the user-detail SUCCESS branch calls
        // populateUnlockTasks, which writes to taskListAdapter.
        initUnlockTasks()
        populate()
    }

    /**
     * Computes width divided by 80 % of the height below the status bar. For example, 1080 wide,
     * 2340 tall with an 80 px status bar gives 1080 / 1808 ≈ 0.597, so a ratio of "0.597:1" makes
     * the pager 1808 px tall.
     */
    private fun calculateMediaDimensionRatio() {
        mediaDimensionRatio = (resources.displayMetrics.widthPixels * 1f) / ((resources.displayMetrics.heightPixels - getStatusBarHeight(requireActivity())) * 0.8f)
        val mediaLayoutParams = requireView().findViewById<ViewPager>(R.id.viewPager).layoutParams as ConstraintLayout.LayoutParams
        mediaLayoutParams.dimensionRatio = "${mediaDimensionRatio}:1"
    }

    /**
     * Returning true marks the back press as handled here, and it starts the exit animation
     * instead.
     */
    override fun handleBackPressed(): Boolean {
        if (isFullscreen) {
            exitFullscreen()
            return true
        }
        return false
    }

    /**
     * Four 300 ms linear animators run together: the confirm bar fades out, the page label moves,
     * and the pager ratio grows while the scroll view fades out.
     */
    private fun enterFullscreen() {
        val animHideConfirm = ObjectAnimator.ofFloat(requireView().findViewById<ConstraintLayout>(R.id.confirm), "alpha", 1f, 0f).also {
            it.duration = 300
            it.interpolator = LinearInterpolator()
        }
        // The target offset centres the label in the header. For example, a 1080 px header, a 100
        // px label and a left edge of 40 give (1080 − 100) / 2 − 40 = 450.
        val animTransX = ObjectAnimator.ofFloat(requireView().findViewById<TextView>(R.id.pageNumber), "translationX", 0f, (requireView().findViewById<ConstraintLayout>(R.id.header).width - requireView().findViewById<TextView>(R.id.pageNumber).width)/2f - requireView().findViewById<TextView>(R.id.pageNumber).left).also {
            it.duration = 300
            it.interpolator = LinearInterpolator()
        }
        val params = requireView().findViewById<TextView>(R.id.pageNumber).layoutParams as ConstraintLayout.LayoutParams
        // Moves the label down by its bottom margin minus 13 dp.
        val animTransY = ObjectAnimator.ofFloat(requireView().findViewById<TextView>(R.id.pageNumber), "translationY", 0f, params.bottomMargin - 1f * requireActivity().dp2px(13)).also {
            it.duration = 300
            it.interpolator = LinearInterpolator()
        }
        AnimatorSet().apply {
            val mediaParams = requireView().findViewById<ViewPager>(R.id.viewPager).layoutParams as ConstraintLayout.LayoutParams
            // The end value is screen width divided by root height. For example, 1080 / 2000 =
            // 0.54 makes the pager as tall as the whole root view.
            val animRatio = ValueAnimator.ofFloat(mediaDimensionRatio, (1f*resources.displayMetrics.widthPixels)/requireView().height).also {
                it.interpolator = LinearInterpolator()
                it.duration = 300
                it.addUpdateListener { animation ->
                    if (view?.findViewById<ViewPager>(R.id.viewPager) == null) {
                        return@addUpdateListener
                    }
                    val animatedFraction = animation.animatedFraction
                    requireView().findViewById<NestedScrollView>(R.id.scrollView).alpha = 1 - animatedFraction
                    // Rewrites the ratio string on every frame. Assigning the layout params back
                    // makes the pager lay out at the new size.
                    mediaParams.dimensionRatio = "${animation.animatedValue as Float}:1"
                    requireView().findViewById<ViewPager>(R.id.viewPager).layoutParams = mediaParams
                    val params2 = requireView().findViewById<NestedScrollView>(R.id.scrollView).layoutParams as CoordinatorLayout.LayoutParams
                    // Rebuilds the behavior with a header height of the current pager width
                    // divided by the ratio, minus 18 dp, as in the pre-draw setup. For example,
                    // 1080 / 0.54 = 2000 gives 2000 − 54 = 1946 px at density 3.
                    params2.behavior =ScrollViewBehavior(requireActivity(), (requireView().findViewById<ViewPager>(R.id.viewPager).width/(animation.animatedValue as Float)).toInt() - requireActivity().dp2px(18), requireView().findViewById<ConstraintLayout>(R.id.toolbar).height)
                    requireView().findViewById<NestedScrollView>(R.id.scrollView).requestLayout()
                    // The label size grows linearly from 10 to 14 over the animation.
                    requireView().findViewById<TextView>(R.id.pageNumber).textSize = 10 + 4 * animatedFraction
                }
            }
            animRatio.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                // The state flags and the view model are updated only here, after the ratio
                // animator ends. The guard skips the update if the view has already been
                // destroyed.
                override fun onAnimationEnd(animation: Animator?) {
                    if (view?.findViewById<ConstraintLayout>(R.id.confirm) == null) {
                        return
                    }
                    viewModel.fullscreenState.value = true
                    // INVISIBLE rather than left at alpha 0, so the hidden confirm bar no longer
                    // takes touches but still keeps its space.
                    requireView().findViewById<ConstraintLayout>(R.id.confirm).visibility = View.INVISIBLE
                    isFullscreen = true
                    showHotComments(false)
                }

                override fun onAnimationStart(animation: Animator?) {
                }
            })
            // animRatio carries the end listener, so the fullscreen state follows the ratio
            // animation. The other three animators share the same 300 ms duration.
            playTogether(animHideConfirm, animRatio, animTransX, animTransY)
        }.start()
    }

    /**
     * Reverses enterFullscreen. The confirm bar is made visible first, so its fade-in from alpha 0
     * can be seen.
     */
    private fun exitFullscreen() {
        requireView().findViewById<ConstraintLayout>(R.id.confirm).visibility = View.VISIBLE
        val animHideConfirm = ObjectAnimator.ofFloat(requireView().findViewById<ConstraintLayout>(R.id.confirm), "alpha", 0f, 1f).also {
            it.duration = 300
            it.interpolator = LinearInterpolator()
        }
        // Both translations start from the label's current offsets, so the label returns to zero
        // from wherever it sits.
        val animTransX = ObjectAnimator.ofFloat(requireView().findViewById<TextView>(R.id.pageNumber), "translationX", requireView().findViewById<TextView>(R.id.pageNumber).translationX, 0f).also {
            it.duration = 300
            it.interpolator = LinearInterpolator()
        }
        val animTransY = ObjectAnimator.ofFloat(requireView().findViewById<TextView>(R.id.pageNumber), "translationY", requireView().findViewById<TextView>(R.id.pageNumber).translationY, 0f).also {
            it.duration = 300
            it.interpolator = LinearInterpolator()
        }
        AnimatorSet().apply {
            val mediaParams = requireView().findViewById<ViewPager>(R.id.viewPager).layoutParams as ConstraintLayout.LayoutParams
            // Animates from the full-height ratio back to the stored mediaDimensionRatio.
            val animRatio = ValueAnimator.ofFloat(1f*resources.displayMetrics.widthPixels/requireView().height, mediaDimensionRatio).also {
                it.interpolator = LinearInterpolator()
                it.duration = 300
                it.addUpdateListener { animation ->
                    if (view?.findViewById<ViewPager>(R.id.viewPager) == null) {
                        return@addUpdateListener
                    }
                    val animatedFraction = animation.animatedFraction
                    requireView().findViewById<NestedScrollView>(R.id.scrollView).alpha = animatedFraction
                    mediaParams.dimensionRatio = "${animation.animatedValue as Float}:1"
                    requireView().findViewById<ViewPager>(R.id.viewPager).layoutParams = mediaParams
                    val params2 = requireView().findViewById<NestedScrollView>(R.id.scrollView).layoutParams as CoordinatorLayout.LayoutParams
                    params2.behavior =ScrollViewBehavior(requireActivity(), (requireView().findViewById<ViewPager>(R.id.viewPager).width/(animation.animatedValue as Float)).toInt() - requireActivity().dp2px(18), requireView().findViewById<ConstraintLayout>(R.id.toolbar).height)
                    requireView().findViewById<NestedScrollView>(R.id.scrollView).requestLayout()
                    // The label size shrinks back from 14 to 10.
                    requireView().findViewById<TextView>(R.id.pageNumber).textSize = 14 - 4 * animatedFraction
                }
            }
            animRatio.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    if (view?.findViewById<TextView>(R.id.pageNumber) == null) {
                        return
                    }
                    // showHotComments(true) still applies its own conditions, so the hot comments
                    // reappear only when all of them hold.
                    viewModel.fullscreenState.value = false
                    isFullscreen = false
                    showHotComments(true)
                }

                override fun onAnimationStart(animation: Animator?) {
                }
            })
            playTogether(animHideConfirm, animRatio, animTransX, animTransY)
        }.start()
    }

    /**
     * Stops the marquee and the audio animation. onResume restarts only the marquee, so audio
     * stays stopped until it is tapped again.
     */
    override fun onPause() {
        super.onPause()
        requireView().findViewById<CommentMarqueeWidget>(R.id.hotComments).stopAutoSwitch()
        requireView().findViewById<AudioPlaySmallWidget>(R.id.playAudioAnim).stop()
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<CommentMarqueeWidget>(R.id.hotComments).startAutoSwitch()
    }

    /**
     * LOADING shows the progress dialog, while SUCCESS and ERROR dismiss it. A null resource is
     * ignored.
     */
    private fun populate() {
        viewModel.userDetailResource().observe(this, Observer { resource ->
            resource ?: return@Observer
            when (resource.status) {
                Status.SUCCESS -> {
                    dismissInProgressDialog()
                    resource.data?.also {
                        populateUserInfo(it)
                        // Profiles whose userType is not 1 get sharing, comments, the confirm bar,
                        // tasks and games. Other users who are not the viewer get a bar with only
                        // the chat button.
                        if (it.userType != 1) {
                            requireView().findViewById<ImageView>(R.id.actionShare).visibility = View.VISIBLE
                            requireView().findViewById<Group>(R.id.commentGroup).visibility = View.VISIBLE
                            requireView().findViewById<ConstraintLayout>(R.id.confirm).visibility = View.VISIBLE

                            // initComments must come first, because the observer that
                            // populateComments registers submits lists to commentListAdapter.
                            initComments()
                            populateComments()
                            if (!it.hotDanmuEvaluations.isNullOrEmpty()) {
                                populateHotComments(it.hotDanmuEvaluations!!)
                            }
                            val tasks = it.tasks
                            if (tasks != null && tasks.isNotEmpty()) {
                                requireView().findViewById<TextView>(R.id.taskTitle).visibility = View.VISIBLE
                                requireView().findViewById<RecyclerView>(R.id.unlockTasks).visibility = View.VISIBLE
                                // The tasks are stored in the view model before drawing. The click
                                // handlers and previewMediaTask look tasks up by position in that
                                // stored list.
                                viewModel.setUnlockTasks(tasks)
                                populateUnlockTasks(tasks)
                            } else {
                                requireView().findViewById<TextView>(R.id.taskTitle).visibility = View.GONE
                                requireView().findViewById<RecyclerView>(R.id.unlockTasks).visibility = View.GONE
                            }
                            // Saved as a GoodAtGameList so the order flow in populateGoodAtGames
                            // can pass the whole list on.
                            it.goodAtGames?.also { games ->
                                viewModel.setGoodAtGameList(GoodAtGameList(games))
                                populateGoodAtGamesOrSkills(games)
                            }
                        } else if (!it.isSelf) {
                            requireView().findViewById<ConstraintLayout>(R.id.confirm).visibility = View.VISIBLE
                            requireView().findViewById<Button>(R.id.privateChat).visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.price).visibility = View.GONE
                            requireView().findViewById<Button>(R.id.order).visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.chat).visibility = View.VISIBLE
                        }
                        // When momentCount is 0, populateUserInfo has already hidden the moment
                        // container, so no request is made.
                        if (it.momentCount > 0) {
                            loadMomentList()
                        }
                        // Video first, then either the image list or the single photo
                        val mediaList = ArrayList<MediaInfo>()
                        // The video sits at index 0, and the actionVideo and actionImage buttons
                        // jump to items 0 and 1 on that basis. For example, a video plus three
                        // photos gives types [2, 1, 1, 1], and no photos with a cover gives [2,
                        // 1].
                        it.video?.also {
                            mediaList.add(MediaInfo(2, it))
                        }
                        if (!it.photos.isNullOrEmpty()) {
                            it.photos!!.forEach {
                                mediaList.add(MediaInfo(1, it))
                            }
                        } else {
                            it.cover?.also {
                                mediaList.add(MediaInfo(1, it))
                            }
                        }
                        // Sets up the pager and its labels from the list built above, then fills
                        // the gift grid.
                        initMediaViewPager(mediaList)
                        populateGiftList(it)
                    }
                }
                Status.ERROR -> {
                    dismissInProgressDialog()
                    toast(resource.message.toString())
                }
                Status.LOADING -> {
                    showInProgressDialog()
                }
            }
        })
    }

    /**
     * Shows the marquee only when hot comments exist, fullscreen is off, the feature is enabled
     * and the header state is not 0 on the first page. When show is true but a condition fails,
     * the current visibility is left unchanged.
     */
    private fun showHotComments(show: Boolean) {
        if (show &&
            !viewModel.getUserDetail()?.hotDanmuEvaluations.isNullOrEmpty() &&
            viewModel.fullscreenState.value != true &&
            viewModel.isHotCommentsEnabled() &&
            (viewModel.headerState().value == null || viewModel.headerState().value != 0 ||
                requireView().findViewById<ViewPager>(R.id.viewPager).currentItem != 0)
        ) {
            requireView().findViewById<CommentMarqueeWidget>(R.id.hotComments).visibility = View.VISIBLE
            return
        }
        if (!show) {
            requireView().findViewById<CommentMarqueeWidget>(R.id.hotComments).visibility = View.GONE
        }
    }

    /**
     * Newlines are removed and the text is trimmed, so each marquee item stays on one line.
     */
    private fun populateHotComments(list: List<Comment>) {
        val msgList = ArrayList<MarqueeItem>()
        list.forEach {
            msgList.add(MarqueeItem(it.id, it.avatar, it.content.replace("\n", "").trim()))
        }
        requireView().findViewById<CommentMarqueeWidget>(R.id.hotComments).setData(msgList)
        // The more button first calls scrollToEnd on the scroll behavior, then scrolls to the
        // comment title. The cast assumes the pre-draw callback has already installed
        // ScrollViewBehavior.
        requireView().findViewById<CommentMarqueeWidget>(R.id.hotComments).setOnMoreClickedListener {
            (requireView().findViewById<NestedScrollView>(R.id.scrollView).layoutParams as CoordinatorLayout.LayoutParams).also {
                (it.behavior as ScrollViewBehavior).scrollToEnd()
                requireView().findViewById<NestedScrollView>(R.id.scrollView).scrollTo(0, requireView().findViewById<TextView>(R.id.commentTitle).top)
            }
        }
        // Also started from onResume, which keeps the marquee cycling after the screen returns.
        requireView().findViewById<CommentMarqueeWidget>(R.id.hotComments).startAutoSwitch()
    }

    /**
     * On SUCCESS the observer stores commentsInfo in the view model and fills the header. A null
     * evaluates list returns before the adapter and the empty-state views are touched.
     */
    private fun populateComments() {
        viewModel.commentsInfoResource().observe(this, Observer { resource ->
            resource?.also {
                when (it.status) {
                    Status.SUCCESS -> it.data?.also { commentsInfo ->
                        viewModel.commentsInfo = commentsInfo
                        populateCommentInfo(commentsInfo)
                        val list = commentsInfo.evaluates ?: return@Observer
                        commentListAdapter.submitList(list)
                        // An empty list shows the empty text and hides the arrow. A non-empty list
                        // hides the empty text but does not touch the arrow's visibility.
                        if (list.isEmpty()) {
                            requireView().findViewById<TextView>(R.id.emptyComment).visibility = View.VISIBLE
                            requireView().findViewById<View>(R.id.commentArrow).visibility = View.GONE
                        } else {
                            requireView().findViewById<TextView>(R.id.emptyComment).visibility = View.GONE
                        }
                    }
                    Status.ERROR -> {
                        toast(it.message.toString())
                    }
                    else -> {}
                }
            }
        })
    }

    private fun populateUserInfo(userDetail: UserDetail) {
        // Does nothing until the pre-draw callback has created the behavior.
        toolbarBehavior?.setUserType(userDetail.userType)
        viewModel.setUserDetail(userDetail)
        // Falls back to the id as text when there is no nickname. The comment adapter and
        // CommentListActivity read this name back.
        viewModel.setNickname(userDetail.nickname ?: userDetail.id.toString())
        requireView().findViewById<ConstraintLayout>(R.id.giftReceived).visibility = View.VISIBLE
        if (userDetail.isSelf) {
            requireView().findViewById<ImageView>(R.id.actionMore).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.giftTitle).setText(R.string.gift_my_received)
        } else {
            requireView().findViewById<ImageView>(R.id.actionMore).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.giftTitle).setText(R.string.gift_received)
        }
        // Logs what the IM user-info provider returns for this pigeonId, then stores this detail
        // under the same id.
        userDetail.pigeonId?.also {
            Logging.d(YunxinUserInfoProvider.fetchUserInfoFromYunxin(it).toString())
            YunxinUserInfoProvider.putUserInfo(it, userDetail)
        }
        userDetail.avatar?.also {
            imageLoader.load(it, requireView().findViewById<CircleImageView>(R.id.userAvatar))
            imageLoader.load(it, requireView().findViewById<CircleImageView>(R.id.actionAvatar))
        }
        // The age and city labels are shown only when a value exists. Otherwise they keep their
        // layout visibility.
        if (userDetail.age != null) {
            requireView().findViewById<TextView>(R.id.userAge).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.userAge).text = "${userDetail.age}岁"
        }
        if (!TextUtils.isEmpty(userDetail.city)) {
            requireView().findViewById<TextView>(R.id.userCity).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.userCity).text = userDetail.city!!
        }
        userDetail.bio?.also {
            requireView().findViewById<TextView>(R.id.userNotes).text = it
        }
        userDetail.nickname?.also {
            requireView().findViewById<TextView>(R.id.userNickname).text = it
            requireView().findViewById<TextView>(R.id.actionTitle).text = it
        }
        // An empty lookup result shows "ID " followed by the numeric id. Any other value is shown
        // as a styled badge using the bundled din_condensed font, with the top margin removed.
        val cuteId: CharSequence? = ConfigRepository.getCuteAccount(userDetail.id.toString())
        if (TextUtils.isEmpty(cuteId)) {
            requireView().findViewById<TextView>(R.id.userId).text = "ID ${userDetail.id}"
        } else {
            requireView().findViewById<TextView>(R.id.userId).apply {
                setBackgroundResource(R.drawable.cute_account_bg)
                text = cuteId
                setTextColor(Color.parseColor("#FFF6E5"))
                setShadowLayer(4f, 0f, 2f, Color.parseColor("#5F3C15"))
                textSize = 13f
                typeface = TypefaceCompat.createFromResourcesFontFile(activity!!, activity!!.resources, R.font.din_condensed, "", Typeface.NORMAL)
                paint.isFakeBoldText = true
                gravity = Gravity.CENTER
                val params = (layoutParams as ViewGroup.MarginLayoutParams)
                params.topMargin = 0
                layoutParams = params
            }
        }
        requireView().findViewById<TextView>(R.id.momentCount).text = "(${userDetail.momentCount})"
        // A null serviceTimes counts as 0, and the label is shown only for a non-zero count.
        if ((userDetail.serviceTimes ?: 0) != 0) {
            requireView().findViewById<TextView>(R.id.userServiceCount).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.userServiceCount).text = "接单${(userDetail.serviceTimes ?: 0)}次"
        }
        // Hides the moment section for a zero count. loadMomentList hides it again if the loaded
        // list comes back empty.
        if (userDetail.momentCount == 0) {
            requireView().findViewById<ConstraintLayout>(R.id.momentContainer).visibility = View.GONE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.momentContainer).visibility = View.VISIBLE
        }
        // Gender 0 selects ic_female_circle and 1 selects ic_male_circle. Any other value keeps
        // the layout's image.
        when (userDetail.gender) {
            0 -> {
                requireView().findViewById<ImageView>(R.id.userGender).setImageResource(R.drawable.ic_female_circle)
            }
            1 -> {
                requireView().findViewById<ImageView>(R.id.userGender).setImageResource(R.drawable.ic_male_circle)
            }
        }
        requireView().findViewById<Button>(R.id.order).visibility = View.VISIBLE
        // Outside free play, userStatus 0 or 2 and 1 or 3 pick one of two labels, and other values
        // keep the layout text. In free play, a null freePlayInfo falls into the else branch, and
        // soldOut disables the button and clears its icons.
        if (!isFromFreePlay) {
            when (userDetail.userStatus) {
                0, 2 -> {
                    requireView().findViewById<Button>(R.id.order).text = "立即下单"
                }
                1, 3 -> {
                    requireView().findViewById<Button>(R.id.order).text = "预约下单"
                }
            }
        } else {
            if (userDetail.freePlayInfo?.status == 0) {
                requireView().findViewById<Button>(R.id.order).text = "立即下单"
            } else {
                requireView().findViewById<Button>(R.id.order).text = "抢预约"
                if (userDetail.freePlayInfo?.soldOut == true) {
                    requireView().findViewById<Button>(R.id.order).setCompoundDrawables(null, null, null, null)
                    requireView().findViewById<Button>(R.id.order).isEnabled = false
                }
            }
        }
        // Both status labels are visible only for userStatus 0. The when block below repeats this
        // for 0 to 3 and moves the text into userStatus2 for 1, 2 and 3, so other values end with
        // both labels hidden and userStatus2 untouched.
        if (userDetail.userStatus == 0) {
            requireView().findViewById<TextView>(R.id.actionStatus).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.userStatus).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.actionStatus).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.userStatus).visibility = View.GONE
        }
        requireView().findViewById<TextView>(R.id.actionStatus).text = userDetail.statusDesc
        requireView().findViewById<TextView>(R.id.userStatus).text = userDetail.statusDesc
        when (userDetail.userStatus) {
            1, 2, 3 -> {
                requireView().findViewById<TextView>(R.id.actionStatus).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.userStatus).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.userStatus2).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.userStatus2).text = userDetail.statusDesc
            }
            0 -> {
                requireView().findViewById<TextView>(R.id.actionStatus).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.userStatus).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.userStatus2).visibility = View.GONE
            }
        }
        // An empty statusDesc hides userStatus2 whatever the status.
        if (userDetail.statusDesc.isEmpty()) {
            requireView().findViewById<TextView>(R.id.userStatus2).visibility = View.GONE
        }
        // Up to three tags fill userTag1 to userTag3. ORing with 0xFF000000 forces full opacity:
        // 0x3366CC becomes 0xFF3366CC, and a null color becomes opaque black.
        if ((userDetail.buddyTags?.size ?: 0) >= 1) {
            userDetail.buddyTags!![0].also {
                requireView().findViewById<QMUIRoundButton>(R.id.userTag1).text = it.name
                (requireView().findViewById<QMUIRoundButton>(R.id.userTag1).background as? QMUIRoundButtonDrawable)?.apply {
                    setColor((it.color ?: 0) or 0xFF000000.toInt())
                }
                requireView().findViewById<QMUIRoundButton>(R.id.userTag1).visibility = View.VISIBLE
            }
        }
        if ((userDetail.buddyTags?.size ?: 0) >= 2) {
            userDetail.buddyTags!![1].also {
                requireView().findViewById<QMUIRoundButton>(R.id.userTag2).text = it.name
                (requireView().findViewById<QMUIRoundButton>(R.id.userTag2).background as? QMUIRoundButtonDrawable)?.apply {
                    setColor((it.color ?: 0) or 0xFF000000.toInt())
                }
                requireView().findViewById<QMUIRoundButton>(R.id.userTag2).visibility = View.VISIBLE
            }
        }
        if ((userDetail.buddyTags?.size ?: 0) >= 3) {
            userDetail.buddyTags!![2].also {
                requireView().findViewById<QMUIRoundButton>(R.id.userTag3).text = it.name
                (requireView().findViewById<QMUIRoundButton>(R.id.userTag3).background as? QMUIRoundButtonDrawable)?.apply {
                    setColor((it.color ?: 0) or 0xFF000000.toInt())
                }
                requireView().findViewById<QMUIRoundButton>(R.id.userTag3).visibility = View.VISIBLE
            }
        }
        // With no tags, userStatus2's left margin is set to zero and its other margins are kept.
        if (userDetail.buddyTags.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.userStatus2).apply {
                (layoutParams as ConstraintLayout.LayoutParams).run {
                    setMargins(0, topMargin, rightMargin, bottomMargin)
                }
            }
        }
        // The widget receives the URL and duration only when prepareAudio succeeds. Taps toggle
        // playback, and the finish event stops the animation. The callbacks use view?., so they do
        // nothing once the view is gone.
        userDetail.audio?.also { url ->
            requireView().findViewById<AudioPlaySmallWidget>(R.id.playAudioAnim).visibility = View.VISIBLE
            viewModel.prepareAudio(url).observe(this, Observer { resource ->
                if (resource?.status == Status.SUCCESS) {
                    resource.data?.also { duration ->
                        view?.findViewById<AudioPlaySmallWidget>(R.id.playAudioAnim)?.setAudio(url, duration)
                    }
                }
            })
            requireView().findViewById<AudioPlaySmallWidget>(R.id.playAudioAnim).setListener({
                viewModel.audioPlayer().playOrPause()
            })
            viewModel.audioPlayFinished().observe(this@UserInfoFragment, Observer {
                view?.findViewById<AudioPlaySmallWidget>(R.id.playAudioAnim)?.stop()
            })
        }
        requireView().findViewById<FrameLayout>(R.id.follow).visibility = View.VISIBLE
        updateFollowButton(userDetail.relationship)
        // The choice between follow and unfollow reads userDetail.relationship at click time.
        // After success the button is redrawn from that same object, so its value then decides the
        // label.
        requireView().findViewById<FrameLayout>(R.id.follow).clickThrottled {
            doWithMobileCheck {
                requireView().findViewById<FrameLayout>(R.id.follow).fadeOut()
                when (userDetail.relationship) {
                    0, 2 -> {
                        follow(userDetail)
                        EventLog.log("关注点击", mapOf("关注入口" to "服务者客态详情页"))
                    }
                    RELA_SHIP_FOLLOW, RELA_SHIP_FRIEND -> {
                        unfollow(userDetail)
                    }
                }
            }
        }
        // The middle private chat passes the currently selected skill id, while the chat-only
        // button below opens the conversation without one. Both do nothing without a pigeonId.
        requireView().findViewById<Button>(R.id.privateChat).clickThrottled {
            EventLog.log("私聊点击", mapOf("私聊入口" to "服务者客态详情页中间私聊"))
            userDetail.pigeonId?.also {
                ChatActivity.start(activity!!, it, viewModel.getCurrentSkillId())
            }
        }
        requireView().findViewById<TextView>(R.id.chat).clickThrottled {
            userDetail.pigeonId?.also {
                ChatActivity.start(activity!!, it)
            }
        }
        requireView().findViewById<ImageView>(R.id.actionShare).clickThrottled {
            doWithMobileCheck {
                EventLog.log("分享点击", mapOf("分享入口" to "资料详情页分享"))
                ShareBuddyActivity.start(this@UserInfoFragment, userDetail, REQUEST_SHARE_BUDDY)
            }
        }
        // Runs after the order and follow setup above, so for the viewer's own profile the order
        // button ends disabled and without icons.
        if (userDetail.isSelf) {
            requireView().findViewById<FrameLayout>(R.id.follow).visibility = View.INVISIBLE
            requireView().findViewById<Button>(R.id.privateChat).visibility = View.GONE
            requireView().findViewById<Button>(R.id.order).isEnabled = false
            requireView().findViewById<Button>(R.id.order).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
        // The share tip appears at most once. The preference flag is written right after it is
        // shown, and profiles with userType 1 never show it.
        activity?.also { activity ->
            if (!PreferenceHelper.get(activity, "share_tip_viewed", false) && userDetail.userType != 1) {
                TipsWidget.show(activity, requireView().findViewById<CoordinatorLayout>(R.id.root), requireView().findViewById<ImageView>(R.id.actionShare), getString(R.string.share_buddy_hint), Position.BELOW)
                PreferenceHelper.put(activity, "share_tip_viewed", true)
            }
        }
        // Placed at the end so these rules override the status visibility chosen earlier in this
        // method.
        if (isFromFreePlay) {
            requireView().findViewById<TextView>(R.id.userStatus).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.userStatus2).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.actionStatus).visibility = View.GONE
        }
        if (userDetail.userType == 1) {
            requireView().findViewById<TextView>(R.id.userStatus2).visibility = View.GONE
        }
    }

    /**
     * Shows the unit price of the game whose id matches the current skill id, then stops at the
     * first match. Free play writes freePrice and reveals freePlayGroup, others write price. With
     * no match, nothing changes.
     */
    private fun updatePrice() {
        viewModel.getCurrentSkillId()?.also { skillId ->
            viewModel.getUserDetail()?.goodAtGames?.forEach {
                if (skillId == it.id) {
                    if (isFromFreePlay) {
                        requireView().findViewById<Group>(R.id.freePlayGroup).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.freePrice).text = "${it.unitPriceChoosen.unitPrice.toFloat().formatAsMoney()}币/小时"
                    } else {
                        requireView().findViewById<TextView>(R.id.price).text = "${it.unitPriceChoosen.unitPrice.toFloat().formatAsMoney()}币/小时"
                    }
                    return
                }
            }
        }
    }

    /**
     * A positive total shows the count, and otherwise the rating bar is hidden. The rating value
     * is assigned either way.
     */
    private fun populateCommentInfo(commentsInfo: CommentsInfo) {
        if (commentsInfo.total > 0) {
            requireView().findViewById<TextView>(R.id.commentCount).text = "(${commentsInfo.total})"
        } else {
            requireView().findViewById<RatingBar>(R.id.rating).visibility = View.GONE
        }
        requireView().findViewById<RatingBar>(R.id.rating).rating = commentsInfo.avgRating
        commentsInfo.tags?.also {
            // With the Flexbox constants, 1 is FlexWrap.WRAP, 0 is FlexDirection.ROW and 4 is
            // JustifyContent.SPACE_AROUND, so tags wrap across rows with space around them.
            val lm = FlexboxLayoutManager(activity)
            lm.flexWrap = 1
            lm.flexDirection = 0
            lm.justifyContent = 4
            // An empty tag list hides the view, but the adapter and layout manager are still
            // attached.
            if (it.isEmpty()) {
                requireView().findViewById<RecyclerView>(R.id.commentTags).visibility = View.GONE
            }
            requireView().findViewById<RecyclerView>(R.id.commentTags).apply {
                this.adapter = CommentTagAdapter(commentsInfo.tags)
                layoutManager = lm
            }
            // Turning off nested scrolling lets the list scroll with the surrounding
            // NestedScrollView instead of on its own.
            ViewCompat.setNestedScrollingEnabled(requireView().findViewById<RecyclerView>(R.id.commentTags), false)
        }
        // Opens the full comment list only when there is at least one comment and a user id.
        requireView().findViewById<Button>(R.id.commentHeader).clickThrottled {
            val comments = commentsInfo.evaluates
            if (comments != null && comments.isNotEmpty()) {
                viewModel.getUserId()?.also { userId ->
                    CommentListActivity.start(activity!!, userId, commentsInfo, viewModel.getNickname())
                }
            }
        }
    }

    private fun initComments() {
        // Tapping a comment opens that commenter's own profile.
        commentListAdapter = CommentListAdapter(appExecutors, imageLoader, viewModel.getNickname()) {
            UserInfoActivity.start(activity!!, it.userId)
        }
        requireView().findViewById<RecyclerView>(R.id.commentList).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = commentListAdapter
        }
        ViewCompat.setNestedScrollingEnabled(requireView().findViewById<RecyclerView>(R.id.commentList), false)
    }

    /**
     * Tapping a game opens order confirmation with the whole game list and the tapped game id.
     * Nothing opens when the current user is this buddy, but a null current user passes through.
     */
    private fun populateGoodAtGames(list: List<GoodAtGame>) {
        val adapter = GoodAtGameAdapter(appExecutors, imageLoader) { game ->
            doWithMobileCheck {
                viewModel.getUserId()?.also { buddyId ->
                    val user = UserManager.currentUser()
                    if (user == null || user.id != buddyId) {
                        EventLog.log("下单点击", mapOf("下单入口" to "擅长游戏点击"))
                        viewModel.getGoodAtGameList()?.also { gameList ->
                            ConfirmOrderActivity.start(activity!!, buddyId, gameList, game.id)
                        }
                    }
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.goodAtGames).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.goodAtGames).adapter = adapter
        adapter.setData(list)
        ViewCompat.setNestedScrollingEnabled(requireView().findViewById<RecyclerView>(R.id.goodAtGames), false)
    }

    /**
     * Everything is skipped when the fragment has no activity. Gifts are laid out in five columns,
     * and the more link opens the gift wall.
     */
    private fun populateGiftList(userDetail: UserDetail) {
        if (activity != null) {
            requireView().findViewById<TextView>(R.id.giftMore).clickThrottled {
                GiftWallActivity.startActivity(activity!!, userDetail.id, userDetail.isSelf)
            }
            requireView().findViewById<RecyclerView>(R.id.giftList).apply {
                layoutManager = GridLayoutManager(activity!!, 5)
                adapter = GiftListAdapter(imageLoader, userDetail.gifts)
            }
        }
    }

    /**
     * Called after the share screen returns OK. On success the task row is redrawn from the view
     * model's stored task list.
     */
    private fun shareReport() {
        viewModel.reportShare().observe(this, Observer {
            if (it?.status == Status.SUCCESS) {
                populateUnlockTasks(viewModel.getUnlockTasks())
            }
        })
    }

    /**
     * Each cell is a quarter of the screen after 56 dp of padding. For example, a 1080 px screen
     * at density 3 gives (1080 − 168) / 4 = 228 px.
     */
    private fun populateMomentList(moments: List<Moment>, userId: Int) {
        if (activity != null) {
            val momentWidth = (resources.displayMetrics.widthPixels - activity!!.dp2px(56)) / 4
            // The cell at position 3 opens the all-moments screen, and every other cell opens that
            // moment in DynamicListActivity.
            val momentAdapter = MomentAdapter(moments, imageLoader, momentWidth) { moment, position ->
                if (position == 3) {
                    AllDynamicActivity.start(this@UserInfoFragment, userId.toLong(), REQUEST_ALL_DYNAMIC_CODE)
                } else {
                    DynamicListActivity.startActivity(activity!!, 1, moment, userId.toLong())
                }
            }
            requireView().findViewById<RecyclerView>(R.id.momentList).apply {
                layoutManager = GridLayoutManager(context, 4)
                adapter = momentAdapter
            }
        }
    }

    /**
     * A single task is stretched to the screen width minus 18 dp. Any other count, including none,
     * clears the fixed width.
     */
    private fun populateUnlockTasks(list: List<UnlockTask>?) {
        if (list != null && list.size == 1) {
            taskListAdapter.setWidth(resources.displayMetrics.widthPixels - requireActivity().dp2px(18))
        } else {
            taskListAdapter.setWidth(null)
        }
        taskListAdapter.setData(list)
    }

    /**
     * Builds a preview list from tasks of type 1 or 2 that have a url and a JSON form, then opens
     * it at the target's index in that filtered list. For example, tasks [type 3, type 1 A, type 2
     * B] with B tapped give [A, B] and index 1.
     */
    private fun previewMediaTask(position: Int) {
        viewModel.getUnlockTasks()?.also { tasks ->
            val target = tasks[position]
            // Only image (1) and video (2) tasks can be previewed
            val validTypes = arrayOf(1, 2)
            // A target of any other type, such as 3, never opens the preview.
            if (!validTypes.contains(target.showType)) return
            val mediaList = ArrayList<MediaInfo>()
            var index = -1
            tasks.forEach { task ->
                val type = task.showType
                val url = task.url
                // The task's JSON form goes into MediaInfo's third argument. A task whose JSON is
                // null is left out.
                val apkSourcePath = jsonDumps(task)
                if (validTypes.contains(type) && url != null && apkSourcePath != null) {
                    if (task.id == target.id) {
                        index = mediaList.size
                    }
                    mediaList.add(MediaInfo(type!!, url, apkSourcePath))
                }
            }
            // The index stays −1 when the target itself was filtered out, for example for lacking
            // a url, and then nothing opens.
            if (index >= 0 && index < mediaList.size) {
                FullscreenMediaActivity.start(activity!!, mediaList, index)
            }
        }
    }

    /**
     * The first callback always previews. The second claims the award for a showType 3 task and
     * previews any other type.
     */
    private fun initUnlockTasks() {
        taskListAdapter = TaskListAdapter(
            appExecutors,
            imageLoader,
            { position ->
                EventLog.log("解锁任务点击")
                previewMediaTask(position)
            },
            { position ->
                EventLog.log("解锁任务点击")
                viewModel.getUnlockTasks()?.also { tasks ->
                    val task = tasks[position]
                    if (task.showType != 3) {
                        previewMediaTask(position)
                    } else {
                        taskReceiveAward(task.id)
                    }
                }
            }
        )
        requireView().findViewById<RecyclerView>(R.id.unlockTasks).apply {
            layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
            adapter = taskListAdapter
        }
    }

    /**
     * SUCCESS redraws the tasks from the view model's stored list and shows the server message.
     * ERROR shows the message, and both dismiss the progress dialog.
     */
    private fun taskReceiveAward(taskId: Int) {
        viewModel.receiveTaskAward(taskId).observe(this, Observer { resource ->
            resource?.also {
                when (it.status) {
                    Status.SUCCESS -> {
                        dismissInProgressDialog()
                        populateUnlockTasks(viewModel.getUnlockTasks())
                        toast(it.message.toString())
                    }
                    Status.ERROR -> {
                        dismissInProgressDialog()
                        toast(it.message.toString())
                    }
                    Status.LOADING -> {
                        showInProgressDialog()
                    }
                }
            }
        })
    }

    /**
     * Returns the count of images up to and including position. For example, with [video, image,
     * image], position 0 gives 0 and position 2 gives 2. A position past the end returns the
     * total.
     */
    private fun getImageIndex(position: Int): Int {
        var index = 0
        mediaList!!.forEachIndexed { i, mediaInfo ->
            if (mediaInfo.type == 1) index++
            if (i == position) return index
        }
        return index
    }

    /**
     * A list with a video reveals the video and image switches. Otherwise "1/n" is shown only for
     * more than one image, so a single image gets no label.
     */
    private fun initMediaViewPager(mediaList: ArrayList<MediaInfo>) {
        this.mediaList = mediaList
        imageCount = 0
        var hasVideo = false
        mediaList.forEach { mediaInfo ->
            if (mediaInfo.type == 1) imageCount++
            if (mediaInfo.type == 2) hasVideo = true
        }
        if (hasVideo) {
            requireView().findViewById<TextView>(R.id.actionVideo).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.actionImage).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.dividerVertical).visibility = View.VISIBLE
        } else if (imageCount > 1) {
            requireView().findViewById<TextView>(R.id.pageNumber).text = "1/$imageCount"
            requireView().findViewById<TextView>(R.id.pageNumber).visibility = View.VISIBLE
        }
        // Called when a page's drawable is ready. switchBlurCover ignores any page that is not the
        // current one.
        mediaPagerAdapter = MediaPagerAdapter(childFragmentManager, mediaList) { drawable, position ->
            switchBlurCover(drawable, position)
        }
        requireView().findViewById<ViewPager>(R.id.viewPager).pageMargin = requireActivity().dp2px(24)
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = mediaPagerAdapter
        requireView().findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // The label on a video page uses an index of 0, but selectVideoPage makes it
            // invisible. The blur switches at once only if this page's drawable has already
            // loaded, and otherwise the adapter callback does it later.
            override fun onPageSelected(position: Int) {
                when (mediaPagerAdapter.getMediaInfo(position).type) {
                    2 -> {
                        selectVideoPage()
                    }
                    1 -> {
                        selectImagePage()
                    }
                }
                requireView().findViewById<TextView>(R.id.pageNumber).text = "${getImageIndex(position)}/$imageCount"
                val cover = mediaPagerAdapter.drawables[position]
                cover?.also {
                    switchBlurCover(it, position)
                }
            }
        })
        // ViewPager does not call onPageSelected for the initial item, so the video styling is
        // applied here when page 0 is the video.
        if (hasVideo) selectVideoPage()
        requireView().findViewById<TextView>(R.id.actionVideo).setOnClickListener {
            if (mediaPagerAdapter.items.isNotEmpty()) {
                requireView().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(0,false)
            }
        }
        requireView().findViewById<TextView>(R.id.actionImage).setOnClickListener {
            // Jumps to the first image only from item 0 and only when a second item exists.
            if (mediaPagerAdapter.items.size > 1 && requireView().findViewById<ViewPager>(R.id.viewPager).currentItem == 0) {
                requireView().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(1,false)
            }
        }
    }

    /**
     * Works only for the current page and a BitmapDrawable whose bitmap has not been recycled, and
     * returns if the blur yields null. The first call fades in from black, and later calls fade
     * from the previous blurred layer to the new one over 300 ms.
     */
    fun switchBlurCover(cover: Drawable, position: Int) {
        if (position != requireView().findViewById<ViewPager>(R.id.viewPager).currentItem) {
            return
        }
        val bitmap = (cover as? BitmapDrawable)?.bitmap ?: return
        if (bitmap.isRecycled) {
            return
        }
        val blurred = fastBlur(bitmap, 0.1f, 10) ?: return
        val drawable = BitmapDrawable(requireView().findViewById<ImageView>(R.id.blurCover).resources, blurred)
        if (requireView().findViewById<ImageView>(R.id.blurCover).drawable !is TransitionDrawable) {
            val transitionDrawable = TransitionDrawable(arrayOf<Drawable>(ColorDrawable(Color.BLACK), drawable))
            requireView().findViewById<ImageView>(R.id.blurCover).setImageDrawable(transitionDrawable)
            transitionDrawable.startTransition(300)
        } else {
            val oldTransitionDrawable = requireView().findViewById<ImageView>(R.id.blurCover).drawable as TransitionDrawable
            // Reuses the previous end layer as the new start, so each crossfade begins from what
            // is on screen.
            val oldTransitionDrawableEnd = oldTransitionDrawable.getDrawable(1)
            val newTransitionDrawable = TransitionDrawable(arrayOf<Drawable>(oldTransitionDrawableEnd, drawable))
            requireView().findViewById<ImageView>(R.id.blurCover).setImageDrawable(newTransitionDrawable)
            newTransitionDrawable.startTransition(300)
        }
    }

    /**
     * LOADING disables the button to block repeated taps, and ERROR re-enables it and shows the
     * message. SUCCESS re-enables it before updateFollowButton, which may disable it again.
     */
    private fun follow(userDetail: UserDetail) {
        viewModel.follow(userDetail).observe(this, Observer {
            it ?: return@Observer
            when (it.status) {
                Status.SUCCESS -> {
                    requireView().findViewById<FrameLayout>(R.id.follow).isEnabled = true
                    updateFollowButton(userDetail.relationship)
                }
                Status.ERROR -> {
                    requireView().findViewById<FrameLayout>(R.id.follow).isEnabled = true
                    toast(it.message.toString())
                }
                Status.LOADING -> {
                    requireView().findViewById<FrameLayout>(R.id.follow).isEnabled = false
                }
            }
        })
    }

    private fun unfollow(userDetail: UserDetail) {
        viewModel.unfollow(userDetail).observe(this, Observer {
            it ?: return@Observer
            when (it.status) {
                Status.SUCCESS -> {
                    requireView().findViewById<FrameLayout>(R.id.follow).isEnabled = true
                    updateFollowButton(userDetail.relationship)
                }
                Status.ERROR -> {
                    requireView().findViewById<FrameLayout>(R.id.follow).isEnabled = true
                    toast(it.message.toString())
                }
                Status.LOADING -> {
                    requireView().findViewById<FrameLayout>(R.id.follow).isEnabled = false
                }
            }
        })
    }

    /**
     * Relationship 0 or 2 shows an enabled button with the add icon. 1 and 3 show disabled,
     * icon-free labels. Null or any other value leaves the button as it is.
     */
    private fun updateFollowButton(followMode: Int?) {
        when (followMode) {
            0, 2 -> {
                requireView().findViewById<FrameLayout>(R.id.follow).isEnabled = true
                requireView().findViewById<TextView>(R.id.followText).text = "关注"
                requireView().findViewById<TextView>(R.id.followText).setTextColor(0xFF8850FF.toInt())
                requireView().findViewById<TextView>(R.id.followText).setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.ic_add_purple), null, null, null)
            }
            1 -> {
                requireView().findViewById<FrameLayout>(R.id.follow).isEnabled = false
                requireView().findViewById<TextView>(R.id.followText).text = "已关注"
                requireView().findViewById<TextView>(R.id.followText).setTextColor(0xFFD4D4D4.toInt())
                requireView().findViewById<TextView>(R.id.followText).setCompoundDrawables(null, null, null, null)
            }
            3 -> {
                requireView().findViewById<FrameLayout>(R.id.follow).isEnabled = false
                requireView().findViewById<TextView>(R.id.followText).text = "互相关注"
                requireView().findViewById<TextView>(R.id.followText).setTextColor(0xFFD4D4D4.toInt())
                requireView().findViewById<TextView>(R.id.followText).setCompoundDrawables(null, null, null, null)
            }
        }
    }

    /**
     * Bolds the image switch and dims the video switch. Hot comments are requested only when the
     * feature is enabled.
     */
    private fun selectImagePage() {
        requireView().findViewById<TextView>(R.id.actionVideo).alpha = 0.7f
        requireView().findViewById<TextView>(R.id.actionImage).alpha = 1f
        requireView().findViewById<TextView>(R.id.actionImage).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        requireView().findViewById<TextView>(R.id.actionVideo).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        requireView().findViewById<TextView>(R.id.pageNumber).visibility = View.VISIBLE
        if (viewModel.isHotCommentsEnabled()) {
            showHotComments(true)
        }
    }

    /**
     * Hides the page label, since the video has no image index, and always hides hot comments.
     */
    private fun selectVideoPage() {
        requireView().findViewById<TextView>(R.id.actionVideo).alpha = 1f
        requireView().findViewById<TextView>(R.id.actionImage).alpha = 0.7f
        requireView().findViewById<TextView>(R.id.actionVideo).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        requireView().findViewById<TextView>(R.id.actionImage).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        requireView().findViewById<TextView>(R.id.pageNumber).visibility = View.INVISIBLE
        showHotComments(false)
    }

    /**
     * Selecting a page records that game's id as the current skill and refreshes the price.
     */
    private fun populateGameSkills(games: List<GoodAtGame>) {
        requireView().findViewById<ViewPager>(R.id.gameSkillPager).adapter = GameSkillPagerAdapter(imageLoader, games)
        requireView().findViewById<ViewPager>(R.id.gameSkillPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) { }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { }
            override fun onPageSelected(position: Int) {
                viewModel.setCurrentSkillId(games[position].id)
                updatePrice()
            }
        })
        requireView().findViewById<SlidingTabLayout>(R.id.gameSkillTab).setViewPager(requireView().findViewById<ViewPager>(R.id.gameSkillPager))
        // Restores focus to the previously chosen skill if it is still in the list, and otherwise
        // uses the first game. updatePrice is called explicitly because setting the current item
        // programmatically to 0 does not fire onPageSelected.
        val currentSkillId = viewModel.getCurrentSkillId()
        var focusedIndex = 0
        currentSkillId?.also {
            games.forEachIndexed { index, goodAtGame ->
                if (goodAtGame.id == it) {
                    focusedIndex = index
                }
            }
        }
        requireView().findViewById<ViewPager>(R.id.gameSkillPager).currentItem = focusedIndex
        // Syncs the tab indicator with the chosen page.
        requireView().findViewById<SlidingTabLayout>(R.id.gameSkillTab).onPageSelected(focusedIndex)
        if (viewModel.getCurrentSkillId() == null) {
            viewModel.setCurrentSkillId(games[focusedIndex].id)
        }
        updatePrice()
    }

    /**
     * If any game has a non-empty gameSkills, only those games go into the skill pager. Otherwise
     * all games are shown in the plain list.
     */
    private fun populateGoodAtGamesOrSkills(list: List<GoodAtGame>) {
        val gamesWithSkills = ArrayList<GoodAtGame>()
        list.forEach {
            if (!it.gameSkills.isNullOrEmpty()) {
                gamesWithSkills.add(it)
            }
        }
        if (gamesWithSkills.isNotEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.gameSkills).visibility = View.VISIBLE
            requireView().findViewById<Group>(R.id.goodAtGameGroup).visibility = View.GONE
            populateGameSkills(gamesWithSkills)
        } else {
            requireView().findViewById<LinearLayout>(R.id.gameSkills).visibility = View.GONE
            requireView().findViewById<Group>(R.id.goodAtGameGroup).visibility = View.VISIBLE
            populateGoodAtGames(list)
        }
    }

    /**
     * An empty result hides the moment container. A non-empty one builds a new grid adapter from
     * the list, and nothing happens without a user id.
     */
    private fun loadMomentList() {
        viewModel.getUserId()?.also { userId ->
            viewModel.loadMoments(userId).observe(this, Observer { resource ->
                if (resource?.status == Status.SUCCESS) {
                    resource.data?.also {
                        if (it.isEmpty()) {
                            requireView().findViewById<ConstraintLayout>(R.id.momentContainer).visibility = View.GONE
                        } else {
                            populateMomentList(it, userId)
                        }
                    }
                }
            })
        }
    }

    /**
     * The all-moments screen may return a relation_ship and a dynamic_count extra, where −1 means
     * absent. The moment list is reloaded on any OK result from that screen, while an OK result
     * from sharing only triggers shareReport.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_ALL_DYNAMIC_CODE && resultCode == Activity.RESULT_OK) {
            data?.also {
                it.getIntExtra("relation_ship", -1).also {
                    if (it != -1) {
                        updateFollowButton(it)
                    }
                }
                it.getIntExtra("dynamic_count", -1).also { count ->
                    if (count != -1) {
                        requireView().findViewById<TextView>(R.id.momentCount).text = "($count)"
                    }
                }
            }
            loadMomentList()
        } else if (requestCode == REQUEST_SHARE_BUDDY && resultCode == Activity.RESULT_OK) {
            shareReport()
        }
    }
}
