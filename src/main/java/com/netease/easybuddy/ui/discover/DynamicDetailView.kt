/*
 * Renders one feed moment: the author's avatar and follow badge, like and comment counters, text
 * with tappable mentions, and either a swipeable image pager over a blurred backdrop or a looping
 * video. initData must run first: it stores the image loader, the caching data source factory and
 * the callback, and builds the player. bindData then fills the views for each moment, and
 * refreshLike, refreshComment and refreshFollow redraw from the stored moment. Inside a
 * RecyclerView the view waits for scrolling to settle and then may start its video and report the
 * page as selected. Detaching stops playback and restores the poster. Playback needs Wi-Fi or a
 * no-Wi-Fi permission; otherwise a tips dialog is shown.
 */
package com.netease.easybuddy.ui.discover

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.like.LikeButton
import com.like.OnLikeListener
import com.netease.easybuddy.EasyBuddyApp
import com.netease.easybuddy.R
import com.netease.easybuddy.repository.ConfigRepository
import com.netease.easybuddy.model.Moment
import com.netease.easybuddy.model.MomentUser
import com.netease.easybuddy.util.CachedDataSourceFactory
import com.netease.easybuddy.util.ImageLoader
import com.netease.easybuddy.util.NetworkManager
import com.netease.easybuddy.util.PreferenceHelper
import com.netease.easybuddy.util.dp2px
import com.netease.easybuddy.util.fastBlur
import com.netease.easybuddy.util.isWifi
import com.netease.easybuddy.util.onClick as setDebounceClickListener
import com.netease.easybuddy.widget.LoadingView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import de.hdodenhof.circleimageview.CircleImageView

class DynamicDetailView(context: Context, attributeSet: AttributeSet) : RelativeLayout(context, attributeSet) {

    /**
     * The moment from the last bindData call. The refresh methods and onAttachedToWindow re-run
     * their init steps from it, and they do nothing while it is still null.
     */
    private var mMoment: Moment? = null
    /**
     * The coordinates read from the last event passed to the likeAnimLayout listener. The next
     * event is compared against them to detect a double tap.
     */
    private var lastDownX = 0f
    private var lastDownY = 0f
    /**
     * Starts at -1, so the first tap's time difference is larger than any double-tap timeout and
     * never counts as the second half of a double tap.
     */
    private var lastClickTime = -1L

    /**
     * Set before the super call in both attach and detach. The scroll handler bails out while this
     * is false.
     */
    private var isAttached = false

    lateinit var imageLoader: ImageLoader
    /**
     * Assigned only in initVideo(moment). initVideo() and the play button read it, so they need a
     * type-2 bind first or the lateinit access throws.
     */
    private lateinit var videoSource: ProgressiveMediaSource

    lateinit var cachedDataSourceFactory: CachedDataSourceFactory
    /**
     * Built in initData. Every method that touches the player needs initData to have run first.
     */
    lateinit var player: SimpleExoPlayer
    lateinit var callback: DynamicOperatorCallback
    /**
     * Per-view permission set through updatePlayVideoNoWiFi. It is checked next to the Wi-Fi test
     * and is separate from NetworkManager's global flag.
     */
    private var allowPlayVideoNoWiFi = false
    /**
     * Kept so that a rebind can remove the previous pager listener before adding a new one.
     * Without this, a recycled view would pile up listeners bound to older moments.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                if (parent == null)
                    return

                // Only acts when this view is the parent's sole child, meaning scrolling has
                // settled on exactly one page. While two items share the screen, nothing plays and
                // no page is reported.
                if ((parent as ViewGroup).childCount > 1) {
                    return
                }

                if (!isAttached) return

                val playerView = findViewById<PlayerView>(R.id.playerView)
                if (playerView.visibility == View.VISIBLE) { // 处于页面视图滑动情况下 且视频控件为展示状态

                    // Until the "video_list_guide_viewed" preference is true, the callback is
                    // asked to show a guide instead of playing. Playback then only starts if
                    // initVideo is called later.
                    if (PreferenceHelper.get(context, "video_list_guide_viewed", false)) {
                        initVideo()
                    } else {
                        callback.onVideoGuideShow(this@DynamicDetailView)
                    }
                }

                // Reported for image and video moments alike, after any video handling.
                mMoment?.let {
                    callback.onPageSelect(it)
                }
            }
        }
    }

    /**
     * On Wi-Fi, or with the per-view permission, this hides the play icon and starts playing. Off
     * Wi-Fi it shows the tips dialog only when the global flag is unset and a top activity exists.
     * If the global flag is already set but the per-view one is not, this method neither plays nor
     * asks.
     */
    fun initVideo() {
        if (isWifi(context) || allowPlayVideoNoWiFi) { //网络处于WIFI情况下 直接播放
            findViewById<ImageView>(R.id.playVideo).visibility = View.GONE
            player.prepare(videoSource)
            player.playWhenReady = true
        } else { // 网络处于运营商情况下
            if (!NetworkManager.isAllowPlayVideoNoWiFi()) { // 提示框
                val activity = EasyBuddyApp.getTopActivity()

                if (activity != null) {
                    VideoPlayTipsDialog(activity) {
                        // p true also tells the callback. In every case, when the dialog calls
                        // back, the global flag is set and playback starts.
                        p -> if (p) {
                                callback.onUpdatePlayVideoNoWiFi()
                            }

                        NetworkManager.setAllowPlayVideoNoWiFi(true)
                        findViewById<ImageView>(R.id.playVideo).visibility = View.GONE

                        player.prepare(videoSource)
                        player.playWhenReady = true
                    }.show()
                }
            }
        }
    }

