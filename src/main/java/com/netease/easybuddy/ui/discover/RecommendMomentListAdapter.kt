/*
 * Binds a paged list of moments to full-card view holders in a GalleryRecyclerView, showing either
 * an image pager or a looping ExoPlayer video per card, with a blurred backdrop taken from the
 * visible picture. PagedListAdapter diffs pages with MOMENT_COMPARATOR and calls onBindViewHolder,
 * which hands each Moment to ViewHolder.bind; bind fills the header, text, like and follow views
 * and wires taps back to the constructor callbacks. Each holder listens for its own attach and
 * detach: attaching builds or reuses a player and points it at the video, detaching pauses and
 * stops it. The adapter keeps every holder it creates so releasePlayers can free their players,
 * and updatePlayVideoNoWiFi sets a flag that holders check before preparing video in
 * initVideoPlayer and playVideo.
 */
package com.netease.easybuddy.ui.discover

import com.netease.easybuddy.util.onClick
import android.app.Activity
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.like.LikeButton
import com.like.OnLikeListener
import com.netease.easybuddy.R
import com.netease.easybuddy.model.Moment
import com.netease.easybuddy.repository.ConfigRepository
import com.netease.easybuddy.ui.discover.gallery.GalleryRecyclerView
import com.netease.easybuddy.util.CachedDataSourceFactory
import com.netease.easybuddy.util.ImageLoader
import com.netease.easybuddy.util.NetworkManager
import com.netease.easybuddy.util.dp2px
import com.netease.easybuddy.util.fastBlur
import com.netease.easybuddy.util.isWifi

/**
 * The callbacks carry user actions out to the host. likeCallback and onItemClickCallback return a
 * Boolean the holder acts on: a false like result turns the button back off, and a true item-click
 * result stops a delayed single tap from being scheduled. The other callbacks return nothing.
 */
