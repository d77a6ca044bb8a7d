package com.netease.easybuddy.ui.lottery

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

/**
 * The lucky fish progress strip; the fragment scrolls it to keep the progress marker in sight.
 */
class LuckyHorizontalScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs)
