package com.netease.easybuddy.ui.main.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.netease.easybuddy.model.GameInfo
import com.netease.easybuddy.model.UserFreePlayInfo
import com.netease.easybuddy.ui.main.MainHostFragment

/**
 * One buddy list page per game, titled with the game's name.
 */
class BuddyPagerAdapter(
    fm: FragmentManager,
    private val games: List<GameInfo>,
    private var userFreePlayInfo: UserFreePlayInfo?,
    private val freePlay: Boolean = false
) : FragmentStatePagerAdapter(fm) {

    fun setFreePlay(info: UserFreePlayInfo?) {
        userFreePlayInfo = info
    }

    /**
     * Rebuilds the pages, so each list picks up the current free-play info.
     */
    fun refresh() {
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment =
        MainHostFragment.newInstance(games[position], userFreePlayInfo, freePlay)

    override fun getCount(): Int = games.size

    override fun getPageTitle(position: Int): CharSequence = games[position].name

    override fun getItemPosition(item: Any): Int = POSITION_NONE
}