class RecommendMomentListAdapter(
    val activity: Activity,
    val dataSourceFactory: CachedDataSourceFactory,
    val imageLoader: ImageLoader,
    val likeCallback: (View) -> Boolean,
    val addFollowCallback: (View) -> Unit,
    val clickAvatarCallback: (Moment) -> Unit,
    val onItemClickCallback: (View, Int, Boolean) -> Boolean,
    val atUserClickCallback: (Long) -> Unit,
    val videoReadyCallback: () -> Unit,
    val allowPlayVideoNoWiFiCallback: () -> Unit
) : PagedListAdapter<Moment, RecommendMomentListAdapter.ViewHolder>(MOMENT_COMPARATOR) {

    /**
     * Set when the adapter is attached to a recycler view. The as? cast leaves it null for any
     * other RecyclerView type, and every scrolledPosition check in the holders is then skipped, so
     * taps and video-ready reports go nowhere.
     */
    var galleryRecyclerView: GalleryRecyclerView? = null

    /**
     * Starts true, so videos are prepared on any network until updatePlayVideoNoWiFi(false) is
     * called.
     */
    private var allowPlayVideoNoWiFi = true

    /**
     * Every holder created by onCreateViewHolder; the list only grows, so releasePlayers reaches
     * players of holders that are off screen as well.
     */
    private var viewHolders = arrayListOf<ViewHolder>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.dynamic_card_item, parent, false)
        // Registering the holder here is what lets releasePlayers reach its player later.
        return ViewHolder(view).apply {
            viewHolders.add(this)
        }
    }

    /**
     * getItem may return null, for instance for a paging placeholder; bind then only re-registers
     * the attach listener.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Made public so callers outside the adapter can read a moment; a position at or beyond
     * itemCount yields null rather than reaching the paged list.
     */
    public override fun getItem(position: Int): Moment? {
        return if (position < itemCount)
            super.getItem(position) else null
    }

    /**
     * Releases the player of each created holder that has one, whether or not that holder is still
     * attached.
     */
    fun releasePlayers() {
        viewHolders.forEach {
            it.player?.release()
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        galleryRecyclerView = recyclerView as? GalleryRecyclerView
    }

    /**
     * Only stores the flag; holders read it the next time they attach or are asked to play, so a
     * player that is already prepared is not touched.
     */
    fun updatePlayVideoNoWiFi(isAllow: Boolean) {
        allowPlayVideoNoWiFi = isAllow
    }

    /**
     * One card holder that is also its own listener for attach state, pager page changes and
     * player events. It owns at most one ExoPlayer, built on the first attach of a video moment
     * and reused across rebinds.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnAttachStateChangeListener, ViewPager.OnPageChangeListener, Player.EventListener {
        val cover: ImageView = view.findViewById(R.id.imageView)
        private val blurImage: ImageView = view.findViewById(R.id.blurImageView)
        val avatar: ImageView = view.findViewById(R.id.avatar)
        val nickname: TextView = view.findViewById(R.id.nickname)
        val age: TextView = view.findViewById(R.id.age)
        val constellation: TextView = view.findViewById(R.id.constellation)
        val city: TextView = view.findViewById(R.id.city)
        val content: TextView = view.findViewById(R.id.content)
        val like: View = view.findViewById(R.id.click_like)
        val likeCount: TextView = view.findViewById(R.id.like_count)
        val likeButton: LikeButton = view.findViewById(R.id.likeButton)
        val imageCount: TextView = view.findViewById(R.id.image_count)
        val imageIndex: TextView = view.findViewById(R.id.image_index)
        val addFollow: ImageView = view.findViewById(R.id.add_follow)
        val bottom: View = view.findViewById(R.id.bottom)
        val loadingView: View = view.findViewById(R.id.loading)
        val tags: View = view.findViewById(R.id.tags)
        val playerView: PlayerView = view.findViewById(R.id.playerView)
        val officialIcon: View = view.findViewById(R.id.officialIcon)
        val imageViewPager: DiscoverViewPager = view.findViewById(R.id.imageViewPager)
        val likeAnimLayout: LikeLayout = view.findViewById(R.id.likeAnimLayout)
        val videoCover: ImageView = view.findViewById(R.id.videoCover)
        private val playVideo: ImageView = view.findViewById(R.id.playVideo)
        /**
         * The moment last bound; bind compares against it to tell a rebind of the same data from
         * new data.
         */
        var moment: Moment? = null
        /**
         * When true, bind skips the per-moment setup of media, text and spans and only refreshes
         * follow, like and tap handling.
         */
        private var isSameMoment = false

        /**
         * Does the full setup only when the moment differs from the one held, then always
         * refreshes follow and like state and re-registers the attach listener. The video itself
         * is prepared later, when the view attaches.
         */
        fun bind(moment: Moment?) {
            // Uses Moment equality, so a new page item equal to the old one counts as the same and
            // keeps its loaded media; binding null twice also counts as the same.
            if (this.moment != moment) {
                this.moment = moment
                isSameMoment = false
            } else {
                isSameMoment = true
            }
            if (moment != null) {
                if (!isSameMoment) {
                    if (ConfigRepository.isOfficialAccount(moment.user.id.toInt())) {
                        officialIcon.visibility = View.VISIBLE
                    } else {
                        officialIcon.visibility = View.GONE
                    }
                    // The loading view is tagged with the moment id so that a picture callback
                    // arriving after the holder was rebound can see it is stale and leave the new
                    // card's loading state alone.
                    loadingView.visibility = View.VISIBLE
                    loadingView.setTag(R.id.tag_inner_entity, moment.id)
                    // The bottom bar stays hidden and the cover shown until the first picture or
                    // the video cover has loaded.
                    bottom.visibility = View.INVISIBLE
                    cover.visibility = View.VISIBLE
                    cover.scaleType = ImageView.ScaleType.CENTER_CROP
                    // A null avatar URL falls back to the bundled default image instead of keeping
                    // the previous card's avatar.
                    if (moment.user.avatar != null) {
                        imageLoader.load(moment.user.avatar, avatar)
                    } else {
                        avatar.setImageResource(R.drawable.avatar_default)
                    }
                    nickname.text = moment.user.nickname
                    // Empty or null content hides the view; the text is still assigned so the
                    // hidden view holds no stale text from a recycled card.
                    if (TextUtils.isEmpty(moment.content)) {
                        content.visibility = View.GONE
                    } else {
                        content.visibility = View.VISIBLE
                    }
                    content.text = moment.content
                    // The span text is read back from the view so offsets apply to exactly the
                    // text just set; each mention's start and end must lie within it, since
                    // setSpan rejects offsets outside the text.
                    if (moment.atUsers != null && moment.atUsers.isNotEmpty()) {
                        val text = content.text
                        val ss = SpannableString(text)
                        // Each entry holds the user id and the start and end of the mention in the text.
                        moment.atUsers.forEach {
                            ss.setSpan(object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    atUserClickCallback(it[0])
                                }
                            }, it[1].toInt(), it[2].toInt(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            // LinkMovementMethod makes the text view route taps to its
                            // ClickableSpans; without it the mentions would not respond.
                            content.movementMethod = LinkMovementMethod.getInstance()
                        }
                        content.text = ss
                    }
                    // A null age shows a placeholder; otherwise the number is followed by a fixed
                    // suffix.
                    if (moment.user.age == null) {
                        age.text = "--"
                    } else {
                        age.text = "${moment.user.age}岁"
                    }
                    // Gender 0 and 1 pick the girl and boy badge resources; any other value sets
                    // nothing, so the view keeps whatever background and icon it already had.
                    when (moment.user.gender) {
                        0 -> {
                            age.setBackgroundResource(R.drawable.red_round_rect)
                            age.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_gender_girl, 0, 0, 0)
                        }
                        1 -> {
                            age.setBackgroundResource(R.drawable.blue_round_rect)
                            age.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_gender_boy, 0, 0, 0)
                        }
                    }
                    // Empty or missing location and zodiac hide their views; their old text is
                    // only replaced when a new value is present.
                    if (TextUtils.isEmpty(moment.user.locationText)) {
                        city.visibility = View.GONE
                    } else {
                        city.visibility = View.VISIBLE
                        city.text = moment.user.locationText
                    }
                    if (TextUtils.isEmpty(moment.user.zodiac)) {
                        constellation.visibility = View.GONE
                    } else {
                        constellation.visibility = View.VISIBLE
                        constellation.text = moment.user.zodiac
                    }


                    // The lambda captures this moment; binding a different moment replaces the
                    // listener, so the avatar always reports the moment currently shown.
                    avatar.onClick {
                        clickAvatarCallback(moment)
                    }
                    // The index label starts fully transparent on every new bind.
                    imageIndex.alpha = 0f
                    // Type 1 shows pictures in the pager and type 2 a video; any other type only
                    // gets the header, text, like and follow views filled in.
                    if (moment.type == 1) {
                        // Picture cards drop the like layout's click handling, since a recycled
                        // video card may have set it; taps reach the pager adapter's lambda
                        // instead.
                        likeAnimLayout.setOnClickListener(null)
                        likeAnimLayout.isClickable = false
                        // For example three URLs show a count of 3 and an index of 1/3; a single
                        // picture hides both labels.
                        if (moment.url.size > 1) {
                            imageCount.text = moment.url.size.toString()
                            imageIndex.text = "1/${moment.url.size}"
                            imageCount.visibility = View.VISIBLE
                            imageIndex.visibility = View.VISIBLE
                        } else {
                            imageCount.text = ""
                            imageIndex.text = ""
                            imageCount.visibility = View.GONE
                            imageIndex.visibility = View.GONE
                        }
                        imageViewPager.visibility = View.VISIBLE
                        // 24 dp between pages, converted to pixels for the current device.
                        imageViewPager.pageMargin = itemView.context.dp2px(24)
                        imageViewPager.setEnableScroll(false)
                        // The first lambda applies the tap rule: only for the card at
                        // scrolledPosition, onItemClickCallback is first asked with true, and if
                        // it declines and the previous tap is over 500 ms old, a single tap is
                        // posted to run 500 ms later so a second tap can still cancel it.
                        imageViewPager.adapter = ImagePagerAdapter(imageLoader, moment.url, {
                            val clickTime = System.currentTimeMillis()
                            galleryRecyclerView?.let {
                                if (it.scrolledPosition == it.getPosition(itemView)) {
                                    // Taps at 1000 ms and 1300 ms: the first posts itemClick to
                                    // run at 1500 ms, the second is only 300 ms after it and posts
                                    // nothing.
                                    if (!onItemClickCallback(itemView, it.scrolledPosition, true)
                                        && clickTime - lastClickTime > doubleTapTimeOut) {
                                        itemView.postDelayed(itemClick, doubleTapTimeOut.toLong())
                                    }
                                }
                            }
                            // Updated even when nothing was scheduled, so a burst of rapid taps
                            // keeps each one from scheduling a single tap.
                            lastClickTime = clickTime
                        }, { drawable, position ->
                            switchBlurCover(drawable, position)
                            // as the video cover's load does, once this moment's picture is in
                            if (loadingView.getTag(R.id.tag_inner_entity) == moment.id) {
                                loadingView.visibility = View.GONE
                                cover.visibility = View.INVISIBLE
                                bottom.visibility = View.VISIBLE
                            }
                        })
                        // Removing before adding keeps a single registration when the holder is
                        // rebound to another picture moment; the listener updates the index label
                        // and the blur backdrop.
                        imageViewPager.removeOnPageChangeListener(this)
                        imageViewPager.addOnPageChangeListener(this)
                        // Video views are hidden because a recycled holder may have shown a video
                        // before.
                        playerView.visibility = View.GONE
                        videoCover.visibility = View.GONE
                        playVideo.visibility = View.GONE
                    } else if (moment.type == 2) {
                        // Video cards hide the pager and both image labels; the play icon stays
                        // hidden until the cover has loaded.
                        imageViewPager.visibility = View.GONE
                        playerView.visibility = View.VISIBLE
                        imageCount.text = ""
                        imageIndex.text = ""
                        imageIndex.visibility = View.GONE
                        imageCount.visibility = View.GONE
                        playVideo.visibility = View.GONE
                        videoCover.visibility = View.VISIBLE
                        // The old bitmap is cleared and the view tagged with this moment's id
                        // before the asynchronous load, so a late result for an earlier moment is
                        // dropped by the id check inside the callback. The load expects at least
                        // one cover URL.
                        videoCover.setImageDrawable(null)
                        videoCover.setTag(R.id.tag_inner_entity, moment.id)
                        imageLoader.load(moment.cover[0], videoCover) {
                            // The tag was set to moment.id just above, so the cast reads back a
                            // Long.
                            val cached = videoCover.getTag(R.id.tag_inner_entity) as Long
                            if (cached != moment.id) {
                                return@load
                            }
                            // Scale the cover to the view width and center it vertically.
                            val matrix = Matrix()
                            // Example: a 1080-wide view and a 540x960 bitmap give scale 2.0, so
                            // the scaled height is 1920; with a 1600-high view dy = (1600 - 1920)
                            // / 2 = -160, shifting the image up so its middle shows.
                            matrix.setScale(videoCover.width * 1.0f / it.width, videoCover.width * 1.0f / it.width)
                            val dy = (videoCover.height - it.height * videoCover.width * 1.0f / it.width) / 2
                            matrix.postTranslate(0f, dy)
                            videoCover.imageMatrix = matrix
                            videoCover.scaleType = ImageView.ScaleType.MATRIX
                            videoCover.setImageBitmap(it)

                            // The blurred copy of the cover fades in over 300 ms from a
                            // transparent first layer.
                            val blurBitmap = fastBlur(it, 0.1f, 10)
                            val drawables = arrayOfNulls<Drawable>(2)
                            for (index in drawables.indices) {
                                val drawable = if (index == 0) {
                                    ColorDrawable(Color.TRANSPARENT)
                                } else {
                                    BitmapDrawable(itemView.resources, blurBitmap)
                                }
                                drawables[index] = drawable
                            }
                            val transitionDrawable = TransitionDrawable(drawables)
                            blurImage.setImageDrawable(transitionDrawable)
                            transitionDrawable.startTransition(300)

                            // Reveals the card once the cover is in. playVideo takes videoCover's
                            // visibility, so the play icon stays hidden if the player already
                            // reached ready-and-playing and hid the cover.
                            loadingView.visibility = View.GONE
                            cover.visibility = View.INVISIBLE
                            bottom.visibility = View.VISIBLE
                            playVideo.visibility = videoCover.visibility
                        }
                        // Video cards take taps on the whole like layout, with the same single-tap
                        // scheduling as the pager lambda for pictures.
                        likeAnimLayout.setOnClickListener {
                            val clickTime = System.currentTimeMillis()
                            galleryRecyclerView?.let {
                                if (it.scrolledPosition == it.getPosition(itemView)) {
                                    if (!onItemClickCallback(itemView, it.scrolledPosition, true)
                                        && clickTime - lastClickTime > doubleTapTimeOut) {
                                        itemView.postDelayed(itemClick, doubleTapTimeOut.toLong())
                                    }
                                }
                            }
                            lastClickTime = clickTime
                        }
                        // Off WiFi and without NetworkManager's permission, a dialog is shown
                        // first; when it calls back with true the host is told, and in either case
                        // the permission is then stored and the video starts. This path checks
                        // NetworkManager, not the adapter's own flag.
                        playVideo.onClick {
                            if (!isWifi(activity.applicationContext) && !NetworkManager.isAllowPlayVideoNoWiFi()) {
                                VideoPlayTipsDialog(activity) {
                                    if (it) {
                                        allowPlayVideoNoWiFiCallback()
                                    }
                                    NetworkManager.setAllowPlayVideoNoWiFi(true)
                                    playVideo.visibility = View.GONE
                                    // videoSource is set by initVideoPlayer on attach, so this
                                    // relies on the holder having been attached as a video card
                                    // first.
                                    loadVideo(videoSource)
                                    player?.playWhenReady = true
                                }.show()
                            } else {
                                playVideo.visibility = View.GONE
                                loadVideo(videoSource)
                                player?.playWhenReady = true
                            }

                        }
                    }
                }
                // Runs on every bind, including same-moment rebinds, so follow and like state
                // update without reloading media. Relationship values 1, 3 and 4 hide the follow
                // button; any other value restores its icon, full alpha and scale, and a null
                // relationship leaves the button as it was.
                moment.user.relationship?.let { relationship ->
                    when (relationship) {
                        1, 3, 4 -> {
                            addFollow.visibility = View.INVISIBLE
                        }
                        else -> {
                            val strokeWidth = itemView.context.dp2px(2)
                            addFollow.setImageDrawable(FollowIconDrawable(strokeWidth, Color.WHITE, Color.WHITE))
                            addFollow.visibility = View.VISIBLE
                            addFollow.alpha = 1f
                            addFollow.scaleX = 1f
                            addFollow.scaleY = 1f
                        }
                    }
                }
                addFollow.onClick {
                    addFollowCallback(itemView)
                }
                moment.liked?.let {
                    likeCount.isSelected = it
                    likeButton.setLiked(it)
                }
                // The like area forwards to the LikeButton so one listener handles both.
                like.onClick {
                    likeButton.performClick()
                }
                // A refused like (likeCallback returns false) turns the button back off; an unlike
                // ignores the result.
                likeButton.setOnLikeListener(object : OnLikeListener {
                    override fun liked(button: LikeButton?) {
                        if (!likeCallback(itemView)) {
                            likeButton.setLiked(false)
                        }
                    }

                    override fun unLiked(button: LikeButton?) {
                        likeCallback(itemView)
                    }
                })
                // likeCount is a string; exactly "0" shows a fixed label instead of the number.
                if (TextUtils.equals(moment.likeCount, "0")) {
                    likeCount.text = "点赞"
                } else {
                    likeCount.text = moment.likeCount
                }
                // A second tap within the timeout and the slop counts as a double tap and likes the moment.
                likeAnimLayout.setOnLikeListener {
                    val clickTime = System.currentTimeMillis()
                    var result = false
                    val moveX = Math.abs(it.x - lastDownX)
                    val moveY = Math.abs(it.y - lastDownY)
                    val slop = ViewConfiguration.get(itemView.context).scaledDoubleTapSlop
                    // The listener returns true only for a second tap inside the window and the
                    // slop; such a tap likes an unliked moment and never unlikes a liked one.
                    if (clickTime - lastClickTime < doubleTapTimeOut) {
                        // The pending single tap is cancelled even when the second tap moved too
                        // far, so that pair yields neither an item click nor a like.
                        itemView.removeCallbacks(itemClick)
                        if (moveX < slop && moveY < slop) {
                            if (!likeButton.isLiked) {
                                likeButton.performClick()
                            }
                            result = true
                        }
                        // The position is stored in both branches, so each tap becomes the
                        // reference point for the next one.
                        lastDownX = it.x
                        lastDownY = it.y
                    } else {
                        lastDownX = it.x
                        lastDownY = it.y
                    }
                    result
                }
            }
            // Removing before adding keeps exactly one attach listener per holder across rebinds.
            itemView.removeOnAttachStateChangeListener(this)
            itemView.addOnAttachStateChangeListener(this)
        }

        /**
         * -1 means no tap yet: any real time minus -1 exceeds the 500 ms window, so the first tap
         * is never taken as a second.
         */
        private var lastClickTime = -1L
        private var lastDownX = 0f
        private var lastDownY = 0f
        /**
         * Milliseconds, used both as the double-tap window and as the delay before a single tap
         * fires.
         */
        private val doubleTapTimeOut = 500

        /**
         * Posted after a tap and cancelled by a second one; when it runs it reports a single tap
         * (false) only if this card is still at scrolledPosition.
         */
        private val itemClick = Runnable {
            galleryRecyclerView?.let {
                if (it.scrolledPosition == it.getPosition(itemView)) {
                    onItemClickCallback(itemView, it.scrolledPosition, false)
                }
            }
        }

        /**
         * Re-applies follow and like state from the moment already held, for callers that changed
         * its fields without a new bind, using the same rules as bind; nothing happens when no
         * moment is bound.
         */
        fun refreshView() {
            moment?.let {
                moment!!.user.relationship?.let { relationship ->
                    when (relationship) {
                        1, 3, 4 -> {
                            addFollow.visibility = View.INVISIBLE
                        }
                        else -> {
                            addFollow.visibility = View.VISIBLE
                            addFollow.alpha = 1f
                            addFollow.scaleX = 1f
                            addFollow.scaleY = 1f
                            val strokeWidth = itemView.context.dp2px(2)
                            addFollow.setImageDrawable(FollowIconDrawable(strokeWidth, Color.WHITE, Color.WHITE))
                        }
                    }
                }
                moment!!.liked?.let {
                    likeCount.isSelected = it
                    likeButton.setLiked(it)
                }
                if (TextUtils.equals(moment!!.likeCount, "0")) {
                    likeCount.text = "点赞"
                } else {
                    likeCount.text = moment!!.likeCount
                }
            }
        }

        /**
         * Unbound and non-video holders ignore the call. Pausing only shows the play icon once
         * loading has finished.
         */
        fun playVideo(play: Boolean) {
            if (moment == null || moment!!.type != 2)
                return
            if (play) {
                // Off WiFi with the adapter flag off, the dialog is shown only if NetworkManager
                // has not yet allowed mobile playback.
                if (!isWifi(activity.applicationContext) && !allowPlayVideoNoWiFi) {
                    if (!NetworkManager.isAllowPlayVideoNoWiFi()) {
                        VideoPlayTipsDialog(activity) {
                            if (it) {
                                allowPlayVideoNoWiFiCallback()
                            }
                            NetworkManager.setAllowPlayVideoNoWiFi(true)
                            playVideo.visibility = View.GONE
                            loadVideo(videoSource)
                            player?.playWhenReady = true
                        }.show()
                    }
                    // This return also skips playWhenReady, so off WiFi with NetworkManager's
                    // permission already given, the player is left as it is.
                    return
                } else {
                    playVideo.visibility = View.GONE
                    // loadVideo prepares the source again from its start, so each play request
                    // through here restarts the video.
                    loadVideo(videoSource)
                }
            } else {
                if (loadingView.visibility == View.GONE) {
                    playVideo.visibility = View.VISIBLE
                }
            }
            player?.playWhenReady = play
        }

        /**
         * Pauses, then stops with reset, which drops the prepared source, so the next attach has
         * to prepare it again.
         */
        override fun onViewDetachedFromWindow(v: View?) {
            playVideo(false)
            player?.stop(true)
        }

        /**
         * Each attach of a video card points the player at the first URL, which must exist;
         * picture cards need nothing here.
         */
        override fun onViewAttachedToWindow(v: View?) {
            if (moment == null)
                return
            when (moment!!.type) {
                2 -> initVideoPlayer(playerView, moment!!.url[0])
                else -> {
                }
            }
        }

        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        /**
         * Reuses the pager adapter's loaded drawable for this page, if there is one, for the blur.
         * The label is 1-based: page index 1 of 5 shows 2/5.
         */
        override fun onPageSelected(position: Int) {
            val adapter = imageViewPager.adapter as? ImagePagerAdapter
            val drawable = adapter?.drawables?.get(position)

            drawable?.let {
                switchBlurCover(it, position)
            }

            moment?.let {
                imageIndex.text = "${position + 1}/${it.url.size}"
            }
        }

        /**
         * Drawables for pages other than the current one are ignored, so late loads of
         * neighbouring pages cannot replace the backdrop. If a TransitionDrawable is already
         * shown, its second layer, the previous blur, becomes the start of a 300 ms crossfade to
         * the new blur; otherwise the fade starts from black. A drawable that is not a bitmap, or
         * a null blur result, leaves the backdrop unchanged.
         */
        private fun switchBlurCover(drawable: Drawable, position: Int) {
            if (position != imageViewPager.currentItem) {
                return
            }
            if (drawable is BitmapDrawable && drawable.bitmap != null) {
                val blurBitmap = fastBlur(drawable.bitmap, 0.1f, 10)
                if (blurBitmap != null) {
                    val blurDrawable = BitmapDrawable(blurImage.resources, blurBitmap)
                    if (blurImage.drawable is TransitionDrawable) {
                        val current = (blurImage.drawable as TransitionDrawable).getDrawable(1)
                        val drawables = arrayOfNulls<Drawable>(2)
                        for (index in drawables.indices) {
                            val d = if (index == 0) {
                                current
                            } else {
                                blurDrawable
                            }
                            drawables[index] = d
                        }
                        val transitionDrawable = TransitionDrawable(drawables)
                        blurImage.setImageDrawable(transitionDrawable)
                        transitionDrawable.startTransition(300)
                    } else {
                        val drawables = arrayOfNulls<Drawable>(2)
                        for (index in drawables.indices) {
                            val d = if (index == 0) {
                                ColorDrawable(Color.BLACK)
                            } else {
                                blurDrawable
                            }
                            drawables[index] = d
                        }
                        val transitionDrawable = TransitionDrawable(drawables)
                        blurImage.setImageDrawable(transitionDrawable)
                        transitionDrawable.startTransition(300)
                    }
                }
            }
        }

        /**
         * The Player.EventListener callbacks from here on, apart from onPlayerStateChanged, are
         * left empty.
         */
        override fun onSeekProcessed() {

        }

        override fun onPlayerError(error: ExoPlaybackException) {
        }

        override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {
        }

        override fun onTimelineChanged(timeline: Timeline, reason: Int) {

        }

        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
        }

        override fun onLoadingChanged(isLoading: Boolean) {
        }

        override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
        }

        override fun onRepeatModeChanged(repeatMode: Int) {

        }

        /**
         * Only STATE_READY is handled: ready and playing hides the covers, play icon and loading
         * view; ready but paused brings the video cover back and shows the play icon once loading
         * is over. Other states leave the views as they are.
         */
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            when(playbackState) {
                ExoPlayer.STATE_READY -> {
                    if (playWhenReady) {
                        videoCover.visibility = View.GONE
                        cover.visibility = View.GONE
                        playVideo.visibility = View.GONE
                        loadingView.visibility = View.GONE
                    } else {
                        videoCover.visibility = View.VISIBLE
                        if (loadingView.visibility == View.GONE) {
                          playVideo.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }

        override fun onPositionDiscontinuity(reason: Int) {

        }

        /**
         * Assigned on every initVideoPlayer call; reading it before the first video attach throws.
         */
        private lateinit var videoSource: ProgressiveMediaSource
        /**
         * Built once per holder and kept across rebinds; public so the adapter can release it.
         */
        var player: ExoPlayer? = null

        /**
         * The first call builds the player with extension renderers enabled and adaptive track
         * selection, attaches it to the view, sets it to loop and registers this holder for its
         * events; later calls only build a new source for the given URL.
         */
        private fun initVideoPlayer(playerView: PlayerView, videoUrl: String) {
            if (player == null) {
                val bandwidthMeter = DefaultBandwidthMeter()
                val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory()
                val trackSelector = DefaultTrackSelector(videoTrackSelectionFactory)
                player = SimpleExoPlayer.Builder(itemView.context, DefaultRenderersFactory(itemView.context, DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)).setTrackSelector(trackSelector).build()
                playerView.player = player
                videoSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(videoUrl))
                // Fixed width: the view keeps its width and sizes its height from the video's
                // aspect ratio.
                playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
                player?.repeatMode = Player.REPEAT_MODE_ALL
                player?.addListener(this)
                // Playback controls are not shown on their own when playback starts, pauses or
                // ends.
                playerView.controllerAutoShow = false
            } else {
                videoSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(videoUrl))
            }

            // The condition reduces to WiFi being up or the flag being on. With the flag off on
            // mobile data nothing is prepared here; playVideo or the play icon prepares it later.
            if (!allowPlayVideoNoWiFi && isWifi(activity.applicationContext)
                || allowPlayVideoNoWiFi) {
                loadVideo(videoSource)
            }

            // The host is told the video is ready only for the card at scrolledPosition, even when
            // no source was prepared above.
            galleryRecyclerView?.let {
                val currentPosition = it.getPosition(itemView)
                if (currentPosition == it.scrolledPosition) {
                    videoReadyCallback()
                }
            }
        }

        /**
         * resetPosition true and resetState false: each call starts from the default position
         * while the player keeps its other state.
         */
        private fun loadVideo(mediaSource: ProgressiveMediaSource) {
            player?.prepare(mediaSource, true, false)
        }
    }

    /**
     * The comparator is shared by all instances and passed to the PagedListAdapter constructor.
     */
    companion object {
        /**
         * Items match by id; contents use equality, so a moment with changed content is updated in place.
         */
        val MOMENT_COMPARATOR = object : DiffUtil.ItemCallback<Moment>() {
            override fun areItemsTheSame(oldItem: Moment, newItem: Moment): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: Moment, newItem: Moment): Boolean {
                return oldItem == newItem
            }
        }
    }
}
