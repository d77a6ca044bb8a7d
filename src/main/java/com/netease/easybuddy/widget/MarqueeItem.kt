package com.netease.easybuddy.widget

/** One row of CommentMarqueeWidget: an icon url and its text. */
class MarqueeItem(val id: Long, val icon: String?, val text: String)
