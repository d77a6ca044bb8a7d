package com.netease.easybuddy.ui.discover

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseActivity

/** Relationship codes as the server sends them: none, I follow them, we follow each other. */
const val RELA_SHIP_NEW = 0
const val RELA_SHIP_FOLLOW = 1
const val RELA_SHIP_FRIEND = 3

/**
 * Follows userId unless the current relationship already is a follow (1 or 3); onSucc gets the new
 * relationship. Uses the activity's DiscoverViewModel.
 */
fun switchToFollow(activity: BaseActivity, userId: Long, relationship: Int, onSucc: (Int?) -> Unit) {
    if (relationship == RELA_SHIP_FOLLOW || relationship == RELA_SHIP_FRIEND) return
    ViewModelProviders.of(activity).get(DiscoverViewModel::class.java).follow(userId).observe(activity, Observer {
        when (it?.status) {
            Status.SUCCESS -> onSucc(it.data)
            Status.ERROR -> it.message?.let { msg -> activity.toast(msg) }
            else -> {}
        }
    })
}
