/*
 * Shows one moment full screen: its images in a swipeable pager or its video in a looping
 * ExoPlayer, with a comment bottom sheet over the lower part. onCreate binds the moment passed in
 * the intent without media, then asks DiscoverViewModel for the detail and binds again with media
 * on success. bindMoment fills the texts, wires the like, follow, avatar and more actions, builds
 * the media views and sets up double-tap-to-like. Like, unlike and relationship changes edit the
 * held Moment in place and set isNeedSetResult, so leaving the screen returns the edited moment
 * with RESULT_OK. For video, the container height and the sheet's peek height are computed once
 * the player reports the video size.
 */
package com.netease.easybuddy.ui.discover

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.net.Uri
import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetBehavior
import androidx.viewpager.widget.ViewPager
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelector
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.netease.easybuddy.R
import com.netease.easybuddy.api.ApiErrorResponse
import com.netease.easybuddy.api.ApiSuccessResponse
import com.netease.easybuddy.model.Moment
import com.netease.easybuddy.repository.UserRepository
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.buddy.UserInfoActivity
import com.netease.easybuddy.ui.my.UserManager
import com.netease.easybuddy.util.Logging
import com.netease.easybuddy.util.fastBlur
import com.netease.easybuddy.util.CachedDataSourceFactory
import com.netease.easybuddy.util.onClick
import com.netease.easybuddy.util.dp2px as dpToPx
import com.netease.easybuddy.util.hideSoftKeyboard
import com.netease.easybuddy.util.setStatusBarIconLight
import com.netease.easybuddy.util.setTranslucentStatusBar
import com.netease.easybuddy.util.getStatusBarHeight
import com.netease.easybuddy.widget.LoadingView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout
import java.io.Serializable
import javax.inject.Inject

class DynamicDetailActivity : BaseActivity() {
    /**
     * Built in onCreate from bottomSheetLayout. All expand and collapse changes go through it:
     * expanding when media loads, collapsing after binding, on a tap or on back.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

    lateinit var viewModel: DiscoverViewModel

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var cachedDataSourceFactory: CachedDataSourceFactory
    /**
     * Created only for a moment of type 2, and at most once, because bindMoment returns early when
     * it is already set. Paused and resumed with the activity and released in onDestroy.
     */
    var player: SimpleExoPlayer? = null

    /**
     * The moment last passed to bindMoment, including null. Like, unlike and follow results change
     * this same object, which is then returned as the activity result.
     */
    private var moment: Moment? = null

    /**
     * Becomes true after a like or unlike that changed a numeric count, or after a relationship
     * came back from onActivityResult. Both exit paths then attach the moment as the result.
     */
    private var isNeedSetResult = false

    /**
     * Position of the previous tap, compared with the next one to detect a double tap.
     */
    private var lastDownX: Float = 0.toFloat()
    private var lastDownY: Float = 0.toFloat()
    /**
     * Starts at -1, so the first tap is always far outside the double-tap timeout and never counts
     * as a second tap.
     */
    private var lastClickTime: Long = -1

    companion object {
        /**
         * Used both for the incoming extra and for the moment returned as the result.
         */
        const val KEY_MOMENT = "moment"
        /**
         * onActivityResult acts only on this request code and reads an int "relation_ship" extra
         * from it.
         */
        const val REQUEST_BUDDY_INFO = 1
    }


