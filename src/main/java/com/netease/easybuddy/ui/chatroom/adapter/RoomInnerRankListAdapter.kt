/*
 * Shows one ranking list of RankUser entries as RecyclerView rows, each with its 1-based rank,
 * avatar, nickname, formatted money with a unit label, and a user ID line. The ID line gets one of
 * two looks depending on whether ConfigRepository returns a special account string for the user.
 * The first three rows also get a coloured avatar border. A tap on the avatar passes that row's
 * RankUser to onItemClick.
 */
package com.netease.easybuddy.ui.chatroom.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.graphics.TypefaceCompat
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.RankUser
import com.netease.easybuddy.repository.ConfigRepository
import com.netease.easybuddy.util.ImageLoader
import com.netease.easybuddy.util.onClick as clickThrottle
import com.netease.easybuddy.util.dp2px
import com.netease.easybuddy.util.largeMoneyTrailingZero
import com.netease.easybuddy.util.largeMoneyUnit
import de.hdodenhof.circleimageview.CircleImageView

/**
 * rankType 0 picks the first unit label in bind and any other value picks the second; data is read
 * by index in onBindViewHolder and getItemCount.
 */
class RoomInnerRankListAdapter(
    private val rankType: Int,
    private val data: List<RankUser>,
    private val imageLoader: ImageLoader,
    private val onItemClick: (RankUser) -> Unit
) : RecyclerView.Adapter<RoomInnerRankListAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val num = itemView.findViewById<TextView>(R.id.num)
        private val avatar = itemView.findViewById<CircleImageView>(R.id.avatar)
        private val nickname = itemView.findViewById<TextView>(R.id.nickname)
        private val userId = itemView.findViewById<TextView>(R.id.userId)
        private val starCount = itemView.findViewById<TextView>(R.id.starCount)
        private val unit = itemView.findViewById<TextView>(R.id.star)
        /**
         * This is read once from the freshly inflated layout, so plain-ID rows can restore it
         * after a recycled holder was centered for a special account.
         */
        private val defaultUserIdGravity = userId.gravity

        fun bind(rankUser: RankUser, position: Int) {
            // position is 0-based, so the first row shows "1".
            num.text = "${position + 1}"
            imageLoader.load(rankUser.avatar, avatar)
            nickname.text = rankUser.nickname
            starCount.text = rankUser.money.largeMoneyTrailingZero()
            userId.text = "ID:${rankUser.userId}"
            // Inside apply, this is the returned account string; an empty or null result takes the
            // plain branch.
            ConfigRepository.getCuteAccount(rankUser.userId.toString()).apply {
                // Each property the special branch changes is reset here, because holders are
                // recycled. Otherwise a plain row reusing a styled holder would keep its
                // background, shadow, font, centering and bold text.
                if (TextUtils.isEmpty(this)) {
                    userId.text = "ID:${rankUser.userId}"
                    userId.setTextColor(Color.parseColor("#C5CAD5"))

                    // A zero radius removes any shadow left over from the special style.
                    userId.setShadowLayer(0f, 0f, 0f, Color.TRANSPARENT)
                    userId.textSize = 12f
                    userId.typeface = Typeface.DEFAULT
                    userId.setBackgroundDrawable(null)
                    userId.setPadding(0, 0, 0, 0)
                    userId.gravity = defaultUserIdGravity

                    userId.getPaint().isFakeBoldText = false
                } else {
                    userId.setBackgroundResource(R.drawable.cute_account_bg)
                    userId.text = this
                    userId.setTextColor(Color.parseColor("#FFF6E5"))

                    userId.setShadowLayer(4f, 0f, 2f, Color.parseColor("#5F3C15"))
                    userId.textSize = 13f
                    // The font is created from resources again on every bind of a special-account
                    // row.
                    userId.typeface = TypefaceCompat.createFromResourcesFontFile(
                        itemView.context, itemView.resources, R.font.din_condensed, "", 0
                    )
                    userId.gravity = Gravity.CENTER

                    userId.getPaint().isFakeBoldText = true
                }
            }


            // Only rankType 0 gets the first label; any other rankType, not just 1, gets the
            // second.
            if (rankType == 0) {
                unit.text = rankUser.money.largeMoneyUnit("魅力")
            } else {
                unit.text = rankUser.money.largeMoneyUnit("钻石")
            }
            // The listener is set again on each bind so the click passes this row's rankUser and
            // not one from a holder's earlier use.
            avatar.clickThrottle {
                onItemClick(rankUser)
            }

            // Rows 0, 1 and 2 get a 2dp border, each in its own colour.
            when (position) {
                0 -> {
                    avatar.setBorderWidth(dp2px(itemView.context, 2))
                    avatar.setBorderColor(Color.parseColor("#FFBA00"))
                }
                1 -> {
                    avatar.setBorderWidth(dp2px(itemView.context, 2))
                    avatar.setBorderColor(Color.parseColor("#D8E3EB"))
                }
                2 -> {
                    avatar.setBorderWidth(dp2px(itemView.context, 2))
                    avatar.setBorderColor(Color.parseColor("#F0C98D"))
                }
                else -> {
                    // The width is reset to 0 so a recycled top-three holder loses its border; the
                    // old colour stays set but does not show.
                    avatar.setBorderWidth(dp2px(itemView.context, 0))
                }
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.room_rank_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The position is passed on so bind can work out the rank number and border.
        holder.bind(data[position], position)
    }

    override fun getItemCount(): Int = data.size
}