    /**
     * Call once before bindData. Each call builds a new player and replaces the field; the
     * previous player is not released here.
     */
    fun initData(imageLoader: ImageLoader, dataSourceFactory: CachedDataSourceFactory, callback: DynamicOperatorCallback) {
        this.imageLoader = imageLoader
        this.callback = callback
        this.cachedDataSourceFactory = dataSourceFactory


        val bandwidthMeter = DefaultBandwidthMeter()
        val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory()
        val trackSelector = DefaultTrackSelector(videoTrackSelectionFactory)
        // The extension renderer mode is on, and REPEAT_MODE_ALL loops the clip forever.
        player = SimpleExoPlayer.Builder(context, DefaultRenderersFactory(context, DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)).setTrackSelector(trackSelector).build().apply {
            repeatMode = Player.REPEAT_MODE_ALL //循环播放
            addListener(object : Player.EventListener {
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    // Cover and play icon disappear only once a frame is ready and playback is
                    // requested. A bare prepare, as in initVideo(moment), leaves the poster
                    // visible.
                    if (playbackState == Player.STATE_READY && playWhenReady) {
                        findViewById<ImageView>(R.id.videoCover).visibility = View.GONE
                        findViewById<ImageView>(R.id.playVideo).visibility = View.GONE
                    }
                }
            })
        }
    }

    fun updatePlayVideoNoWiFi(isAllow: Boolean) {
        allowPlayVideoNoWiFi = isAllow
    }

    /**
     * Releases the player built by initData. It cannot be used again afterwards unless initData
     * builds a new one.
     */
    fun releasePlayer() {
        player.release()
    }

    /**
     * stop(true) resets the player and drops the prepared media. The cover and play icon are put
     * back so that a reattached view starts from the poster again. The player itself stays alive.
     */
    override fun onDetachedFromWindow() {
        isAttached = false
        super.onDetachedFromWindow()
        val playerView = findViewById<PlayerView>(R.id.playerView)
        if (playerView.visibility == View.VISIBLE) {
            findViewById<ImageView>(R.id.playVideo).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.videoCover).visibility = View.VISIBLE
            player.stop(true)
            player.playWhenReady = false
        }
        if (parent is RecyclerView) {
            val parent = parent as RecyclerView
            parent.removeOnScrollListener(onScrollListener)
        }
    }

    override fun onAttachedToWindow() {
        isAttached = true
        super.onAttachedToWindow()
        if (parent is RecyclerView) {
            val parent = parent as RecyclerView
            parent.addOnScrollListener(onScrollListener)
            // top == 0 means this view sits flush with the list's top edge. No scroll event will
            // arrive in that case, so the idle handler is fired by hand, for example for the first
            // page.
            if (top == 0) {
                onScrollListener.onScrollStateChanged(parent, RecyclerView.SCROLL_STATE_IDLE)
            }
        }
        // Re-reads follow, like and comment state from the stored moment, so changes made to that
        // object while detached appear on reattach.
        mMoment?.let {
            initFollow(it)
            initLike(it)
            initComment(it)
        }

    }

    /**
     * Media depends on moment.type: 1 shows the image pager and 2 shows the video. Any other type
     * leaves the media views as the previous bind set them.
     */
    fun bindData(moment: Moment) {
        this.mMoment = moment

        initAvatar(moment)

        initFollow(moment)

        initLike(moment)

        initComment(moment)

        initContent(moment)

        if (moment.type == 1) {
            initViewPager(moment)
        } else if (moment.type == 2) {
            initVideo(moment)
        }
    }

    fun refreshComment() {
        mMoment?.let {
            initComment(it)
        }
    }

    fun refreshLike() {
        mMoment?.let {
            initLike(it)
        }
    }

    /**
     * Only plays the follow animation; the moment's relationship value is not consulted.
     */
    fun refreshFollow() {
        followSuccAnim()
    }

    private fun initAvatar(moment: Moment) {
        if (ConfigRepository.isOfficialAccount(moment.user.id.toInt())) {
            findViewById<ImageView>(R.id.officialIcon).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.officialIcon).visibility = View.GONE
        }

        //Avatar
        moment.user.avatar?.let {
            imageLoader.load(it, findViewById(R.id.avatar))
        } ?: findViewById<CircleImageView>(R.id.avatar).setImageResource(R.drawable.avatar_default)


        findViewById<CircleImageView>(R.id.avatar).setDebounceClickListener {
            callback.onAvatarClick(moment.user)
        }
    }

    private fun initFollow(moment: Moment) {
        // The FollowIconDrawable is created once per ImageView and then reused across rebinds.
        if (findViewById<ImageView>(R.id.add_follow).drawable == null) { //Avoid recalculate Drawable
            findViewById<ImageView>(R.id.add_follow).setImageDrawable(FollowIconDrawable(dp2px(context, 2), Color.WHITE, Color.WHITE))
        }

        // Relationship 1, 3 or 4 hides the badge. Any other value undoes the zero scale and alpha
        // left by hideFollowAnim and shows it. A null relationship leaves the badge exactly as it
        // was.
        moment.user.relationship?.let {
            when (it) {
                1, 3, 4 -> {
                    findViewById<ImageView>(R.id.add_follow).visibility = View.INVISIBLE
                }

                else -> {
                    findViewById<ImageView>(R.id.add_follow).alpha = 1f
                    findViewById<ImageView>(R.id.add_follow).scaleX = 1f
                    findViewById<ImageView>(R.id.add_follow).scaleY = 1f
                    findViewById<ImageView>(R.id.add_follow).visibility = View.VISIBLE
                }

            }
        }

        findViewById<ImageView>(R.id.add_follow).setDebounceClickListener {
            callback.onFollowClick(moment)
        }
    }

    private fun initLike(moment: Moment) {
        // This is an exact string test: "0" shows the placeholder label, while "12" is shown as
        // is.
        if (moment.likeCount == "0") {
            findViewById<TextView>(R.id.like_count).text =  "点赞"
        } else {
            findViewById<TextView>(R.id.like_count).text = moment.likeCount
        }

        // A null liked value keeps the selection and button state from the previous bind.
        moment.liked?.let {
            findViewById<TextView>(R.id.like_count).isSelected = it
            findViewById<LikeButton>(R.id.likeButton).isLiked = it
        }

        // Replaced on every bind so the listener captures the current moment.
        findViewById<LikeButton>(R.id.likeButton).setOnLikeListener(object : OnLikeListener {
            override fun liked(likeButton: LikeButton?) {
                callback.onLikeClick(moment)
            }

            override fun unLiked(likeButton: LikeButton?) {
                callback.onUnLikeClick(moment)
            }
        })

        // Taps on the surrounding frame are forwarded to the LikeButton, which toggles and fires
        // liked or unLiked.
        findViewById<FrameLayout>(R.id.like_layout).setDebounceClickListener {
            findViewById<LikeButton>(R.id.likeButton).performClick()
        }

        findViewById<LikeLayout>(R.id.likeAnimLayout).setOnLikeListener {
            // When the callback returns true, the tap is ignored, the tap history stays untouched,
            // and the listener returns false.
            var isOverlay = callback.onLikeAnimLayoutClick()
            if (!isOverlay) {
                val clickTime: Long = System.currentTimeMillis() //获取当前时间
                val moveX = Math.abs(it.x - lastDownX)
                val moveY = Math.abs(it.y - lastDownY)
                val viewConfiguration = ViewConfiguration.get(context)
                val touchSlop = viewConfiguration.scaledDoubleTapSlop

                // With a 300 ms timeout, a tap at t=1000 (10,10) followed by one at t=1200 (40,30)
                // gives 200 < 300, and moves of 30 and 20 under the slop: a double tap.
                if (clickTime - lastClickTime < ViewConfiguration.getDoubleTapTimeout()
                    && moveX < touchSlop && moveY < touchSlop) { //双击
                    // A double tap only likes and never unlikes, so double-tapping an already
                    // liked moment changes nothing.
                    if (!findViewById<LikeButton>(R.id.likeButton).isLiked) {
                        findViewById<LikeButton>(R.id.likeButton).performClick()
                    }
                    // History is updated on a double tap too, so a third quick tap also counts as
                    // a double tap.
                    lastClickTime = clickTime
                    lastDownX = it.x
                    lastDownY = it.y
                    return@setOnLikeListener true
                }
                lastClickTime = clickTime
                lastDownX = it.x
                lastDownY = it.y
            }
            // Returned for single taps and for taps the callback consumed.
            false
        }
    }

    private fun initComment(moment: Moment) {
        // A null count hides the label, "0" shows the placeholder text, and any other value is
        // shown raw. A non-numeric count makes parseInt throw NumberFormatException.
        if (moment.commentCount == null) {
            findViewById<TextView>(R.id.comment_count).visibility = View.INVISIBLE
        } else {
            findViewById<TextView>(R.id.comment_count).visibility = View.VISIBLE
            if (moment.commentCount != null && Integer.parseInt(moment.commentCount!!) == 0) {
                findViewById<TextView>(R.id.comment_count).text = "评论"
            } else {
                findViewById<TextView>(R.id.comment_count).text = moment.commentCount
            }
        }

        findViewById<FrameLayout>(R.id.comment_layout).setDebounceClickListener {
            callback.onCommentClick(moment)
        }
    }

    private fun initContent(moment: Moment) {
        // Empty or null content hides the text view.
        if (TextUtils.isEmpty(moment.content)) {
            findViewById<TextView>(R.id.dynamic_content).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.dynamic_content).visibility = View.VISIBLE
            findViewById<TextView>(R.id.dynamic_content).text = moment.content
        }

        /*
        处理AtUser部分内容
         */
        moment.atUsers?.let {
            // Each entry is read as [userId, start, end], each converted with toInt(). For
            // example, ["42","0","5"] makes characters 0 to 4 tappable and calls
            // onAtUserClick(42). The offsets must lie within the text or setSpan throws.
            if (it.isNotEmpty()) {
                val spannableString = SpannableString(findViewById<TextView>(R.id.dynamic_content).text)
                for (ls in it) {
                    spannableString.setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            callback.onAtUserClick(ls[0].toInt())
                        }
                    }, ls[1].toInt(), ls[2].toInt(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
                    findViewById<TextView>(R.id.dynamic_content).movementMethod = LinkMovementMethod.getInstance()
                }

                findViewById<TextView>(R.id.dynamic_content).text = spannableString
            }
        }
    }

    /**
     * Switches the shared layout to image mode and installs a fresh adapter. Its lambda forwards
     * each drawable and position to switchBlurCover.
     */
    private fun initViewPager(moment: Moment) {

        /*
            视图处理
         */
        findViewById<PlayerView>(R.id.playerView).visibility = View.GONE
        findViewById<QMUIRoundButton>(R.id.index).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.videoCover).visibility = View.GONE
        findViewById<ViewPager>(R.id.image_viewpager).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.playVideo).visibility = View.GONE

        /*
            数据填充
         */
        with(findViewById<ViewPager>(R.id.image_viewpager)) {
            pageMargin = dp2px(context, 24)
            adapter = ImagePagerAdapter(imageLoader, moment.url, null) {
                d, p -> switchBlurCover(d, p)
            }
        }
        // With three images the label starts at "1/3", and selecting position 2 makes it "3/3". It
        // is hidden when there is only one image.
        findViewById<QMUIRoundButton>(R.id.index).text = "1/" + moment.url.size
        if (moment.url.size == 1) findViewById<QMUIRoundButton>(R.id.index).visibility = View.GONE

        pageChangeListener?.let { findViewById<ViewPager>(R.id.image_viewpager).removeOnPageChangeListener(it) }
        findViewById<ViewPager>(R.id.image_viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {

                findViewById<QMUIRoundButton>(R.id.index).text = (position + 1).toString() + "/" + moment.url.size

                val adapter = findViewById<ViewPager>(R.id.image_viewpager).adapter as ImagePagerAdapter
                // The entry is null while that page's image is still loading. The blur then waits
                // until the adapter's lambda delivers the drawable.
                val drawable = adapter.drawables[position]
                drawable?.let {
                    switchBlurCover(drawable, position)
                }
            }
        }.also { pageChangeListener = it })

        findViewById<LoadingView>(R.id.loading).visibility = View.GONE
        findViewById<ViewPager>(R.id.image_viewpager).visibility = View.VISIBLE
    }

    /*
        对图片进行模糊处理
     */
    private fun switchBlurCover(drawable: Drawable, position: Int) {
        // The adapter can report pages other than the visible one, so only the current item may
        // change the backdrop. Non-bitmap drawables and a null result from fastBlur are skipped.
        if (position != findViewById<ViewPager>(R.id.image_viewpager).currentItem) return
        val wrappedDrawable = (drawable as? BitmapDrawable)?.bitmap ?: return
        val bitmap = fastBlur(wrappedDrawable, 0.1f, 10) ?: return
        val newDrawable = BitmapDrawable(findViewById<ImageView>(R.id.blurCover).resources, bitmap)
        val hasExisting = findViewById<ImageView>(R.id.blurCover).drawable is TransitionDrawable
        // The first blur fades in from black over 300 ms. Later ones fade from the previous blur
        // (layer 1 of the old transition) to the new one. A plain bitmap left by video mode also
        // takes the from-black path.
        if (!hasExisting) {
            val transition = TransitionDrawable(Array(2) { i ->
                when(i) {
                    0 -> ColorDrawable(Color.BLACK)
                    else -> newDrawable
                }
            })
            findViewById<ImageView>(R.id.blurCover).setImageDrawable(transition)
            transition.startTransition(300)
        } else {
            val oldTransition = findViewById<ImageView>(R.id.blurCover).drawable as TransitionDrawable
            val lastDrawable = oldTransition.getDrawable(1)

            val transition = TransitionDrawable(Array(2) {
                when (it) {
                    0 -> lastDrawable
                    else -> newDrawable
                }
            })
            findViewById<ImageView>(R.id.blurCover).setImageDrawable(transition)
            transition.startTransition(300)
        }
    }


    /*
       处理更新动态的视频部分
       初始化数据~包括对应状态展示
    */
    private fun initVideo(moment: Moment) {
        // Switches the layout to video mode, using url[0] as the stream and cover[0] as the
        // poster. Empty lists make these indexing calls throw.
        findViewById<PlayerView>(R.id.playerView).visibility = View.VISIBLE
        findViewById<ViewPager>(R.id.image_viewpager).visibility = View.GONE
        findViewById<QMUIRoundButton>(R.id.index).visibility = View.GONE
        findViewById<ImageView>(R.id.videoCover).visibility = View.VISIBLE

        findViewById<PlayerView>(R.id.playerView).resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
        findViewById<PlayerView>(R.id.playerView).player = player
        // Rebuilt on every bind and read through the caching factory.
        videoSource = ProgressiveMediaSource.Factory(cachedDataSourceFactory)
            .createMediaSource(Uri.parse(moment.url[0]))
        findViewById<PlayerView>(R.id.playerView).controllerAutoShow = false

        val posterUrl = moment.cover[0]
        imageLoader.load(posterUrl, findViewById(R.id.blurCover)) {
            val matrix = Matrix()
            // The matrix scales the bitmap to the cover's width and centres it vertically. For a
            // 1080x1920 cover and a 540x540 bitmap, the scale is 2, the scaled height is 1080, and
            // the offset is (1920-1080)/2 = 420.
            val scale = findViewById<ImageView>(R.id.videoCover).width * 1.0f / it.width
            matrix.setScale(scale, scale)
            matrix.postTranslate(0f, (findViewById<ImageView>(R.id.videoCover).height * 1.0f - it.height * findViewById<ImageView>(R.id.videoCover).width * 1.0f / it.width) / 2)
            findViewById<ImageView>(R.id.videoCover).imageMatrix = matrix
            findViewById<ImageView>(R.id.videoCover).scaleType = ImageView.ScaleType.MATRIX
            findViewById<ImageView>(R.id.videoCover).setImageBitmap(it)

            // The blurred poster replaces the plain one that the loader put into blurCover.
            val fastBlur = fastBlur(it, 0.1f, 10)
            fastBlur?.let {
                findViewById<ImageView>(R.id.blurCover).setImageBitmap(it)
            }
            findViewById<LoadingView>(R.id.loading).visibility = View.GONE
            findViewById<PlayerView>(R.id.playerView).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.playVideo).visibility = View.VISIBLE

            findViewById<ImageView>(R.id.playVideo).setDebounceClickListener {

                // Same gate as initVideo(), except that here an already granted global flag plays
                // directly instead of doing nothing.
                if (!isWifi(context) && !NetworkManager.isAllowPlayVideoNoWiFi() && !allowPlayVideoNoWiFi) {
                    val activity = EasyBuddyApp.getTopActivity()

                    if (activity != null) {
                        VideoPlayTipsDialog(activity) {
                                p -> if (p) {
                            callback.onUpdatePlayVideoNoWiFi() }

                            NetworkManager.setAllowPlayVideoNoWiFi(true)
                            findViewById<ImageView>(R.id.playVideo).visibility = View.GONE

                            player.prepare(videoSource)
                            player.playWhenReady = true
                        }.show()
                    }

                } else {
                    findViewById<ImageView>(R.id.playVideo).visibility = View.GONE
                    player.prepare(videoSource)
                    player.playWhenReady = true
                }
            }

            // On Wi-Fi or with the per-view permission, this only buffers. playWhenReady stays
            // false until the scroll handler or a tap sets it, so the cover remains visible until
            // then.
            if (isWifi(context) || allowPlayVideoNoWiFi) {
                findViewById<ImageView>(R.id.playVideo).visibility = View.GONE

                player.prepare(videoSource)
            }
        }
    }

    /**
     * Runs only when the follow icon holds an FollowIconDrawable. It grows the icon over 500 ms and
     * then hands off to hideFollowAnim. The end listener is still called though added after
     * start(), since the end comes on a later frame.
     */
    private fun followSuccAnim() {
        val current = findViewById<ImageView>(R.id.add_follow).drawable

        if (current is FollowIconDrawable) {
            current.startAnimation()

            val animatorSet = AnimatorSet()
            val animator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.add_follow), "scaleX", 1f, 1.5f)
            val animator2 = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.add_follow), "scaleY", 1f, 1.5f)

            animatorSet.apply {
                interpolator = DecelerateInterpolator()
                duration = 500L
                playTogether(animator, animator2)
                start()
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animation: Animator?) {
                        findViewById<ImageView>(R.id.add_follow)?.let {
                            //隐藏
                            hideFollowAnim()
                        }
                    }

                    override fun onAnimationStart(animation: Animator?) {

                    }

                    override fun onAnimationCancel(animation: Animator?) {

                    }
                    override fun onAnimationRepeat(animation: Animator?) {

                    }
                })
            }
        }
    }

    /**
     * Waits 500 ms, then shrinks the badge from 1.5 to 0 while fading it out, and ends with
     * INVISIBLE. initFollow restores scale and alpha on rebind.
     */
    fun hideFollowAnim() {

        val animatorSet = AnimatorSet()
        val animator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.add_follow), "scaleX", 1.5f, 0f)
        val animator2 = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.add_follow), "scaleY", 1.5f, 0f)
        val ofFloat = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.add_follow), "alpha", 1f, 0f)

        animatorSet.apply {
            interpolator = DecelerateInterpolator()
            duration = 500L
            playTogether(animator, animator2, ofFloat)
            startDelay = 500L
            start()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator?) {
                    findViewById<ImageView>(R.id.add_follow)?.let {
                        it.visibility = View.INVISIBLE
                    }
                }

                override fun onAnimationStart(animation: Animator?) {

                }

                override fun onAnimationCancel(animation: Animator?) {

                }
                override fun onAnimationRepeat(animation: Animator?) {

                }
            })
        }
    }

    interface DynamicOperatorCallback {
        fun onLikeClick(moment: Moment)

        fun onFollowClick(moment: Moment)

        fun onCommentClick(moment: Moment)

        fun onPageSelect(moment: Moment)

        fun onAvatarClick(user: MomentUser)

        fun onUnLikeClick(moment: Moment)

        /**
         * Returning true tells the view that the tap was consumed elsewhere, which skips
         * double-tap detection.
         */
        fun onLikeAnimLayoutClick(): Boolean

        fun onAtUserClick(userId: Int)

        fun onUpdatePlayVideoNoWiFi()

        /**
         * Called instead of playing while the guide preference is unset, and receives this view.
         */
        fun onVideoGuideShow(view: DynamicDetailView)
    }
}
