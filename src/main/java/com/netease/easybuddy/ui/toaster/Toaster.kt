/*
 * Contract for showing a text message for a Toast duration, short by default.
 */
package com.netease.easybuddy.ui.toaster

import android.widget.Toast

/**
 * toast内容
 */
interface Toaster {

    fun show(message: String, duration: Int = Toast.LENGTH_SHORT)

}
