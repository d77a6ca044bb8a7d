/*
 * Shows one chat room gift banner: populateGift fills in the sender, the gift icon and up to eight
 * receiver avatars from a GiftMsg. A click slides the children in from the left. A shared handler
 * runnable fades the whole view out 3 seconds after the last slide-in or count animation ends, and
 * then fires the exit callback. addCount cancels that pending fade while the count view is busy,
 * and the count view's animation-end callback arms it again. Detaching from the window cancels it
 * so that it cannot run on a removed view.
 */
package com.netease.easybuddy.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.netease.easybuddy.R
import com.netease.easybuddy.im.model.GiftMsg
import com.netease.easybuddy.util.ImageLoader
import com.netease.easybuddy.util.onClick as setOnViewClick
import com.netease.easybuddy.widget.AvatarView

class ChatRoomGiftView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) : FrameLayout(context, attributeSet) {
    private val mHandler = Handler()
    /**
     * This runnable is the only delayed exit trigger, so removing it before each post keeps at
     * most one fade pending.
     */
    private val mRunnable = Runnable { startExitAnimation() }
    private val receiverAvatars: Array<ImageView>

    private var mExitCallback: (() -> Unit)? = null

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.layout_chat_room_gift, this, true)
        receiverAvatars = arrayOf<ImageView>(
            findViewById(R.id.receiverAvatar1),
            findViewById(R.id.receiverAvatar2),
            findViewById(R.id.receiverAvatar3),
            findViewById(R.id.receiverAvatar4),
            findViewById(R.id.receiverAvatar5),
            findViewById(R.id.receiverAvatar6),
            findViewById(R.id.receiverAvatar7),
            findViewById(R.id.receiverAvatar8)
        )

        setOnViewClick {
            startEnterAnimation()
        }

        // Each time the count animation ends, the 3-second countdown to the exit fade restarts
        // from zero.
        findViewById<GiftCountView>(R.id.giftCountView).setAnimationEndCallback({
            mHandler.removeCallbacks(mRunnable)
            mHandler.postDelayed(mRunnable, 3000)
        })
    }

    fun getSenderAvatarView(): AvatarView? {
        return findViewById(R.id.senderAvatar)
    }

    fun populateGift(imageLoader: ImageLoader, msg: GiftMsg) {
        findViewById<TextView>(R.id.name).text = msg.sender.nickname
        imageLoader.load(msg.sender.avatar, findViewById<AvatarView>(R.id.senderAvatar))
        imageLoader.load(msg.gift.cover, findViewById<ImageView>(R.id.giftIcon))
        // Receivers beyond the eighth are dropped, and slots past msg.receivers.size are left as
        // they are. With 3 receivers, only slots 0 to 2 are loaded and shown.
        for (i in 0 until receiverAvatars.size) {
            if (i >= msg.receivers.size) {
                break
            }
            val receiverAvatar = receiverAvatars[i]
            imageLoader.load(msg.receivers[i].avatar, receiverAvatar)
            receiverAvatar.visibility = View.VISIBLE
        }
    }

    fun addCount() {
        findViewById<GiftCountView>(R.id.giftCountView).add()
        // Removing the pending fade keeps the banner on screen while the count changes, until the
        // count view's end callback posts it again.
        mHandler.removeCallbacks(mRunnable)
    }

    fun setCount(count: Int) {
        findViewById<GiftCountView>(R.id.giftCountView).setCount(count)
    }

    private fun startEnterAnimation() {
        // Every child, not the container, is moved from one view-width to the left back to zero.
        // For a width of 600 the children start at -600 and accelerate into place over 500 ms.
        val anim = ValueAnimator.ofFloat(-1f * width, 0f)
        anim.interpolator = AccelerateInterpolator()
        anim.duration = 500
        anim.addUpdateListener { valueAnimator ->
            val value = valueAnimator.animatedValue as Float
            for (i in 0 until childCount) {
                getChildAt(i).translationX = value
            }
        }
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                mHandler.removeCallbacks(mRunnable)
                mHandler.postDelayed(mRunnable, 3000)
            }
        })
        anim.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mHandler.removeCallbacks(mRunnable)
    }

    private fun startExitAnimation() {
        // The fade leaves the view at alpha 0; nothing here sets it back to 1.
        val animator = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f)
        animator.interpolator = LinearInterpolator()
        animator.duration = 500
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // The exit callback runs only after the fade has finished, and only if one has
                // been set.
                mExitCallback?.invoke()
            }
        })
        animator.start()
    }

    fun setExitCallback(callback: () -> Unit) {
        mExitCallback = callback
    }

    companion object
}
