package com.netease.easybuddy.ui.search

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

/**
 * Hands the Enter key of a hardware keyboard to the search action listener, as the soft keyboard's
 * search key does.
 */
class EditorKeyListener(private val editorActionListener: TextView.OnEditorActionListener) : View.OnKeyListener {
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP && v is TextView) {
            return editorActionListener.onEditorAction(v, EditorInfo.IME_ACTION_SEARCH, event)
        }
        return false
    }
}
