/*
 * Lets the user edit an in-game nickname received in the "nick_name" extra and returns it as the
 * activity result once NicknameChecker accepts it. onCreate prefills the field and wires three
 * buttons: a back button, a delete icon that empties the field, and a confirm button that
 * validates the name and then finishes with RESULT_OK.
 */
package com.netease.easybuddy.ui.apply

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import com.netease.easybuddy.R
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.util.NicknameChecker
import com.netease.easybuddy.util.onClick as setDebouncedClickListener
import com.netease.easybuddy.util.setStatusBarIconDark
import com.netease.easybuddy.util.setTranslucentStatusBar
import com.netease.easybuddy.util.showSoftKeyboard as showKeyboardOnFocus

class EditGameNickNameActivity : BaseActivity() {
    companion object {
        const val KEY_NICK_NAME = "nick_name"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar()
        setStatusBarIconDark()
        setContentView(R.layout.activity_edit_game_nick_name)

        val nickName = intent.getStringExtra("nick_name")

        findViewById<EditText>(R.id.nickname).showKeyboardOnFocus()

        // An empty or missing extra leaves the field as the layout defines it. The cursor jumps to
        // the end only for names of at most 8 characters, so 5 characters puts it at index 5.
        if (!TextUtils.isEmpty(nickName)) {
            findViewById<EditText>(R.id.nickname).setText(nickName)
            if (nickName!!.length <= 8) {
                findViewById<EditText>(R.id.nickname).setSelection(nickName.length)
            }
        }

        findViewById<ImageButton>(R.id.actionBack).setDebouncedClickListener { finish() }

        findViewById<ImageView>(R.id.delete).setDebouncedClickListener {
            findViewById<EditText>(R.id.nickname).setText("")
        }

        findViewById<Button>(R.id.actionConfirm).setDebouncedClickListener {
            val nickname = findViewById<EditText>(R.id.nickname).text.toString()
            // A fresh checker is made on each click. getErrorMsg is read from that same instance
            // right after a failed check, so the message belongs to this nickname's check.
            val nicknameChecker = NicknameChecker()
            if (!nicknameChecker.check(nickname)) {
                return@setDebouncedClickListener toast(nicknameChecker.getErrorMsg().toString())
            } else {
                Intent().let {
                    // No trimming is done here; the string returned is exactly the one passed to
                    // check.
                    it.putExtra("nick_name", nickname)
                    setResult(Activity.RESULT_OK, it)
                    finish()
                }
            }
        }
    }

}
