package com.netease.easybuddy.model

data class SysMessageTarget(val id: Long, val content: String?, val cover: String?)
