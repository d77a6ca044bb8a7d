package com.netease.easybuddy.ui.apply

data class GameTip(val title: String?, val content: String?)
