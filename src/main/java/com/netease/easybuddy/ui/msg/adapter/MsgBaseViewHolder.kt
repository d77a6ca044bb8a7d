/*
 * Base view holder for chat message rows: subclasses supply a body layout and fill it, while this
 * class handles the time header, sender avatar and failure alert icon. Call create() once after
 * construction so the body exists before bind(). Each bind stores the message, clears that
 * message's observers in MsgStatusManager and registers this holder instead. Updates then arrive
 * through onSubjectUpdate, which copies status and attachment into the stored message and
 * refreshes the alert.
 */
package com.netease.easybuddy.ui.msg.adapter

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.netease.easybuddy.R
import com.netease.easybuddy.im.YunxinUserInfoProvider
import com.netease.easybuddy.im.time.getTimeShowString
import com.netease.easybuddy.ui.base.adapter.BaseMultiTypeListItem
import com.netease.easybuddy.ui.base.adapter.BaseMultiTypeViewHolder
import com.netease.easybuddy.ui.buddy.UserInfoActivity
import com.netease.easybuddy.ui.msg.MsgStatusManager
import com.netease.easybuddy.ui.msg.msgKey
import com.netease.easybuddy.ui.my.UserManager
import com.netease.easybuddy.util.ImageLoader
import com.netease.easybuddy.util.WeakObserver
import com.netease.easybuddy.util.onClick as setOnSafeClickListener
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.model.IMMessage

abstract class MsgBaseViewHolder(itemView: View, val imageLoader: ImageLoader, val activity: Activity) :
    BaseMultiTypeViewHolder(itemView), WeakObserver<String, IMMessage> {
    protected val avatar: ImageView = itemView.findViewById(R.id.avatar)
    protected val timeContainer: FrameLayout = itemView.findViewById(R.id.timeContainer)
    protected val time: TextView = itemView.findViewById(R.id.time)
    protected val body: FrameLayout = itemView.findViewById(R.id.body)
    /**
     * Some row layouts may lack this view or hold another type there; the safe cast then yields
     * null and refreshMsgStatus leaves it alone.
     */
    protected val iconAlert: ImageView? = itemView.findViewById<View>(R.id.iconAlert) as? ImageView
    protected var message: IMMessage? = null

    fun create(): MsgBaseViewHolder {
        // Skips inflating when the body already has children, so a second create() does not add
        // the layout twice.
        if (body.childCount == 0) {
            View.inflate(body.context, bodyLayoutId(), body)
        }
        inflateBody()
        return this
    }

    protected open fun onMsgStatusUpdate(msg: IMMessage) {}

    override fun bind(item: BaseMultiTypeListItem) {
        val msgItem = item as MsgListMsgItem
        if (msgItem.showTime) {
            timeContainer.visibility = View.VISIBLE
            time.text = getTimeShowString(msgItem.msg.time, false)
        } else {
            timeContainer.visibility = View.GONE
        }
        val userInfo = YunxinUserInfoProvider.getUserInfo(msgItem.msg.fromAccount)
        userInfo?.avatar?.also {
            imageLoader.load(it, avatar, size = 270)
        } ?: imageLoader.clear(avatar)
        avatar.setOnSafeClickListener {
            if (msgItem.msg.direct == MsgDirectionEnum.Out) {
                // own
                UserManager.currentUser()?.let { user ->
                    UserInfoActivity.start(activity, user.id)
                }
            } else {
                // Looked up at tap time rather than at bind time, so it uses whatever the provider
                // holds when clicked.
                YunxinUserInfoProvider.getUserInfo(msgItem.msg.fromAccount)?.userId?.also { uid ->
                    UserInfoActivity.start(activity, uid)
                }
            }
        }
        this.message = msgItem.msg
        MsgStatusManager.clearObservers(msgItem.msg)
        MsgStatusManager.registerObserver(msgItem.msg, this)
        refreshMsgStatus()
        bindTo(msgItem.msg)
    }

    override fun onSubjectUpdate(key: String, msg: IMMessage) {
        message?.also {
            // The key check drops updates meant for a message this recycled holder no longer
            // shows.
            if (key == msgKey(it)) {
                it.status = msg.status
                it.attachStatus = msg.attachStatus
                it.attachment = msg.attachment
                refreshMsgStatus()
                onMsgStatusUpdate(msg)
            }
        }
    }

    private fun refreshMsgStatus() {
        // Only the fail status shows the alert; any other status, or no message, hides it.
        if (message?.status == MsgStatusEnum.fail) {
            iconAlert?.visibility = View.VISIBLE
        } else {
            iconAlert?.visibility = View.GONE
        }
    }

    abstract fun bodyLayoutId(): Int

    abstract fun inflateBody()

    abstract fun bindTo(msg: IMMessage)
}