    /**
     * The order matters. The layout must be set before the views are looked up, the behavior must
     * exist before bindMoment touches its state, and the view model must exist before the moment
     * is stored in it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar(this)
        setStatusBarIconLight(this)

        setContentView(R.layout.activity_dynamic_detail)
        val followIcon = findViewById<ImageView>(R.id.add_follow)
        // The follow icon is a FollowIconDrawable so that followSuccAnim can cast it back and run
        // its animation.
        followIcon.setImageDrawable(FollowIconDrawable(dpToPx(2), Color.WHITE, Color.WHITE))

        bottomSheetBehavior = BottomSheetBehavior.from(findViewById<QMUIRoundLinearLayout>(R.id.bottomSheetLayout))

        val bottomSheetLayout = findViewById<QMUIRoundLinearLayout>(R.id.bottomSheetLayout)
        val layoutParams = bottomSheetLayout.layoutParams
        // Sheet height is 78% of the display height. For example, a 2000 px display gives a 1560
        // px sheet.
        layoutParams.height = (resources.displayMetrics.heightPixels * 0.78F).toInt()  // 屏占比
        findViewById<QMUIRoundLinearLayout>(R.id.bottomSheetLayout).layoutParams = layoutParams

        viewModel = ViewModelProviders.of(this, viewModelFactory).get(DiscoverViewModel::class.java)

        // The safe cast turns a missing extra or one of the wrong type into null. bindMoment then
        // skips every moment-specific step.
        val moment = intent.getSerializableExtra(KEY_MOMENT) as? Moment
        viewModel.momentData.value = moment
        // The first pass has no media, so the text, counts and buttons show at once. The pager or
        // player is only built in the second pass, after the detail arrives.
        bindMoment(moment, false)
        moment?.let {
            // On success the detail's moment replaces the one from the intent. A success with null
            // data changes nothing. An error hides the loading view and shows the server message.
            viewModel.loadMomentDetail(it.id, true).observe(this, Observer { momentDetailResponse ->
                when {
                    momentDetailResponse is ApiSuccessResponse -> {
                        momentDetailResponse.body.data?.let { detail ->
                            bindMoment(detail.moment, true)
                        }
                    }
                    momentDetailResponse is ApiErrorResponse -> {
                        findViewById<LoadingView>(R.id.loading).visibility = View.GONE
                        toast(momentDetailResponse.errorMessage)
                    }
                    else -> {}
                }
            })
        }

        // The sheet is only expanded here, never collapsed; a false value or null does nothing.
        viewModel.isLoadMedia.observe(this, Observer {
            it?.let { isLoadMedia ->
                if (isLoadMedia)
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        })
    }

    /**
     * Binds a moment to every view. It runs again after the detail loads and after a relationship
     * result, and each pass re-registers the click and like listeners on the same views. The media
     * is built only when showMedia is true. For a video whose player already exists, the early
     * return skips everything after the media block: the like gesture, avatar, more button, sheet
     * collapse, comment count, margins, back button and sheet callback.
     */
    @SuppressLint("SetTextI18n")
    private fun bindMoment(moment: Moment?, showMedia: Boolean) {
        this.moment = moment
        moment?.let {
            findViewById<TextView>(R.id.dynamic_content).text = moment.content
            // Relationship values 1, 3 and 4 hide the follow icon and any other value shows it. A
            // null relationship leaves the visibility as it is.
            moment.user.relationship?.let { relationship ->
                when (relationship) {
                    1, 3, 4 -> {
                        findViewById<ImageView>(R.id.add_follow).visibility = View.INVISIBLE
                    }
                    else -> {
                        findViewById<ImageView>(R.id.add_follow).visibility = View.VISIBLE
                    }
                }
            }
            // likeCount is text, and the like handlers only do arithmetic on it when it is all
            // digits.
            findViewById<TextView>(R.id.like_count).text = moment.likeCount
            moment.liked?.let {
                findViewById<TextView>(R.id.like_count).isSelected = it
            }

            findViewById<ImageView>(R.id.add_follow).onClick(block = followClick(moment))
            // Toggles on the current liked flag. A null flag makes the tap do nothing.
            findViewById<FrameLayout>(R.id.like_layout).onClick {
                moment.liked?.also {
                    if (!it) {
                        likeMoment(moment)
                    } else {
                        unlikeMoment(moment)
                    }
                }
            }

            if (showMedia) {
                // Type 1 shows the image pager. The container keeps a bottom margin of 9 + 72 dp,
                // and the bottom layout below it is shown.
                if (moment.type == 1) {
                    val params = findViewById<RelativeLayout>(R.id.container).layoutParams as ViewGroup.MarginLayoutParams
                    params.bottomMargin = dpToPx(9 + 72)
                    findViewById<LinearLayout>(R.id.bottomLayout).visibility = View.VISIBLE

                    findViewById<ViewPager>(R.id.image_viewpager).pageMargin = dpToPx(24)

                    // Each image the adapter loads is handed back with its page index, so the
                    // blurred background can follow it.
                    findViewById<ViewPager>(R.id.image_viewpager).adapter = ImagePagerAdapter(imageLoader, moment.url, null, { drawable, index ->
                        switchBlurCover(drawable, index)
                    })
                    // The page badge starts at "1/N" and onPageChange updates it. With a single
                    // image it is hidden.
                    findViewById<QMUIRoundButton>(R.id.index).text = "1/${moment.url.size}"

                    if (moment.url.size == 1) {
                        findViewById<QMUIRoundButton>(R.id.index).visibility = View.INVISIBLE
                    }

                    findViewById<ViewPager>(R.id.image_viewpager).addOnPageChangeListener(onPageChange(moment))
                    findViewById<LoadingView>(R.id.loading).visibility = View.GONE
                    findViewById<ViewPager>(R.id.image_viewpager).visibility = View.VISIBLE
                    findViewById<QMUIRoundLinearLayout>(R.id.bottomSheetLayout).visibility = View.VISIBLE
                } else if (moment.type == 2) {
                    // Type 2 plays the first URL as a video, and no page badge is shown.
                    findViewById<QMUIRoundButton>(R.id.index).visibility = View.INVISIBLE  // 不展示分页
                    // This returns from the whole of bindMoment, not just this branch, so a second
                    // media pass never builds a second player.
                    if (player != null) return

                    //1. Create a default TrackSelector
                    val bandwidthMeter = DefaultBandwidthMeter()
                    // The adaptive selection factory lets DefaultTrackSelector switch between the
                    // tracks of the source.
                    val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory()
                    val trackSelector: TrackSelector = DefaultTrackSelector(videoTrackSelectionFactory)

                    //2. Create the player
                    player = SimpleExoPlayer.Builder(this, DefaultRenderersFactory(this, DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)).setTrackSelector(trackSelector).build()

                    findViewById<PlayerView>(R.id.playerView).player = player
                    //Create media from videoUri
                    val videoSource = ProgressiveMediaSource.Factory(cachedDataSourceFactory).createMediaSource(Uri.parse(moment.url[0]))
                    player?.playWhenReady = true
                    // Starts playing as soon as the player is ready and loops the clip with no
                    // end.
                    player?.repeatMode = Player.REPEAT_MODE_ALL

                    // Prepare the player with the source.
                    player?.prepare(videoSource)
                    // The container can only be sized once the video's real dimensions are known.
                    // This listener supplies them when playback becomes ready.
                    player?.addListener(onPlayerEventListener(moment))
                    // Keeps the playback controls hidden until the user taps.
                    findViewById<PlayerView>(R.id.playerView).controllerAutoShow = false
                }
            }

            // Returns true only for a detected double tap. When the sheet is expanded, a tap just
            // collapses it and returns false. Otherwise two taps count as a double tap if they are
            // closer in time than the double-tap timeout and closer than the scaled slop on both
            // axes. With a 300 ms timeout, taps at 1000 ms and 1200 ms that are a few pixels apart
            // count. A null event is treated as a tap at (0, 0).
            findViewById<LikeLayout>(R.id.likeAnimLayout).setOnLikeListener {
                if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                } else {
                    val clickTime = System.currentTimeMillis()
                    val deltaX = Math.abs(it?.x?.minus(lastDownX) ?: 0F)
                    val deltaY = Math.abs(it?.y?.minus(lastDownY) ?: 0F)
                    val configuration = ViewConfiguration.get(applicationContext)
                    val scaledDoubleTapSlop = configuration.scaledDoubleTapSlop

                    if (clickTime - lastClickTime < ViewConfiguration.getDoubleTapTimeout() && deltaX < scaledDoubleTapSlop && deltaY < scaledDoubleTapSlop) {
                        // A double tap only ever likes, and never unlikes an already liked moment.
                        if (findViewById<TextView>(R.id.like_count).isSelected.not()) {
                            likeMoment(moment)
                        }
                        // The state is also updated after a match, so a third quick tap pairs with
                        // the second one and counts again.
                        lastClickTime = clickTime
                        lastDownX = it?.x ?: 0F
                        lastDownY = it?.y ?: 0F
                        return@setOnLikeListener true
                    }
                    lastClickTime = clickTime
                    lastDownX = it?.x ?: 0F
                    lastDownY = it?.y ?: 0F
                }
                return@setOnLikeListener false
            }

            // A null avatar URL falls back to the default image. A non-null URL is handed to
            // imageLoader.
            it.user.avatar?.let { url ->
                imageLoader.load(url, findViewById<ImageView>(R.id.avatar))
            } ?: findViewById<ImageView>(R.id.avatar).setImageResource(R.drawable.avatar_default)

            // The user id is converted to Int for the profile screen. The same conversion is used
            // in the owner check below.
            findViewById<ImageView>(R.id.avatar).onClick { UserInfoActivity.start(this, it.user.id.toInt()) }

            val currentUser = UserManager.currentUser()
            currentUser?.let {
                // The more button is only shown when the viewer owns the moment. This code never
                // hides it.
                if (it.id == moment.user.id.toInt()) {
                    findViewById<ImageView>(R.id.moment_more).visibility = View.VISIBLE
                }
            }

            findViewById<ImageView>(R.id.moment_more).onClick(block = onMoreClick(moment))
        }

