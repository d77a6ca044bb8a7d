/*
 * Shows a user profile screen whose data comes from an EditMyInfoViewModel shared at activity
 * scope. onActivityCreated sizes the media pager, installs CoordinatorLayout behaviors once the
 * toolbar is laid out, and observes userDetail; each successful load fills the header, gifts,
 * unlock tasks, game skills and a media pager of video and photos. Fullscreen events from the view
 * model animate the pager's aspect ratio between its preview and full-screen values, and back
 * presses leave fullscreen first. Screens opened with request codes 1, 2 and 3 set
 * refreshUserDetailAction when they return, which reloads the profile and reruns the whole
 * population path.
 */
package com.netease.easybuddy.ui.my

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.graphics.TypefaceCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager

import com.android.example.github.AppExecutors
import com.netease.easybuddy.R
import com.netease.easybuddy.model.GoodAtGame
import com.netease.easybuddy.model.ReceivedGift
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.model.UserDetail
import com.netease.easybuddy.repository.ConfigRepository
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.ui.buddy.adapter.GameSkillPagerAdapter
import com.netease.easybuddy.ui.buddy.adapter.GiftListAdapter
import com.netease.easybuddy.ui.chatroom.GiftWallActivity
import com.netease.easybuddy.ui.my.adapter.MediaInfo
import com.netease.easybuddy.ui.my.adapter.MediaPagerAdapter
import com.netease.easybuddy.ui.my.adapter.TaskListAdapter
import com.netease.easybuddy.util.PreferenceHelper
import com.netease.easybuddy.util.onPreDraw as afterLayout
import com.netease.easybuddy.util.dp2px
import com.netease.easybuddy.util.fastBlur
import com.netease.easybuddy.util.getNavigatorBarHeight
import com.netease.easybuddy.util.onClick as setThrottledClickListener
import com.netease.easybuddy.widget.Position
import com.netease.easybuddy.widget.TipsWidget
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_my_info.*

class MyInfoFragment : BaseFragment() {

    companion object {
        fun newInstance() = MyInfoFragment()
    }

    // Obtained in onActivityCreated from the host activity's scope, so other code in that activity
    // that asks for the same type gets this instance; it must not be touched before
    // onActivityCreated.
    lateinit var viewModel: EditMyInfoViewModel

    // Flipped only in the onAnimationEnd callbacks, so a back press while the enter animation is
    // still running is not consumed.
    private var isFullscreen: Boolean = false

    // The list last given to setMediaList; getImageIndex dereferences it with !!, so page-change
    // callbacks rely on setMediaList having run first.
    private var mediaList: ArrayList<MediaInfo>? = null
    // Number of type 1 entries in mediaList, used as the denominator of the page counter.
    private var imageCount: Int = 0

    // Stays null until the toolbar's after-layout callback runs, and populateUserInfo calls it
    // with ?., so a user type that arrives earlier is not passed on.
    private var toolbarBehavior: ToolbarBehavior? = null
    // Set on the first SUCCESS so that later LOADING states from refreshes keep the current
    // content instead of showing the spinner again.
    private var isInited = false

    @Inject
    lateinit var appExecutors: AppExecutors

    lateinit var taskListAdapter: TaskListAdapter

    lateinit var mediaPagerAdapter: MediaPagerAdapter

    // -1 means no price is known; the unlock-task click handler ignores unset tasks while it holds
    // that value.
    private var mLowestPrice = -1

    // Width-to-height ratio of the media pager in preview mode; calculateMediaDimensionRatio
    // replaces the default before the view model is read, and both fullscreen animations start or
    // end at it.
    private var mediaDimensionRatio = 0.7f

