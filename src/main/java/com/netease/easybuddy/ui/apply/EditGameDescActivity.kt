/*
 * Lets the user edit a game description passed in through the "desc" intent extra and returns the
 * edited text as the activity result. onCreate prefills the field and keeps an "n/50" counter
 * updated by a TextWatcher on every edit. The confirm button either shows an error for blank text
 * or finishes with RESULT_OK, putting the text under the key that KEY_DESC also holds.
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

class EditGameDescActivity : BaseActivity() {
    companion object {
        const val KEY_DESC = "desc"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar()
        setStatusBarIconDark()
        setContentView(R.layout.activity_edit_game_desc)

        val desc = intent.getStringExtra("desc")
        findViewById<EditText>(R.id.selfIntro).focusAndShowKeyboard()

        if (!TextUtils.isEmpty(desc)) {
            findViewById<EditText>(R.id.selfIntro).setText(desc)
            // The cursor moves to the end only when the prefilled text is at most 50 characters,
            // so 30 characters puts it at index 30. Longer text is still shown and counted, so 60
            // characters displays "60/50".
            if (desc!!.length <= 50) {
                findViewById<EditText>(R.id.selfIntro).setSelection(desc.length)
            }
            // Set by hand because the TextWatcher is added only after this setText call and so
            // misses the prefilled text.
            findViewById<TextView>(R.id.textCount).text =
                findViewById<EditText>(R.id.selfIntro).text.toString().length.toString() + "/50"
        }

        findViewById<ImageButton>(R.id.actionBack).setDebouncedClickListener { finish() }

        findViewById<EditText>(R.id.selfIntro).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Recounts the full length after each edit instead of adding up changes, so
            // multi-character pastes and deletions stay correct.
            override fun afterTextChanged(s: Editable?) {
                val textCount = s.toString().length
                findViewById<TextView>(R.id.textCount).text = "$textCount/50"
            }
        })

        findViewById<Button>(R.id.actionConfirm).setDebouncedClickListener {
            val selfIntro = findViewById<EditText>(R.id.selfIntro).text.toString()

            // trim() makes whitespace-only input fail this check. The text that is returned keeps
            // its spaces because it is read again without trimming.
            if (TextUtils.isEmpty(selfIntro.trim())) {
                return@setDebouncedClickListener toast("游戏实力说明不能为空")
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
