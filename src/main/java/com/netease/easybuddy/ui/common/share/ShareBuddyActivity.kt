/*
 * Shows a share card for one buddy, passed in as JSON through the intent extra, and lets the user
 * share it as an image or copy its QR content. Setup fills the visible card first, and
 * populateCardForShare then copies that text into a second set of views. That second set is the
 * view renderBitmap turns into the shared image. QR generation and image rendering run on the disk
 * executor, and their results are posted back to the main thread. The enterAnimated and
 * exitAnimated flags make the entrance and exit animations run at most once, and the activity
 * finishes only when the exit animation ends.
 */
package com.netease.easybuddy.ui.common.share

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.widget.TextView
import android.view.View
import androidx.fragment.app.Fragment
import com.android.example.github.AppExecutors
import com.netease.easybuddy.R
import com.netease.easybuddy.model.BuddyInfoForShare
import com.netease.easybuddy.model.UserDetail
import com.netease.easybuddy.model.fromBuddyDetail
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.util.fadeIn
import com.netease.easybuddy.util.fadeOut
import com.netease.easybuddy.util.fastBlur
import com.netease.easybuddy.util.generateQrCode
import com.netease.easybuddy.util.jsonDumps
import com.netease.easybuddy.util.jsonLoads
import com.netease.easybuddy.util.renderBitmap
import com.netease.easybuddy.util.onClick as setDebouncedClick
import com.netease.easybuddy.util.setStatusBarDarkMode
import com.netease.easybuddy.util.setTranslucentStatusBar
import com.netease.easybuddy.util.showAppSettings
import kotlinx.android.synthetic.main.activity_share_buddy.*
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.RuntimePermissions
import java.lang.ref.WeakReference
import javax.inject.Inject

/**
 * PermissionsDispatcher generates shareToWithPermissionCheck and the two-argument
 * onRequestPermissionsResult from these annotations; both are called below.
 */
@RuntimePermissions
class ShareBuddyActivity : BaseActivity() {

    /**
     * Moves QR generation and card rendering off the main thread; mainThread() posts their results
     * back to touch views.
     */
    @Inject
    lateinit var appExecutors: AppExecutors

    /**
     * Window focus can be gained many times, for example after a permission dialog closes, so this
     * keeps the entrance from replaying.
     */
    private var enterAnimated = false
    /**
     * Back, cancel, copy and share all call animateExit; after the first call the rest return
     * early, so the first exit animation alone finishes the activity.
     */
    private var exitAnimated = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTranslucentStatusBar(this)
        setStatusBarDarkMode(this)
        setContentView(R.layout.activity_share_buddy)

        // INVISIBLE rather than GONE keeps these views measured, so animateEnter can read real
        // heights when it computes its start offsets.
        blurCover.visibility = View.INVISIBLE
        bottomContainer.visibility = View.INVISIBLE
        buddyCard.visibility = View.INVISIBLE

        // A null parse result closes the screen at once, with no animation.
        val buddy = jsonLoads(intent.getStringExtra(ARG_BUDDY_INFO), BuddyInfoForShare::class.java)

        if (buddy == null) {
            finish()
            return
        }

        // Set before the first layout pass so the card is measured at this width.
        buddyCard.layoutParams.width = calculateCardWidth()

        loadQrCode(buddy.qrcode)
        populateCard(buddy)

