package com.netease.easybuddy.widget

import android.content.Context
import android.util.AttributeSet

/** The large player of a recorded clip: set shows the clip's length and plays it on tap. */
class AudioPlayBigWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AudioPlaySmallWidget(context, attrs) {

    fun set(filePath: String? = null, duration: Long = 0) = setAudio(filePath, duration)
}
