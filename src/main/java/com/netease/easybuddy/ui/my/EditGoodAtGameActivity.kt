/*
 * Loads the game named by the intent's id from the user detail, fills in the price and skill rows,
 * and saves them through setProfile. The game is stored once, on the first successful detail that
 * contains it. The price dialog and the skill editors then change that stored game or its skill
 * objects in place. save copies each skill's current values into gameSkills, sends the game, and
 * on success closes with RESULT_OK.
 */
package com.netease.easybuddy.ui.my

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.netease.easybuddy.R
import com.netease.easybuddy.model.GameSkill
import com.netease.easybuddy.model.GoodAtGame
import com.netease.easybuddy.model.Skills
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.util.onClick
import javax.inject.Inject

/**
 * Edits one of my good-at games: its price (one of the game's price choices) and its skills (each
 * picked from its options, or typed in and checked against its format). Save sends them with
 * updateProfile and returns RESULT_OK.
 */
class EditGoodAtGameActivity : BaseActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var viewModel: EditMyInfoViewModel

    /**
     * Stays null until the matching game arrives, so save does nothing before then.
     */
    private var game: GoodAtGame? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_good_at_game)
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(EditMyInfoViewModel::class.java)
        findViewById<android.view.View>(R.id.actionBack).onClick { finish() }
        // A missing extra reads as id 0.
        val gameId = intent.getIntExtra(EXTRA_GAME_ID, 0)
        viewModel.userDetail.observe(this, Observer {
            // Once the game is set, later emissions are ignored, so the skill rows are not added a
            // second time.
            if (it?.status != Status.SUCCESS || game != null) return@Observer
            // If the data or the game is missing, the activity closes instead of staying empty.
            game = it.data?.goodAtGames?.find { g -> g.id == gameId }?.also(::populate) ?: return@Observer finish()
        })
        viewModel.refreshUserDetailAction.value = false
        findViewById<TextView>(R.id.save).onClick { save() }
    }

    private fun populate(game: GoodAtGame) {
        findViewById<TextView>(R.id.actionTitle).text = game.name
        val price = findViewById<TextView>(R.id.price)
        price.text = priceText(game.unitPriceChoosen.unitPrice)
        price.onClick {
            val choices = game.unitPriceChoices
            AlertDialog.Builder(this).setItems(choices.map { priceText(it.unitPrice) }.toTypedArray()) { _, which ->
                this.game = this.game?.copy(unitPriceChoosen = choices[which])
                price.text = priceText(choices[which].unitPrice)
            }.show()
        }
        val skillList = findViewById<LinearLayout>(R.id.skillList)
        game.skillOptions?.forEach { skill ->
            val row = LayoutInflater.from(this).inflate(R.layout.good_at_game_skill_item, skillList, false)
            row.findViewById<TextView>(R.id.name).text = skill.name
            val value = row.findViewById<TextView>(R.id.content)
            value.text = skill.values?.joinToString(" ")
            row.onClick { editSkill(skill, value) }
            skillList.addView(row)
        }
    }

    /**
     * Whole prices drop the decimal part. For example, 30.0 shows "30币/小时" and 30.5 shows
     * "30.5币/小时".
     */
    private fun priceText(price: Double) = "${if (price % 1 == 0.0) price.toInt().toString() else price.toString()}币/小时"

    private fun editSkill(skill: GameSkill, value: TextView) {
        // A skill with options is picked from a list and stored as a one-item list. A skill
        // without options gets a text field instead.
        if (skill.options.isNotEmpty()) {
            AlertDialog.Builder(this).setTitle(skill.name).setItems(skill.options.toTypedArray()) { _, which ->
                skill.values = listOf(skill.options[which])
                value.text = skill.options[which]
            }.show()
            return
        }
        // The field is prefilled with the skill's first current value, if it has one.
        val input = EditText(this).apply { hint = skill.inputTips; setText(skill.values?.firstOrNull()) }
        AlertDialog.Builder(this).setTitle(skill.name).setView(input)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val text = input.text.toString().trim()
                val regex = skill.regex
                // The regex must match the whole trimmed text. For example, "\d+" accepts "12" but
                // rejects "12a". On a mismatch the value stays unchanged and the skill's tips are
                // shown. With no regex, any text is accepted, even an empty one.
                if (regex != null && !Regex(regex).matches(text)) {
                    toast(skill.tips ?: "")
                    return@setPositiveButton
                }
                skill.values = listOf(text)
                value.text = text
            }.show()
    }

    private fun save() {
        val game = game ?: return
        // Null values become an empty list. If skillOptions is null, gameSkills becomes null.
        game.gameSkills = game.skillOptions?.map { Skills(it.name, it.values ?: emptyList()) }
        // Each tap observes a new request.
        viewModel.setProfile(goodAtGame = game).observe(this, Observer {
            when (it?.status) {
                Status.LOADING -> showInProgressDialog()
                Status.SUCCESS -> {
                    dismissInProgressDialog()
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                Status.ERROR -> {
                    dismissInProgressDialog()
                    toast(it.message ?: "")
                }
                else -> {}
            }
        })
    }

    companion object {
        private const val EXTRA_GAME_ID = "game_id"

        fun start(fragment: Fragment, game: GoodAtGame, requestCode: Int) {
            // Only the game's id is passed, and the activity finds the game again in the user
            // detail.
            fragment.startActivityForResult(Intent(fragment.requireContext(), EditGoodAtGameActivity::class.java)
                .putExtra(EXTRA_GAME_ID, game.id), requestCode)
        }
    }
}