        cancel.setDebouncedClick {
            animateExit()
        }
    }

    override fun onBackPressed() {
        animateExit()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            animateEnter()
        }
    }

    private fun calculateCardWidth(): Int {
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val deviceWidth = displayMetrics.widthPixels
        val deviceHeight = displayMetrics.heightPixels

        val bottomContainerHeight = bottomContainer.layoutParams.height
        // The 48 * 3 is taken off in raw pixels. Example: a 1080x1920 screen with a 400 px bottom
        // container gives 1376, and 1376/1080 ≈ 1.27 < 1.5, so the width is 1376*0.93*0.66 ≈ 844.
        // A 2400 px tall screen gives 1856/1080 ≈ 1.72, so the width is 1080*0.814 ≈ 879.
        val height = deviceHeight - bottomContainerHeight - 48 * 3

        // Short screens size the card by the free height, others by the screen width
        return if (height.toFloat() / deviceWidth < 1.5) {
            (height * 0.93 * 0.66).toInt()
        } else {
            (deviceWidth * 0.814).toInt()
        }
    }

    /**
     * If generateQrCode returns null, both image views keep their layout defaults. Otherwise the
     * same bitmap goes to the visible card and to the share copy.
     */
    private fun loadQrCode(content: String) {
        appExecutors.diskIO().execute {
            generateQrCode(
                    content,
                    200
            )?.let { bitmap ->
                appExecutors.mainThread().execute {
                    qrcode.setImageBitmap(bitmap)
                    qrcode2.setImageBitmap(bitmap)
                }
            }
        }
    }

    private fun populateCard(buddy: BuddyInfoForShare) {
        nickname.text = buddy.nickname
        // populateCardForShare reads this text back through the same lookup.
        findViewById<TextView>(R.id.userId).text = "${buddy.userId}"

        // Any gender value other than the two constants keeps the layout's default background and
        // icon.
        when (buddy.gender) {
            GENDER_GIRL -> {
                age.setBackgroundResource(R.drawable.red_round_rect)
                age.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_gender_girl,
                        0,
                        0,
                        0
                )
            }
            GENDER_BOY -> {
                age.setBackgroundResource(R.drawable.blue_round_rect)
                age.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_gender_boy,
                        0,
                        0,
                        0
                )
            }
        }
        // A missing age shows "--" instead of the text "null".
        age.text = if (buddy.age == null) "--" else "${buddy.age}"
        zodiac.text = buddy.zodiac
        city.text = buddy.locationCity

        zodiac.visibility = if (buddy.zodiac.isNullOrBlank()) View.GONE else View.VISIBLE
        city.visibility = if (buddy.locationCity.isNullOrBlank()) View.GONE else View.VISIBLE

        // A null hintText leaves the layout's default hint, and that default is then copied to
        // hint2.
        buddy.hintText?.let { hint.text = it }

        // This must run after the fields above are set, because it copies their text and
        // visibility rather than reading the buddy again.
        populateCardForShare(buddy)

        // The loader callback fills both covers. The blurred background is built from a copy
        // scaled to a tenth and blurred with radius 2. With no cover, blurCover stays invisible.
        buddy.cover?.let {
            imageLoader.load(
                    it,
                    cover
            ) { bitmap ->
                cover.setImageBitmap(bitmap)
                cover2.setImageBitmap(bitmap)

                blurCover.setImageBitmap(fastBlur(bitmap, radius = 2, scale = 0.1f))
                blurCover.fadeIn()
                blurCover.visibility = View.VISIBLE
            }
        }

        // Each share button goes through the generated wrapper, so shareTo runs only once both
        // storage permissions are granted.
        shareToWx.setDebouncedClick {
            shareToWithPermissionCheck(
                    SHARE_TO_WX
            )
        }

        shareToWxTimeline.setDebouncedClick {
            shareToWithPermissionCheck(
                    SHARE_TO_WX_TIMELINE
            )
        }

        shareToQQ.setDebouncedClick {
            shareToWithPermissionCheck(
                    SHARE_TO_QQ
            )
        }

        // If the clipboard service is unavailable, the copy and the toast are skipped, but the
        // exit and RESULT_OK below still happen.
        copyLink.setDebouncedClick {
            (getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)?.let {
                it.primaryClip = ClipData.newPlainText(
                        "", buddy.qrcode
                )

                toast("")
            }
            // The exit starts 300 ms after the click rather than immediately.
            Handler().postDelayed({
                animateExit()
            }, 300)

            // Set synchronously on click, so the result is RESULT_OK by the time the delayed exit
            // finishes the activity.
            setResult(Activity.RESULT_OK)
        }
    }

    private fun populateCardForShare(buddy: BuddyInfoForShare) {
        nickname2.text = nickname.text
        userId2.text = findViewById<TextView>(R.id.userId).text

        // Backgrounds and compound drawables are not copied from the first card, so the gender
        // styling is applied again here.
        when (buddy.gender) {
            GENDER_GIRL -> {
                age2.setBackgroundResource(R.drawable.red_round_rect)
                age2.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_gender_girl,
                        0,
                        0,
                        0
                )
            }
            GENDER_BOY -> {
                age2.setBackgroundResource(R.drawable.blue_round_rect)
                age2.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_gender_boy,
                        0,
                        0,
                        0
                )
            }
        }
        age2.text = age.text
        zodiac2.text = zodiac.text
        city2.text = city.text
        hint2.text = hint.text

        zodiac2.visibility = zodiac.visibility
        city2.visibility = city.visibility
    }

    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun shareTo(targetId: String) {
        // The dialog is shown here on the main thread and dismissed in the main-thread callback
        // below, whatever the outcome.
        showInProgressDialog()

        appExecutors.diskIO().execute {
            // Each provider gets the activity through a WeakReference. A null render or an unknown
            // targetId leaves shareTarget null.
            val shareTarget = renderBitmap(cardForShare)?.let { bitmap ->
                val content = ShareContent().apply {
                    this.type = "image"
                    this.bitmap = bitmap
                }
                when (targetId) {
                    SHARE_TO_WX -> WeixinFriendProvider(WeakReference(this), imageLoader).resolve(content)
                    SHARE_TO_WX_TIMELINE -> WeixinTimelineProvider(
                            WeakReference(this),
                            imageLoader
                    ).resolve(content)
                    SHARE_TO_QQ -> ActivityShareProvider(WeakReference(this)).resolve(content)
                    else -> null
                }
            }

            appExecutors.mainThread().execute {
                // Only share() returning true reports RESULT_OK. A false result or a null target
                // reports RESULT_CANCELED, and both paths exit.
                if (shareTarget?.share() == true) {
                    setResult(Activity.RESULT_OK)
                } else {
                    setResult(Activity.RESULT_CANCELED)
                }

                dismissInProgressDialog()
                animateExit()
            }
        }
    }

    /**
     * Both views start twice the card's height below their place and slide up together. The card
     * arrives after 300 ms and the bottom container after 500 ms.
     */
    private fun animateEnter() {
        if (enterAnimated) {
            return
        }
        enterAnimated = true

        AnimatorSet().apply {
            playTogether(
                    ObjectAnimator.ofFloat(
                            buddyCard,
                            "translationY",
                            buddyCard.height * 2f,
                            0f
                    ).setDuration(DURATION_ANIM_ENTER_CARD),
                    ObjectAnimator.ofFloat(
                            bottomContainer,
                            "translationY",
                            buddyCard.height * 2f,
                            0f
                    ).setDuration(DURATION_ANIM_ENTER_BOTTOM)
            )
            start()
        }

        // The views are shown after start(), so their first visible frame is already at the offset
        // position.
        buddyCard.visibility = View.VISIBLE
        bottomContainer.visibility = View.VISIBLE
    }

    /**
     * The steps run one after another. The bottom container drops by its own height in 200 ms,
     * then the card drops by twice its height in 300 ms, for 500 ms in all.
     */
    private fun animateExit() {
        if (exitAnimated) {
            return
        }
        exitAnimated = true

        AnimatorSet().apply {
            playSequentially(
                    ObjectAnimator.ofFloat(
                            bottomContainer,
                            "translationY",
                            0f,
                            bottomContainer.height.toFloat()
                    ).setDuration(DURATION_ANIM_EXIT_BOTTOM),
                    ObjectAnimator.ofFloat(
                            buddyCard,
                            "translationY",
                            0f,
                            buddyCard.height.toFloat() * 2
                    ).setDuration(DURATION_ANIM_EXIT_CARD)
            )
            start()

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {

                }

                // Passing 0, 0 turns off the system close transition, which matches the zero
                // transition used when the activity is started.
                override fun onAnimationEnd(animation: Animator?) {
                    finish()
                    overridePendingTransition(0, 0)
                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationStart(animation: Animator?) {

                }
            })
        }

        // The blur fade runs alongside the AnimatorSet rather than after it.
        blurCover.fadeOut()
    }

    /**
     * Called by the generated code when storage permission is denied with never-ask-again; the
     * alert's action opens the app settings screen.
     */
    @OnNeverAskAgain(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun onCameraStoragePermissionNeverAskAgain() {
        alert(
                getString(com.netease.easybuddy.R.string.please_open_storage_permission),
                getString(com.netease.easybuddy.R.string.go_settings)
        ) {
            showAppSettings(this)
        }
    }

    /**
     * Forwards the result to the generated dispatcher, which then calls shareTo or the
     * never-ask-again handler.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(
                requestCode,
                grantResults
        )
    }

    override fun showChatRoomFloatView(): Boolean {
        return false
    }

    companion object {

        private const val ARG_BUDDY_INFO = "buddy_info"
        private const val GENDER_GIRL = 0
        private const val GENDER_BOY = 1

        private const val DURATION_ANIM_ENTER_CARD = 300L
        private const val DURATION_ANIM_ENTER_BOTTOM = 500L
        private const val DURATION_ANIM_EXIT_CARD = 300L
        private const val DURATION_ANIM_EXIT_BOTTOM = 200L

        private const val SHARE_TO_WX = ""
        private const val SHARE_TO_WX_TIMELINE = "wx_timeline"
        private const val SHARE_TO_QQ = "qq"

        /**
         * Converts the UserDetail with fromBuddyDetail and delegates to the BuddyInfoForShare
         * overload.
         */
        fun start(
            from: Activity,
            buddyDetail: UserDetail,
            requestCode: Int?
        ) {
            start(
                    from,
                    buddyDetail.fromBuddyDetail(),
                    requestCode
            )
        }

        /**
         * The buddy goes through JSON to reach onCreate. A non-null requestCode starts the
         * activity for a result, which gets the OK or CANCELED code set above.
         */
        fun start(
            from: Activity,
            buddyInfoForShare: BuddyInfoForShare,
            requestCode: Int? = null
        ) {
            Intent(
                    from,
                    ShareBuddyActivity::class.java
            ).apply {
                putExtra(ARG_BUDDY_INFO, buddyInfoForShare.jsonDumps())
                if (requestCode != null) {
                    from.startActivityForResult(this, requestCode)
                } else {
                    from.startActivity(this)
                }
            }
            // Suppresses the system open transition, so animateEnter supplies the only visible
            // entrance.
            from.overridePendingTransition(0, 0)
        }

        fun start(
            from: Fragment,
            buddyDetail: UserDetail,
            requestCode: Int?
        ) {
            start(
                    from,
                    buddyDetail.fromBuddyDetail(),
                    requestCode
            )
        }

        /**
         * Same as the Activity overload, but the result is delivered to the fragment, and the
         * fragment's activity is used as the intent context.
         */
        fun start(
            from: Fragment,
            buddyInfoForShare: BuddyInfoForShare,
            requestCode: Int?
        ) {
            Intent(
                    from.activity,
                    ShareBuddyActivity::class.java
            ).apply {
                putExtra(ARG_BUDDY_INFO, buddyInfoForShare.jsonDumps())
                if (requestCode != null) {
                    from.startActivityForResult(this, requestCode)
                } else {
                    from.startActivity(this)
                }
            }
            from.activity?.overridePendingTransition(0, 0)
        }
    }
}