        // Posted to the decor view's queue, so the collapse runs after the pending layout work
        // rather than during binding.
        window.decorView.post {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }

        // Sets the comment_count label to the live count in parentheses after the word for
        // comments, e.g. a count of 5 shows "评论(5)".
        viewModel.commentCount.observe(this, Observer { count ->
            findViewById<TextView>(R.id.comment_count).text = "评论(${count})"
        })

        val moreParams = findViewById<ImageView>(R.id.moment_more).layoutParams as ViewGroup.MarginLayoutParams
        // The screen uses a translucent status bar, so the top buttons are pushed down by the
        // status bar height plus 7 dp to stay below it.
        moreParams.topMargin = getStatusBarHeight(this) + dpToPx(7)
        findViewById<ImageView>(R.id.moment_more).layoutParams = moreParams
        val backParams = findViewById<ImageButton>(R.id.actionBack).layoutParams as ViewGroup.MarginLayoutParams
        backParams.topMargin = getStatusBarHeight(this) + dpToPx(7)
        findViewById<ImageButton>(R.id.actionBack).layoutParams = backParams

        findViewById<ImageButton>(R.id.actionBack).onClick {
            // The edited moment is only returned when something changed. Otherwise the activity
            // finishes without setting a result.
            if (isNeedSetResult && this.moment != null) {
                val intent = Intent()
                intent.putExtra(KEY_MOMENT, this.moment as Serializable?)
                setResult(Activity.RESULT_OK, intent)
            }
            finish()
        }

