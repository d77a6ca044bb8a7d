/*
 * Lets the user edit a short self-introduction passed in through the "desc" intent extra and sends
 * the edited text back as the activity result. onCreate prefills the field and keeps an "n/25"
 * character counter updated through a TextWatcher. The confirm button either shows an error for
 * blank text or finishes with RESULT_OK, putting the text under the same "desc" key that KEY_DESC
 * holds.
 */
package com.netease.easybuddy.ui.apply

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import com.netease.easybuddy.R
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.util.showSoftKeyboard as focusAndShowKeyboard
import com.netease.easybuddy.util.onClick as setDebouncedClickListener
import com.netease.easybuddy.util.setStatusBarIconDark
import com.netease.easybuddy.util.setTranslucentStatusBar

class EditDescActivity : BaseActivity() {
    companion object {
        /**
         * Holds the same string that the intent extras below use literally, both for the incoming
         * text and for the returned result.
         */
        const val KEY_DESC = "desc"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar()
        setStatusBarIconDark()
        setContentView(R.layout.activity_edit_desc)

        val desc = intent.getStringExtra("desc")

        findViewById<EditText>(R.id.selfIntro).focusAndShowKeyboard()

        // The watcher is attached only further down, so this setText does not fire it. The counter
        // is therefore filled in by hand here: a 10-character text shows "10/25" and puts the
        // cursor at position 10.
        if (!TextUtils.isEmpty(desc)) {
            findViewById<EditText>(R.id.selfIntro).setText(desc)
            if (desc!!.length <= 25) {
                findViewById<EditText>(R.id.selfIntro).setSelection(desc.length)
            }
            findViewById<TextView>(R.id.textCount).text =
                findViewById<EditText>(R.id.selfIntro).text.toString().length.toString() + "/25"
        }

        findViewById<ImageButton>(R.id.actionBack).setDebouncedClickListener { finish() }

        findViewById<EditText>(R.id.selfIntro).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Recounts the whole text after each change, so pasting or deleting several characters
            // at once still gives the right total.
            override fun afterTextChanged(s: Editable?) {
                val textCount = s.toString().length
                findViewById<TextView>(R.id.textCount).text = "$textCount/25"
            }
        })

        findViewById<Button>(R.id.actionConfirm).setDebouncedClickListener {
            val selfIntro = findViewById<EditText>(R.id.selfIntro).text.toString()

            // Whitespace-only text counts as empty and keeps the screen open. Accepted text is
            // re-read and returned untrimmed.
            if (TextUtils.isEmpty(selfIntro.trim())) {
                return@setDebouncedClickListener toast("个人说明不能为空")
            } else {
                Intent().let {
                    it.putExtra("desc", findViewById<EditText>(R.id.selfIntro).text.toString())
                    setResult(Activity.RESULT_OK, it)
                    finish()
                }
            }
        }
    }

}
