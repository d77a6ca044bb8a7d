/*
 * Gives a fixed three pages, each a ShareRoomPageFragment built from its position. Any position
 * other than 0 and 1 gets the third title.
 */
package com.netease.easybuddy.ui.chatroom.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.netease.easybuddy.ui.chatroom.ShareRoomPageFragment

/** 分享房间的三页：最近聊天、我关注的、关注我的 */
class ShareRoomPagerAdapter(manager: FragmentManager) : FragmentStatePagerAdapter(manager) {

    override fun getItem(position: Int): Fragment = ShareRoomPageFragment.newInstance(position)

    override fun getPageTitle(position: Int): CharSequence? = when (position) {
        0 -> "最近聊天"
        1 -> "关注"
        else -> "粉丝"
    }

    override fun getCount() = 3
}
