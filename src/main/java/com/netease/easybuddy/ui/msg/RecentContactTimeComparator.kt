/*
 * Orders recent contacts newest first by time, so sorting with this comparator puts the latest
 * contact at the head.
 */
package com.netease.easybuddy.ui.msg

import com.netease.nimlib.sdk.msg.model.RecentContact
import java.util.Comparator

object RecentContactTimeComparator : Comparator<RecentContact> {
    override fun compare(o1: RecentContact, o2: RecentContact): Int {
        return compareTime(o1, o2)
    }

    private fun compareTime(o1: RecentContact, o2: RecentContact): Int {
        return when {
            // The order is reversed: times 200 and 100 give -1, so the contact with time 200 sorts
            // first.
            o1.time > o2.time -> -1
            o1.time < o2.time -> 1
            else -> 0
        }
    }

}