        // Bottom sheet
        bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            // Moves the empty-comments view toward the vertical center of its parent as the sheet
            // opens. With a 1000 px parent, a 200 px view and a 100 px top margin, the full shift
            // is 300 px. At a slide offset of 0.5 the view moves 150 px.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                val commentEmptyView = findViewById<View>(R.id.comment_empty_view)
                val params = commentEmptyView.layoutParams as ViewGroup.MarginLayoutParams
                val transY = ((commentEmptyView.parent as View).height - commentEmptyView.height) / 2f - params.topMargin
                commentEmptyView.translationY = transY * slideOffset
            }

            // Only the fully expanded and fully collapsed states update isCommentsShown. Dragging
            // and settling states leave it unchanged.
            override fun onStateChanged(bottomSheet: View, newState: Int) {

                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    viewModel.isCommentsShown.value = true
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    viewModel.isCommentsShown.value = false

                    // 收起评论，应该关闭软键盘
                    findViewById<EditText>(R.id.comment_input).hideSoftKeyboard()
                }
            }
        })

    }

    /**
     * Runs one like request per call. On success it marks the moment as liked and raises an
     * all-digit count by one, so "12" becomes "13". A count with other characters is left
     * unchanged and does not set isNeedSetResult. Failures show no message.
     */
    private fun likeMoment(moment: Moment) {
        viewModel.like(moment.id).observe(this, Observer { momentLikeResponse ->
            if (momentLikeResponse is ApiSuccessResponse) {
                moment.liked = true
                if (android.text.TextUtils.isDigitsOnly(moment.likeCount)) {
                    moment.likeCount = "${moment.likeCount.toInt() + 1}"
                    findViewById<TextView>(R.id.like_count).text = moment.likeCount
                    isNeedSetResult = true
                }
                findViewById<TextView>(R.id.like_count).isSelected = true
            }
        })
    }

    /**
     * Mirrors likeMoment, so "12" becomes "11". Unlike this path, a failed request shows the
     * server's error message.
     */
    private fun unlikeMoment(moment: Moment) {
        viewModel.unlike(moment.id).observe(this, Observer { momentUnlikeResponse ->
            if (momentUnlikeResponse is ApiSuccessResponse) {
                moment.liked = false
                if (android.text.TextUtils.isDigitsOnly(moment.likeCount)) {
                    moment.likeCount = "${moment.likeCount.toInt() - 1}"
                    findViewById<TextView>(R.id.like_count).text = moment.likeCount
                    isNeedSetResult = true
                }
                findViewById<TextView>(R.id.like_count).isSelected = false
            } else if (momentUnlikeResponse is ApiErrorResponse) {
                toast(momentUnlikeResponse.errorMessage)
            }
        })
    }

    /**
     * Any callback that reports STATE_READY resizes the video views, including the one caused by
     * the playWhenReady change in onPause or onResume. The first cover URL, or "" when there is
     * none, is passed on for the blurred background.
     */
    private fun onPlayerEventListener(moment: Moment) = object : Player.EventListener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            if (playbackState == Player.STATE_READY) {
                player?.videoFormat?.let { format ->
                    updateVideoView(format.height, format.width, moment.cover.firstOrNull() ?: "")
                }
            }
        }
    }

    /**
     * Portrait and square videos fill the container's width, and the container's height follows
     * the aspect ratio. Landscape videos fit inside a taller container over a blurred cover. Both
     * branches set the bottom sheet's peek height so that the sheet starts 9 dp above the
     * container's bottom edge, then show the sheet.
     */
    fun updateVideoView(coverHeight: Int, coverWidth: Int, coverUrl: String) {
        Logging.d("coverHeight:$coverHeight coverWidth:$coverWidth")
        // Example with a 1080 px wide container and a 1920x1080 (height x width) video: the
        // container height is 1080 × 1.78 ≈ 1920. At 3 px per dp and with 2200 px of content, the
        // cap is 2200 − 270 + 27 = 1957, so 1920 stays. The peek height is 2200 − 1920 + 27 = 307.
        if (coverHeight >= coverWidth) {
            findViewById<PlayerView>(R.id.playerView).resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH // 宽度固定
            val rlWidth = findViewById<RelativeLayout>(R.id.container).width
            val videoScaleRatio = coverHeight * 1f / coverWidth
            var containerHeight = rlWidth.toFloat() * videoScaleRatio

            val maxHeightPx = findViewById<View>(android.R.id.content).height * 1f - dpToPx(90) + dpToPx(9)
            containerHeight = Math.min(containerHeight, maxHeightPx)

            val layoutParams = findViewById<RelativeLayout>(R.id.container).layoutParams
            layoutParams.height = containerHeight.toInt()
            findViewById<RelativeLayout>(R.id.container).layoutParams = layoutParams

            // 重设SheetBehavior Peek高度为屏幕高度-封面高度
            bottomSheetBehavior.peekHeight = findViewById<View>(android.R.id.content).height - layoutParams.height + dpToPx(9)
        } else {
            // 加载模糊封面
            coverUrl.takeIf { it.isNotEmpty() }?.let {
                imageLoader.loadBitmap(it, { bitmap ->
                    bitmap.let {
                        // A null blur result leaves blurCover unchanged.
                        val blurBitmap = fastBlur(bitmap, 0.1f, 10)
                        blurBitmap?.let{
                            findViewById<ImageView>(R.id.blurCover).setImageBitmap(blurBitmap)
                        }
                    }
                }, 1000)
            }

            findViewById<PlayerView>(R.id.playerView).resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT // 适应模式

            val rlWidth = findViewById<RelativeLayout>(R.id.container).width
            val videoScaleRatio = coverHeight * 1f / coverWidth
            // In this branch the ratio is below 1. For example, a 1080x1920 video in a 1080 px
            // container gives 1080 × 0.5625 = 607.5 px.
            val videoWidthPixels = rlWidth.toFloat() * videoScaleRatio

            // commentTop is the parent's height minus the content text's top, plus the text's top
            // margin. It is added twice below, as room above and below the video.
            val commentTop = (findViewById<TextView>(R.id.dynamic_content).parent as View).height - findViewById<TextView>(R.id.dynamic_content).top + (findViewById<TextView>(R.id.dynamic_content).layoutParams as ViewGroup.MarginLayoutParams).topMargin

            val videoHeightPixels = videoWidthPixels + 2 * commentTop + dpToPx(9)

            val screenHeight = findViewById<View>(android.R.id.content).height
            val layoutParams = findViewById<RelativeLayout>(R.id.container).layoutParams
            val params = findViewById<PlayerView>(R.id.playerView).layoutParams as ViewGroup.MarginLayoutParams

            layoutParams.height = videoHeightPixels.toInt()

            // 最小限定高度为 屏幕高度0.469
            layoutParams.height = Math.max((screenHeight * 0.469F).toInt(), layoutParams.height)

            val maxHeightPx = screenHeight * 1f - dpToPx(90) + dpToPx(9)
            layoutParams.height = Math.min(maxHeightPx.toInt(), layoutParams.height)

            findViewById<RelativeLayout>(R.id.container).layoutParams = layoutParams

            // Keeps a 9 dp gap under the video, the same 9 dp added to the peek height.
            params.bottomMargin = dpToPx(9)
            findViewById<PlayerView>(R.id.playerView).layoutParams = params

            // 重设SheetBehavior Peek高度为屏幕高度-封面高度
            bottomSheetBehavior.peekHeight = screenHeight - layoutParams.height + dpToPx(9)
        }
        findViewById<QMUIRoundLinearLayout>(R.id.bottomSheetLayout).visibility = View.VISIBLE
    }

    private fun onPageChange(moment: Moment) = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        // Positions are zero-based, so the first page shows "1/N".
        override fun onPageSelected(position: Int) {
            // 页角标显示当前页
            findViewById<QMUIRoundButton>(R.id.index).text = "${position + 1}/${moment.url.size}"
        }
    }

    /**
     * Only the image for the page currently shown changes the background; callbacks for other
     * pages are dropped. Drawables that are not bitmaps are ignored. The first switch fades from
     * black to the blurred image over 300 ms. Later switches fade from the previously shown
     * blurred layer to the new one.
     */
    fun switchBlurCover(drawable: Drawable, position: Int) {
        if (position != findViewById<ViewPager>(R.id.image_viewpager).currentItem) return
        var bitmapDrawable = drawable as? BitmapDrawable
        bitmapDrawable?.bitmap?.also { rawBitmap ->
            val blurBitmap = fastBlur(rawBitmap, 0.1f, 10)
            blurBitmap?.let {
                val newDrawable: BitmapDrawable = BitmapDrawable(findViewById<ImageView>(R.id.blurCover).resources, it)
                if (findViewById<ImageView>(R.id.blurCover).drawable !is TransitionDrawable) {
                    val drawableArray = arrayOfNulls<Drawable>(2)
                    drawableArray.indices.forEach {
                        drawableArray[it] = if (it == 0) {
                            ColorDrawable(Color.BLACK)
                        } else {
                            newDrawable // 过渡到的层
                        }
                    }
                    val layerDrawable = TransitionDrawable(drawableArray)
                    findViewById<ImageView>(R.id.blurCover).setImageDrawable(layerDrawable)
                    layerDrawable.startTransition(300)
                } else {
                    val preTransitionDrawable = findViewById<ImageView>(R.id.blurCover).drawable as TransitionDrawable
                    // Layer 1 is the image the last transition ended on, so the new fade starts
                    // from what is on screen.
                    val preDrawable = preTransitionDrawable.getDrawable(1)
                    val drawableArray = arrayOfNulls<Drawable>(2)
                    drawableArray.indices.forEach {
                        drawableArray[it] = if (it == 0) {
                            preDrawable // 保持上次过渡到的层
                        } else {
                            newDrawable // 过渡到的层
                        }
                    }
                    val layerDrawable = TransitionDrawable(drawableArray)
                    findViewById<ImageView>(R.id.blurCover).setImageDrawable(layerDrawable)
                    layerDrawable.startTransition(300)
                }
            }
        }
    }

    /**
     * Sends the current relationship, or RELA_SHIP_NEW when it is null, and stores whatever
     * relationship comes back on the moment. Only RELA_SHIP_FOLLOW and RELA_SHIP_FRIEND play the
     * success animation; other results change the data without any visual feedback.
     */
    private fun followClick(moment: Moment): () -> Unit {
        return {
            switchToFollow(this, moment.user.id, moment.user.relationship
                    ?: RELA_SHIP_NEW, onSucc = {
                moment.user.relationship = it
                moment.user.relationship?.also {
                    when (it) {
                        RELA_SHIP_FOLLOW -> {
                            followSuccAnim()
                        }
                        RELA_SHIP_FRIEND -> {
                            followSuccAnim()
                        }
                    }
                }
            })
        }
    }

    /**
     * Does nothing unless the follow icon still holds the FollowIconDrawable set in onCreate. It
     * grows the icon to 1.5 times its size over 500 ms, then chains into hideFollowAnim.
     */
    fun followSuccAnim() {
        (findViewById<ImageView>(R.id.add_follow).drawable as? FollowIconDrawable)?.also { followDrawable ->
            followDrawable.startAnimation()

            val animatorSet = AnimatorSet()
            val animator1 = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.add_follow), "scaleX", 1.0F, 1.5F)
            val animator2 = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.add_follow), "scaleY", 1.0F, 1.5F)
            animatorSet.interpolator = DecelerateInterpolator()
            animatorSet.duration = 500
            animatorSet.playTogether(animator1, animator2)
            animatorSet.start()

            animatorSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(p0: Animator?) {
                }

                override fun onAnimationEnd(p0: Animator?) {
                    findViewById<ImageView>(R.id.add_follow)?.also {
                        hideFollowAnim()
                    }
                }

                override fun onAnimationCancel(p0: Animator?) {
                }

                override fun onAnimationStart(p0: Animator?) {
                }
            })
        }
    }

    /**
     * After a 500 ms delay it shrinks and fades the icon from 1.5 times its size to nothing over
     * 500 ms, then removes it from layout with GONE.
     */
    fun hideFollowAnim() {
        val animatorSet = AnimatorSet()
        val animator3 = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.add_follow), "scaleX", 1.5F, 0.0F)
        val animator4 = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.add_follow), "scaleY", 1.5F, 0.0F)
        val animator5 = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.add_follow), "alpha", 1.0F, 0.0F)
        animatorSet.interpolator = DecelerateInterpolator()
        animatorSet.duration = 500
        animatorSet.playTogether(animator3, animator4, animator5)
        animatorSet.startDelay = 500
        animatorSet.start()
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(p0: Animator?) {
            }

            override fun onAnimationEnd(p0: Animator?) {
                findViewById<ImageView>(R.id.add_follow)?.also {
                    findViewById<ImageView>(R.id.add_follow).visibility = View.GONE
                }
            }

            override fun onAnimationCancel(p0: Animator?) {
            }

            override fun onAnimationStart(p0: Animator?) {
            }
        })
    }

    /**
     * Each tap opens a new dialog for the moment bound at the time the listener was set.
     */
    private fun onMoreClick(moment: Moment): () -> Unit {
        return {
            MomentMoreDialog(this, moment).show()
        }
    }

    override fun onPause() {
        super.onPause()
        // Paused playback keeps the position; onResume only resumes it.
        player?.playWhenReady = false
    }

    override fun onResume() {
        super.onResume()
        player?.playWhenReady = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released but the field is not cleared, so nothing may use it after this.
        player?.release()
    }

    /**
     * While the sheet is expanded, back only collapses it and the screen stays. Once collapsed,
     * back attaches the moment when it changed and then defers to the base handling.
     */
    override fun handleBackPressed(): Boolean {
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            return true
        } else {
            if (isNeedSetResult && moment != null) {
                val intent = Intent()
                intent.putExtra(KEY_MOMENT, moment as Serializable?)
                setResult(Activity.RESULT_OK, intent)
            }
            return super.handleBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_BUDDY_INFO -> {
                if (resultCode == Activity.RESULT_OK) {
                    // -1 marks a missing extra, and a null intent also skips the update.
                    val relationShip = data?.getIntExtra("relation_ship", -1)
                    val moment = moment
                    if (relationShip != null && relationShip != -1 && moment != null) {
                        moment.user.relationship = relationShip
                        // Rebinds without media so that the follow icon reflects the new
                        // relationship without rebuilding the pager or player.
                        bindMoment(moment, false)
                        isNeedSetResult = true
                    }
                }
            }
        }
    }
}
