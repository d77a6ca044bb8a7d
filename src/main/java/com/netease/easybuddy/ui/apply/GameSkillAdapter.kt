/*
 * Lists game skills with their chosen values and passes the tapped skill to onItemClickCallback.
 * The constructor builds a new GameSkill from each input's fields into a private list; a null
 * input leaves that list empty. Rows are bound from that list, and getData returns it.
 */
package com.netease.easybuddy.ui.apply

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.GameSkill
import com.netease.easybuddy.util.onClick as onSingleClick

class GameSkillAdapter(gameSkills: List<GameSkill>?, private val onItemClickCallback: (gameSkill: GameSkill) -> Unit) : RecyclerView.Adapter<GameSkillAdapter.ViewHolder>() {

    private val copyGameSkills: ArrayList<GameSkill> = ArrayList()

    /**
     * Returns the adapter's own list itself, typed as read-only, rather than a copy.
     */
    fun getData(): List<GameSkill> = copyGameSkills

    init {
        gameSkills?.forEach {
            copyGameSkills.add(GameSkill(it.name, it.type, it.options, it.values, it.regex, it.tips, it.inputTips))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.game_skill_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = copyGameSkills.size

    override fun onBindViewHolder(holder: ViewHolder, i: Int) {
        holder.bind(copyGameSkills[i])
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val name: TextView = itemView.findViewById(R.id.skillName)
        private val options: TextView = itemView.findViewById(R.id.skillOptions)

        fun bind(gameSkill: GameSkill) {
            name.text = gameSkill.name
            // Values are joined with single spaces, so [a, b] becomes "a b" once trim drops the
            // trailing space. Null or empty values clear the text so a reused row shows nothing
            // left over.
            gameSkill.values?.let {
                val values = it
                if (values.isNotEmpty()) {
                    val buffer = StringBuffer()
                    values.forEach {
                        buffer.append("$it ")
                    }
                    options.text = buffer.trim()
                } else {
                    options.text = ""
                }
            } ?: run {
                options.text = ""
            }

            // Set on every bind, so a reused row reports the skill it now shows.
            itemView.onSingleClick {
                onItemClickCallback(gameSkill)
            }
        }

    }
}
