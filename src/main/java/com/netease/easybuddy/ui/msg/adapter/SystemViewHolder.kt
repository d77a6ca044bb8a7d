/*
 * Draws one system notice in a multi-type message list. The time header shows only when the item's
 * showTime flag is set. The notice is then parsed from the message; if parsing gives null, binding
 * stops after the time, and the other views keep what the holder last showed. A tap passes the
 * link to a newly built web API handler. The upgrade toast appears only when that handler returns
 * false.
 */
package com.netease.easybuddy.ui.msg.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.netease.easybuddy.R
import com.netease.easybuddy.api.ApiService
import com.netease.easybuddy.im.getSystemMsg
import com.netease.easybuddy.im.time.getTimeShowString
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.base.adapter.BaseMultiTypeListItem
import com.netease.easybuddy.ui.base.adapter.BaseMultiTypeViewHolder
import com.netease.easybuddy.ui.msg.SysMsgApiHandlerFactory
import com.netease.easybuddy.util.ImageLoader
import com.netease.easybuddy.util.onClick

/**
 * A notice from the official account: title, cover and summary; a tap follows its link.
 */
class SystemViewHolder(
    itemView: View,
    private val apiService: ApiService?,
    private val imageLoader: ImageLoader,
    private val activity: Activity
) : BaseMultiTypeViewHolder(itemView) {
    private val time: TextView = itemView.findViewById(R.id.time)
    private val title: TextView = itemView.findViewById(R.id.title)
    private val cover: ImageView = itemView.findViewById(R.id.cover)
    private val summary: TextView = itemView.findViewById(R.id.summary)

    override fun bind(item: BaseMultiTypeListItem) {
        // Throws ClassCastException for any other item type, so the list must send only
        // MsgListMsgItem here.
        val msgItem = item as MsgListMsgItem
        time.visibility = if (msgItem.showTime) View.VISIBLE else View.GONE
        time.text = getTimeShowString(msgItem.msg.time, false)
        val systemMsg = getSystemMsg(msgItem.msg) ?: return
        title.text = systemMsg.title
        summary.text = systemMsg.summary
        // Hidden for both a null and an empty cover.
        cover.visibility = if (systemMsg.cover.isNullOrEmpty()) View.GONE else View.VISIBLE
        systemMsg.cover?.let { imageLoader.load(it, cover) }
        itemView.onClick {
            val link = systemMsg.link
            // A null apiService or an empty link makes the tap do nothing, and so does a handler
            // that reports success.
            if (apiService != null && !link.isNullOrEmpty() &&
                !SysMsgApiHandlerFactory().createWebApiHandler(apiService, activity).handle(link)
            ) {
                (activity as? BaseActivity)?.toast("当前版本不支持，请升级到最新版本")
            }
        }
    }
}