    // Kept so setMediaList can detach the previous listener before adding a new one; without this
    // each refresh would stack another listener on the same pager.
    private var mediaPageChangeListener: ViewPager.OnPageChangeListener? = null

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_my_info, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs before layout so the pager's first measure already uses the computed ratio.
        calculateMediaDimensionRatio()
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory)[EditMyInfoViewModel::class.java]
        // Waits for layout because the behaviors below need the measured heights of the toolbar,
        // pager and root view.
        toolbar.afterLayout(false) {
            val layoutParams = toolbar.layoutParams as CoordinatorLayout.LayoutParams
            toolbarBehavior = ToolbarBehavior(activity!!)
            layoutParams.behavior = toolbarBehavior

            val scrollViewLayoutParams = scrollView.layoutParams as CoordinatorLayout.LayoutParams
            // The scroll behavior gets the pager height minus 18dp and the toolbar height; both
            // fullscreen animations rebuild this behavior with the same formula on each frame.
            scrollViewLayoutParams.behavior = ScrollViewBehavior(activity!!, viewPager.height - activity!!.dp2px(18), toolbar.height)
            // Makes the scroll view fill whatever the fragment height leaves below the toolbar.
            scrollViewLayoutParams.height = view!!.height - toolbar.height
            scrollView.requestLayout()

            (header.layoutParams as CoordinatorLayout.LayoutParams).behavior = HeaderBehavior()
        }
        actionBack.setOnClickListener {
            activity?.onBackPressed()
        }
        actionEdit.setOnClickListener {
            // Request code 3 is one of the codes onActivityResult answers with a refresh.
            startActivityForResult(Intent(activity!!, EditMyInfoActivity::class.java), 3)
        }
        // Must run before the observer is registered, because the SUCCESS branch submits to
        // taskListAdapter, which is lateinit.
        initUnlockTasks()
        viewModel.userDetail.observe(this, Observer {
            when (it?.status) {
                Status.SUCCESS -> {
                    isInited = true
                    loading.visibility = View.GONE
                    it?.data?.let { userDetail ->
                        populateUserInfo(userDetail)
                        populateGiftList(userDetail.id, userDetail.gifts)
                        // Only when userType isn't 1 are the unlock tasks, game skills and task
                        // tip shown.
                        if (userDetail.userType != 1) {
                            unlockTasksGroup.visibility = View.VISIBLE
                            taskListAdapter.submitList(userDetail.tasks)
                            if (userDetail.goodAtGames != null) {
                                populateGameSkills(userDetail.goodAtGames)
                            }
                            view?.post {
                                Handler().post {
                                    activity?.let { context ->
                                        // 刚开始显示的时候布局可能还没完成，需要加个delay
                                        if (!PreferenceHelper.get(context, "task_tip_viewed", false)) {
                                            TipsWidget.show(context, tipContainer, unlockTitle, Html.fromHtml(getString(R.string.unlock_task_explain)), Position.RIGHT)
                                            PreferenceHelper.put(context, "task_tip_viewed", true)
                                        }
                                    }
                                }
                            }
                        }
                        // Order is video first, then every photo, or the cover only when photos is
                        // null or empty. Example: a video and three photos give [video, p1, p2,
                        // p3]; no video and no photos but a cover give [cover].
                        val data = ArrayList<MediaInfo>()
                        userDetail.video?.let {
                            data.add(MediaInfo(2, it))
                        }
                        if (userDetail.photos.isNullOrEmpty()) {
                            userDetail.cover?.let {
                                data.add(MediaInfo(1, it))
                            }
                        } else {
                            userDetail.photos?.forEach {
                                data.add(MediaInfo(1, it))
                            }
                        }
                        setMediaList(data)
                    }
                }
                Status.ERROR -> {
                    loading.visibility = View.GONE
                    toast(it?.message.toString())
                }
                Status.LOADING -> {
                    // After the first success, refresh loads leave the spinner hidden.
                    if (!isInited) {
                        loading.visibility = View.VISIBLE
                    }
                }
            }

        })
        viewModel.enterFullscreenEvent.observe(this, Observer { enterFullscreen() })
        viewModel.exitFullscreenEvent.observe(this, Observer { exitFullscreen() })
        // Setting this value is what starts the load whose result the userDetail observer
        // receives.
        viewModel.refreshUserDetailAction.value = true
    }

    private fun calculateMediaDimensionRatio() {
        // 预览容器高度为除去navigation bar后屏幕高度的80%
        mediaDimensionRatio = resources.displayMetrics.widthPixels * 1.0f / ((resources.displayMetrics.heightPixels - getNavigatorBarHeight(activity!!)) * 0.8f)
        val layoutParams = viewPager.layoutParams as ConstraintLayout.LayoutParams
        // ConstraintLayout reads dimensionRatio as a "width:height" string, hence the ":1" suffix.
        layoutParams.dimensionRatio = "$mediaDimensionRatio:1"
    }

    private fun enterFullscreen() {
        // Ends with the counter centred horizontally in the header. Example: header width 1080,
        // counter width 100 and left 900 give (980 / 2) − 900 = −410.
        val translateAnimatorX = ObjectAnimator.ofFloat(pageNumber, "translationX", 0F, (header.width - pageNumber.width) / 2f - pageNumber.left)
        translateAnimatorX.duration = 300
        translateAnimatorX.interpolator = LinearInterpolator()
        // Moves the counter down by its bottom margin less 13dp.
        val translateAnimatorY = ObjectAnimator.ofFloat(pageNumber, "translationY", 0F, (pageNumber.layoutParams as ConstraintLayout.LayoutParams).bottomMargin - activity!!.dp2px(13) * 1f)
        translateAnimatorY.duration = 300
        translateAnimatorY.interpolator = LinearInterpolator()
        val animatorSet = AnimatorSet()
        val layoutParams = viewPager.layoutParams as ConstraintLayout.LayoutParams
        // Animates from the preview ratio to screen width over fragment height, so the pager ends
        // up filling the fragment.
        val dimensionRatioAnimator = ValueAnimator.ofFloat(mediaDimensionRatio, resources.displayMetrics.widthPixels * 1f / (view!!.height))
        dimensionRatioAnimator.interpolator = LinearInterpolator()
        dimensionRatioAnimator.duration = 300
        dimensionRatioAnimator.addUpdateListener {
            // Skips the frame if the synthetic view lookup returns null, as it can once the view
            // is gone during the 300ms run.
            if (viewPager == null) {
                return@addUpdateListener
            }
            // The content below fades out as the pager grows.
            scrollView.alpha = 1 - it.animatedFraction
            layoutParams.dimensionRatio = "${it.animatedValue as Float}:1"
            viewPager.layoutParams = layoutParams
            val lyParams = scrollView.layoutParams as CoordinatorLayout.LayoutParams
            // The pager's current height is its width divided by the ratio being animated, so the
            // scroll content keeps following the pager's bottom edge.
            lyParams.behavior = ScrollViewBehavior(activity!!, (viewPager.width / it.animatedValue as Float).toInt() - activity!!.dp2px(18), toolbar.height)
            scrollView.requestLayout()
        }
        dimensionRatioAnimator.addUpdateListener {
            if (pageNumber == null) {
                return@addUpdateListener
            }
            // Text grows from 10 to 14 in step with the animation.
            pageNumber.setTextSize(10 + 4 * it.animatedFraction)
        }
        dimensionRatioAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator?) {
                if (pageNumber == null) {
                    return
                }
                // Publishes the state only after the animation finishes, matching isFullscreen.
                viewModel.fullscreenState.value = true
                isFullscreen = true
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }

        })
        // All three animators share a 300ms linear timing, so size, counter position and text size
        // stay in step.
        animatorSet.playTogether(dimensionRatioAnimator, translateAnimatorX, translateAnimatorY)
        animatorSet.start()
    }

    // Reverses enterFullscreen, starting the counter from its current translation so it returns to
    // rest from any point; called from exitFullscreenEvent and from handleBackPressed.
    fun exitFullscreen() {
        val translateAnimatorX = ObjectAnimator.ofFloat(pageNumber, "translationX", pageNumber.translationX, 0F)
        translateAnimatorX.duration = 300
        translateAnimatorX.interpolator = LinearInterpolator()
        val translateAnimatorY = ObjectAnimator.ofFloat(pageNumber, "translationY", pageNumber.translationY, 0F)
        translateAnimatorY.duration = 300
        translateAnimatorY.interpolator = LinearInterpolator()
        val animatorSet = AnimatorSet()
        val layoutParams = viewPager.layoutParams as ConstraintLayout.LayoutParams
        // Runs from the full-screen ratio back to mediaDimensionRatio, the reverse of
        // enterFullscreen's range.
        val dimensionRatioAnimator = ValueAnimator.ofFloat(resources.displayMetrics.widthPixels * 1f / (view!!.height), mediaDimensionRatio)
        dimensionRatioAnimator.interpolator = LinearInterpolator()
        dimensionRatioAnimator.duration = 300
        dimensionRatioAnimator.addUpdateListener {
            if (viewPager == null) {
                return@addUpdateListener
            }
            // Fades the scroll content back in as the pager shrinks.
            scrollView.alpha = it.animatedFraction
            layoutParams.dimensionRatio = "${it.animatedValue as Float}:1"
            viewPager.layoutParams = layoutParams
            val lyParams = scrollView.layoutParams as CoordinatorLayout.LayoutParams
            lyParams.behavior = ScrollViewBehavior(activity!!, (viewPager.width / it.animatedValue as Float).toInt() - activity!!.dp2px(18), toolbar.height)
            scrollView.requestLayout()
        }
        dimensionRatioAnimator.addUpdateListener {
            if (pageNumber == null) {
                return@addUpdateListener
            }
            // Text shrinks from 14 back to 10.
            pageNumber.setTextSize(14 - 4 * it.animatedFraction)
        }
        dimensionRatioAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator?) {
                if (pageNumber == null) {
                    return
                }
                viewModel.fullscreenState.value = false
                isFullscreen = false
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }

        })
        animatorSet.playTogether(dimensionRatioAnimator, translateAnimatorX, translateAnimatorY)
        animatorSet.start()
    }

    // Receives loaded page drawables both from the adapter callback and from onPageSelected;
    // drawables for pages that aren't current are dropped, so only the visible page drives the
    // background.
    fun switchBlurCover(drawable: Drawable, position: Int) {
        if (position != viewPager.currentItem) {
            return
        }
        val bm = (drawable as? BitmapDrawable)?.bitmap
        // Only bitmap drawables with a live bitmap can be blurred; anything else leaves the
        // background as it is.
        if (bm != null && !bm.isRecycled) {
            val bitmap = fastBlur(bm, 0.1f, 10)
            if (bitmap != null) {
                val newDrawable = BitmapDrawable(blurCover.resources, bitmap)
                // Cross-fades from the end layer of the previous transition, so consecutive page
                // changes blend from the picture last shown; the first change fades in from black.
                if (blurCover.drawable is TransitionDrawable) {
                    val oldDrawable = (blurCover.drawable as TransitionDrawable).getDrawable(1)
                    val transitionDrawable = TransitionDrawable(arrayOf(oldDrawable, newDrawable))
                    blurCover.setImageDrawable(transitionDrawable)
                    transitionDrawable.startTransition(300)
                } else {
                    val transitionDrawable = TransitionDrawable(arrayOf(ColorDrawable(Color.BLACK), newDrawable))
                    blurCover.setImageDrawable(transitionDrawable)
                    transitionDrawable.startTransition(300)
                }
            }
        }
    }

    override fun handleBackPressed(): Boolean {

        // While fullscreen, a back press only starts the exit animation and is reported as
        // handled.
        if (isFullscreen) {
            exitFullscreen()
            return true
        }

        return false
    }

    override fun onPause() {
        super.onPause()
        // Stops the audio animation whenever the fragment leaves the foreground.
        playAudioAnim.stop()
    }

    private fun populateGiftList(userId: Int, gifts: List<ReceivedGift>) {
        if (activity == null) {
            return
        }
        // The gift wall is opened for the given user id through a throttled click listener.
        giftMore.setThrottledClickListener {
            GiftWallActivity.startActivity(activity!!, userId)
        }
        // A five-column grid; a new layout manager and adapter are set on every successful load.
        giftList.layoutManager = GridLayoutManager(activity!!, 5)
        giftList.adapter = GiftListAdapter(imageLoader, gifts)
    }

    private fun populateGameSkills(games: List<GoodAtGame>) {
        // Clicking a skill opens the edit screen with request code 2, which onActivityResult
        // answers with a refresh.
        val pagerAdapter = GameSkillPagerAdapter(imageLoader, games, true) {
            EditGoodAtGameActivity.start(this, it, 2)
        }
        gameSkillPager.adapter = pagerAdapter
        gameSkillTab.setViewPager(gameSkillPager)
        // Selects page 0 explicitly so the tab strip shows the first page as current when the
        // adapter is attached.
        gameSkillTab.onPageSelected(0)
        gameSkills.visibility = View.VISIBLE
    }

    private fun initUnlockTasks() {
        // Three cases on click: a task that isn't set opens SetUnlockTaskActivity with the lowest
        // price and request code 1, skipped while mLowestPrice is still −1; showType 3 does
        // nothing; any other task opens every task that has a url in fullscreen.
        taskListAdapter = TaskListAdapter(appExecutors, imageLoader, {
            if (it.isSetTask != true) {
                if (mLowestPrice == -1) {
                    return@TaskListAdapter
                }
                SetUnlockTaskActivity.start(this, it, mLowestPrice, 1)
            } else if (it.showType == 3) {
                // 不响应事件
            } else {
                val data = ArrayList<MediaInfo>()
                for (i in 0 until taskListAdapter.itemCount) {
                    val task = taskListAdapter.getItemAt(i)
                    // showType 1 maps to media type 1 and every other showType to 2; tasks with a
                    // null url are left out.
                    val type = when (task.showType) {
                        1 -> 1
                        else -> 2
                    }
                    task.url?.let { url ->
                        data.add(MediaInfo(type, url))
                    }
                }

                // Starts at the first entry whose url equals the clicked task's url; with no match
                // it starts at 0.
                var index = 0
                for (i in data.indices) {
                    if (data[i].url == it.url) {
                        index = i
                        break
                    }
                }

                FullscreenMediaActivity.start(activity!!, data, index)
            }
        })
        unlockTasks.layoutManager = LinearLayoutManager(activity)
        unlockTasks.adapter = taskListAdapter
        // Disables nested scrolling so the list moves with the enclosing scroll view instead of
        // scrolling on its own.
        ViewCompat.setNestedScrollingEnabled(unlockTasks, false)
    }

    // Counts type 1 entries up to and including index, giving a 1-based image number. Example: for
    // [video, img, img], index 0 gives 0 and index 2 gives 2; an index past the end gives the
    // total image count.
    private fun getImageIndex(index: Int): Int {
        var imageIndex = 0
        mediaList!!.forEachIndexed { i, element ->
            if (element.type == 1) {
                imageIndex++
            }
            if (i == index) {
                return imageIndex
            }
        }
        return imageIndex
    }

    // Rebuilds the pager for a new list: it recounts images, picks which tabs show, and swaps the
    // adapter and page listener.
    private fun setMediaList(list: ArrayList<MediaInfo>) {
        mediaList = list
        imageCount = 0
        var hasVideo = false
        list.forEach { mediaInfo ->
            if (mediaInfo.type == 1) {
                imageCount += 1
            }
            if (mediaInfo.type == 2) {
                hasVideo = true
            }
        }
        // Without a video the video and image tabs are hidden; the counter starts at "1/N" only
        // when there are at least two images, and otherwise its visibility is left as it was.
        if (!hasVideo) {
            actionImage.visibility = View.GONE
            actionVideo.visibility = View.GONE
            dividerVertical.visibility = View.GONE
            if (imageCount > 1) {
                pageNumber.text = "1/$imageCount"
                pageNumber.visibility = View.VISIBLE
            }
        } else {
            actionImage.visibility = View.VISIBLE
            actionVideo.visibility = View.VISIBLE
            dividerVertical.visibility = View.VISIBLE
        }

        // A new adapter is built on every call; its load callback sends each page's drawable into
        // switchBlurCover.
        mediaPagerAdapter = MediaPagerAdapter(childFragmentManager, list) { drawable, pos ->
            switchBlurCover(drawable, pos)
        }
        viewPager.pageMargin = activity!!.dp2px(24)
        viewPager.adapter = mediaPagerAdapter
        // Removes the listener left by the previous call before adding the new one.
        mediaPageChangeListener?.let { viewPager.removeOnPageChangeListener(it) }
        val pageChangeListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                when (mediaPagerAdapter.getMediaInfo(position).type) {
                    1 -> {
                        selectImagePage()
                    }
                    2 -> {
                        selectVideoPage()
                    }
                }
                // Example: with [video, img, img], selecting position 2 shows "2/2".
                pageNumber.text = "${getImageIndex(position)}/$imageCount"

                // Uses the drawable the adapter has cached for this position; if it hasn't loaded
                // yet, the adapter callback updates the background later.
                mediaPagerAdapter.drawables[position]?.let {
                    switchBlurCover(it, position)
                }
            }

        }
        mediaPageChangeListener = pageChangeListener
        viewPager.addOnPageChangeListener(pageChangeListener)
        // With a video, item 0 is the video, and onPageSelected doesn't fire for the initial page,
        // so the video tab style is applied here.
        if (hasVideo) {
            selectVideoPage()
        }
        actionVideo.setOnClickListener {
            if (mediaPagerAdapter.items.isNotEmpty()) {
                // The video is always item 0 when present, since it is added to the list first.
                viewPager.setCurrentItem(0, false)
            }
        }
        actionImage.setOnClickListener {
            // 点击图片事件需要保证至少存在两个节点
            if (mediaPagerAdapter.items.size > 1 && viewPager.currentItem == 0) {
                viewPager.setCurrentItem(1, false)
            }

        }
    }

    // Codes 1, 2 and 3 come from the unlock-task, skill-edit and profile-edit screens; any of them
    // triggers a reload whatever the result code.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1,
            2,
            3 -> {
                viewModel.refreshUserDetailAction.value = true
            }
        }
    }

    // Highlights the video tab and hides the counter, which counts images only.
    private fun selectVideoPage() {
        actionVideo.alpha = 1f
        actionImage.alpha = 0.7f
        actionVideo.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        actionImage.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        pageNumber.visibility = View.GONE
    }

    // Highlights the image tab and shows the counter.
    private fun selectImagePage() {
        actionVideo.alpha = 0.7f
        actionImage.alpha = 1f
        actionImage.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        actionVideo.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        pageNumber.visibility = View.VISIBLE
    }

    private fun populateUserInfo(userDetail: UserDetail?) {
        userDetail ?: return
        toolbarBehavior?.setUserType(userDetail.userType)
        redPoint.visibility = View.GONE
        // The red point shows only for a user whose type isn't 1, who has no tags, and whose
        // character_tags_viewed flag is unset.
        if (userDetail.userType != 1 && userDetail.buddyTags.isNullOrEmpty()) {
            activity?.let { context ->
                if (!PreferenceHelper.get(context, "character_tags_viewed", false)) {
                    redPoint.visibility = View.VISIBLE
                }
            }
        }
        // Takes the minimum unitPrice over goodAtGames, then truncates it. Example: prices 12.5
        // and 8.9 give 8; a null or empty list leaves −1.
        var lowestPrice = -1.0
        userDetail.goodAtGames?.forEach {
            lowestPrice = if (lowestPrice == -1.0) it.unitPriceChoosen.unitPrice else Math.min(lowestPrice, it.unitPriceChoosen.unitPrice)
        }
        mLowestPrice = lowestPrice.toInt()

        userDetail.avatar?.let {
            imageLoader.load(it, userAvatar)
        }
        userDetail.age?.let {
            userAge.visibility = View.VISIBLE
            userAge.text = "${it}岁"
        }
        userDetail.city.let {
            if (!it.isNullOrEmpty()) {
                userCity.visibility = View.VISIBLE
                userCity.text = it
            }
        }
        userDetail.bio?.let {
            userNotes.text = it
        }
        userDetail.nickname.let {
            userNickname.text = it
            actionTitle.text = it
        }
        // When ConfigRepository returns a non-empty value for this id, that value is shown with
        // the badge styling below; otherwise the numeric id is shown plainly.
        val cuteId = ConfigRepository.getCuteAccount(userDetail.id.toString())
        if (TextUtils.isEmpty(cuteId)) {
            userId.text = "ID ${userDetail.id}"
        } else {
            userId.setBackgroundResource(R.drawable.cute_account_bg)
            userId.text = cuteId
            userId.setTextColor(Color.parseColor("#FFF6E5"))
            userId.setShadowLayer(4f, 0f, 2f, Color.parseColor("#5F3C15"))
            userId.textSize = 13f
            userId.typeface = TypefaceCompat.createFromResourcesFontFile(activity!!, activity!!.resources, R.font.din_condensed, "", 0)
            userId.paint.isFakeBoldText = true
            userId.gravity = Gravity.CENTER
            val params = (userId.layoutParams as ViewGroup.MarginLayoutParams)
            params.topMargin = 0
            userId.layoutParams = params
        }
        // A null or zero service count leaves the view's visibility unchanged.
        if ((userDetail.serviceTimes ?: 0) != 0) {
            userServiceCount.visibility = View.VISIBLE
            userServiceCount.text = "接单${userDetail.serviceTimes}次"
        }
        // Only genders 0 and 1 set an icon; any other value keeps the existing image.
        when (userDetail.gender) {
            0 -> userGender.setImageResource(R.drawable.ic_female_circle)
            1 -> userGender.setImageResource(R.drawable.ic_male_circle)
        }
        // At most three tags are shown, and any beyond the third are ignored. ORing with
        // 0xFF000000 forces a fully opaque colour, and a fixed fallback colour is used when a
        // tag's color is null.
        userDetail.buddyTags?.let {
            val size = it.size
            if (size >= 1) {
                userTag1.text = it[0].name
                (userTag1.background as? QMUIRoundButtonDrawable)?.let { d ->
                    d.setColor(0xFF000000.toInt() or (it[0].color
                            ?: 0xFF42A5))
                }
                userTag1.visibility = View.VISIBLE
            }

            if (size >= 2) {
                userTag2.text = it[1].name
                (userTag2.background as? QMUIRoundButtonDrawable)?.let { d ->
                    d.setColor(0xFF000000.toInt() or (it[1].color
                            ?: 0xFF9700))
                }
                userTag2.visibility = View.VISIBLE
            }

            if (size >= 3) {
                userTag3.text = it[2].name
                (userTag3.background as? QMUIRoundButtonDrawable)?.let { d ->
                    d.setColor(0xFF000000.toInt() or (it[2].color
                            ?: 0x5200E8))
                }
                userTag3.visibility = View.VISIBLE
            }
        }
        userDetail.audio?.let { audioUrl ->
            playAudioAnim.visibility = View.VISIBLE
            // Each call to populateUserInfo registers an observer on the LiveData returned for
            // this url; the animation is given the url and duration only once data arrives.
            viewModel.getAudioDuration(audioUrl).observe(this, Observer { resource ->
                resource?.data?.let { duration ->
                    playAudioAnim?.setAudio(audioUrl, duration)
                }
            })
            // Tapping the animation sends a stop request through the view model, which reports
            // back through audioStoppedEvent.
            playAudioAnim.setListener({
                viewModel.stopAudioAction.trigger()
            })
            // Clears earlier observers first, so repeated refreshes don't stack stop handlers on
            // the same event.
            viewModel.audioStoppedEvent.removeObservers(this)
            viewModel.audioStoppedEvent.observe(this, Observer {
                playAudioAnim?.stop()
            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
