/*
 * Shows one text field for the GameSkill passed in the intent, prefilled with its first stored
 * value, and checks the text on confirm before returning it. The back button finishes without
 * setting a result.
 */
package com.netease.easybuddy.ui.apply

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.GameSkill
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.util.onClick

/**
 * Types the value of a free-text game skill ("game_skill"); the text goes back under "input_skill"
 * when it matches the skill's format.
 */
class InputSkillActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_skill)
        val gameSkill = intent.getSerializableExtra("game_skill") as? GameSkill
        val input = findViewById<EditText>(R.id.skillInput)
        findViewById<TextView>(R.id.actionTitle).text = gameSkill?.name
        input.hint = gameSkill?.inputTips
        // The cursor is placed at the end of the prefilled value, so typing appends to it.
        gameSkill?.values?.firstOrNull()?.let {
            input.setText(it)
            input.setSelection(it.length)
        }
        findViewById<ImageButton>(R.id.actionBack).onClick { finish() }
        findViewById<Button>(R.id.actionConfirm).onClick {
            val text = input.text.toString()
            val regex = gameSkill?.regex
            // Blank text always fails. A non-empty regex must match the whole text, so with \d+
            // the input 12a fails. Without a GameSkill there is no regex, and any non-blank text
            // passes. The skill's own tips explain a failure, falling back to a generic string.
            if (text.isBlank() || (!regex.isNullOrEmpty() && !Regex(regex).matches(text))) {
                toast(gameSkill?.tips ?: getString(R.string.apply_skill_input_invalid))
            } else {
                // The caller reads the text under input_skill when the result is RESULT_OK.
                setResult(Activity.RESULT_OK, Intent().putExtra("input_skill", text))
                finish()
            }
        }
    }
}
