package com.netease.easybuddy.ui.my.adapter

/** One picture (or video cover) of a gallery grid: a local path or an uploaded url. */
data class GalleryItem(val path: String)
