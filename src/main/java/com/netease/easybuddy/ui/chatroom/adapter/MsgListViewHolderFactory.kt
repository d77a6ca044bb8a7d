/*
 * Maps the view type number from a list item's viewType() to the holder that binds it, passing the
 * activity and image loader to the holders that need them. Codes 1, 2 and 5 match the mic info,
 * text and system items, so a change to one of those numbers must be made on both sides.
 */
package com.netease.easybuddy.ui.chatroom.adapter

import android.view.View
import com.netease.easybuddy.ui.base.adapter.BaseMultiTypeViewHolder
import com.netease.easybuddy.ui.base.adapter.BaseMultiTypeViewHolderFactory
import com.netease.easybuddy.ui.chatroom.ChatRoomActivity
import com.netease.easybuddy.util.ImageLoader

class MsgListViewHolderFactory(val activity:ChatRoomActivity, val imageLoader: ImageLoader): BaseMultiTypeViewHolderFactory {

    override fun createViewHolder(viewType: Int, itemView: View): BaseMultiTypeViewHolder {
        return when (viewType) {
            1 ->{
                MsgMicInfoViewHolder(activity, itemView)
            }
            2 ->{
                MsgTextViewHolder(activity, itemView)
            }
            3 -> {
                MsgGiftViewHolder(activity,imageLoader,itemView)
            }
            4 -> {
                MsgAnnouncementViewHolder(itemView)
            }
            5 -> {
                MsgSystemViewHolder(activity,itemView)
            }
            6 -> {
                MsgEmoticonViewHolder(activity,imageLoader,itemView)
            }
            else -> {
                MsgUnknownViewHolder(itemView)
            }
        }
    }

}
