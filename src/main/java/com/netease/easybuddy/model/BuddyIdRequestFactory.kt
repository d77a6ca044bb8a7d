package com.netease.easybuddy.model

/** The query of buddy/id_list: the sort order (a SortMethod code, -1 for none) and free play only when asked. */
object BuddyIdRequestFactory {
    fun create(sort: Int, freePlay: Boolean = false): Map<String, Any> = HashMap<String, Any>().apply {
        if (sort >= 0) put("sort", sort)
        if (freePlay) put("free_play", 1)
    }
}
