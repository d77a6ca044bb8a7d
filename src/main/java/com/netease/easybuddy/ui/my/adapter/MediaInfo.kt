package com.netease.easybuddy.ui.my.adapter

import android.os.Parcel
import android.os.Parcelable

/**
 * One page of a media pager: [type] 1 is an image and 2 a video at [url]; [extra] carries what the
 * page needs besides (an unlock task's JSON, for one).
 */
data class MediaInfo(val type: Int, val url: String, val extra: String? = null) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
        dest.writeString(url)
        dest.writeString(extra)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<MediaInfo> {
        override fun createFromParcel(source: Parcel) = MediaInfo(source.readInt(), source.readString()!!, source.readString())
        override fun newArray(size: Int) = arrayOfNulls<MediaInfo>(size)
    }
}
