/*
 * Builds the view holder for each view-type code produced by MsgListMsgItem, taking the item view
 * made from the layout that MsgListLayoutFactory chose for the same code. Message holders receive
 * the image loader and activity and are finished with create(). The header, order status and tip
 * holders take only the view.
 */
package com.netease.easybuddy.ui.msg.adapter

import android.app.Activity
import android.view.View
import com.netease.easybuddy.api.ApiService
import com.netease.easybuddy.ui.base.adapter.BaseMultiTypeViewHolder
import com.netease.easybuddy.ui.base.adapter.BaseMultiTypeViewHolderFactory
import com.netease.easybuddy.util.ImageLoader

//消息历史适配器muilty ViewHoler ，根据不同情况创建不同的item展示消息
class MsgListViewHolderFactory(val imageLoader: ImageLoader, val activity: Activity, val apiService: ApiService? = null) : BaseMultiTypeViewHolderFactory {

    /**
     * Codes with no branch here, such as 26, 27 and 100, get UnknownViewHolder.
     */
    override fun createViewHolder(viewType: Int, itemView: View): BaseMultiTypeViewHolder {
        return when (viewType) {
            0 -> MsgHeaderLoadViewHolder(itemView)
            // apiService is nullable, defaults to null, and is passed only to the system holder.
            11 -> SystemViewHolder(itemView, apiService, imageLoader, activity)
            20 -> MsgTextSendViewHolder(itemView, imageLoader, activity).create()
            21 -> MsgTextReceivedViewHolder(itemView, imageLoader, activity).create()
            22 -> MsgImageSendViewHolder(itemView, imageLoader, activity).create()
            23 -> MsgImageReceivedViewHolder(itemView, imageLoader, activity).create()
            24 -> MsgAudioSendViewHolder(itemView, imageLoader, activity).create()
            25 -> MsgAudioReceivedViewHolder(itemView, imageLoader, activity).create()
            28 -> MsgAVChatReceivedViewHolder(itemView, imageLoader, activity).create()
            29 -> MsgAVChatSendViewHolder(itemView, imageLoader, activity).create()
            10 -> OrderStatusViewHolder(itemView)
            50 -> TipViewHolder(itemView)
            51 -> MsgLinkSendViewHolder(itemView, imageLoader, activity).create()
            52 -> MsgLinkReceivedViewHolder(itemView, imageLoader, activity).create()
            else -> UnknownViewHolder(itemView, imageLoader, activity).create()
        }
    }
}
