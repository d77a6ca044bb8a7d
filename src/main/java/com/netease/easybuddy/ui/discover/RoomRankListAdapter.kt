/*
 * Binds a list of RankUser entries into room_rank_item rows for a RecyclerView. The adapter
 * inflates one holder per row and passes each holder a user plus a displayed rank. The holder
 * fills the rank number, the avatar through the injected ImageLoader, the nickname, and the money
 * amount and unit. It styles the ID field according to whether ConfigRepository returns a cute
 * account string for that user. Avatar taps are reported back through onItemClick.
 */
package com.netease.easybuddy.ui.discover

import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.TypefaceCompat
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.RankUser
import com.netease.easybuddy.repository.ConfigRepository
import com.netease.easybuddy.util.ImageLoader
import com.netease.easybuddy.util.onClick as click
import com.netease.easybuddy.util.largeMoneyTrailingZero
import com.netease.easybuddy.util.largeMoneyUnit

/**
 * rankType only chooses the unit label, and data is indexed directly, so its order is the display
 * order.
 */
class RoomRankListAdapter(
    private val rankType: Int,
    private val data: List<RankUser>,
    private val imageLoader: ImageLoader,
    private val onItemClick: ((user: RankUser) -> Unit)
) :
    RecyclerView.Adapter<RoomRankListAdapter.ContentViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder {
        return ContentViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.room_rank_item, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
        // The displayed rank is the list index plus four, so index 0 shows "4" and index 2 shows
        // "6".
        holder.bind(data[position], position + 4)
    }

    inner class ContentViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val num = itemView.findViewById<TextView>(R.id.num)
        private val avatar = itemView.findViewById<ImageView>(R.id.avatar)
        private val nickname = itemView.findViewById<TextView>(R.id.nickname)
        private val userId = itemView.findViewById<TextView>(R.id.userId)
        /**
         * This is read once at construction, before any bind can set CENTER, so the empty-account
         * branch can restore the layout's original gravity.
         */
        private val defaultUserIdGravity = userId.gravity
        private val starCount = itemView.findViewById<TextView>(R.id.starCount)
        private val unit = itemView.findViewById<TextView>(R.id.star)

        fun bind(rankUser: RankUser, position: Int) {
            num.text = "$position"
            imageLoader.load(rankUser.avatar, avatar)
            nickname.text = rankUser.nickname
            starCount.text = rankUser.money.largeMoneyTrailingZero()

            // Rows are recycled, so the empty branch undoes the background, shadow, font, gravity
            // and bold styling that an earlier cute-account row may have left on this view.
            with(ConfigRepository.getCuteAccount(rankUser.userId.toString())) {
                if (TextUtils.isEmpty(this)) {
                    userId.text = "ID:${rankUser.userId}"
                    userId.setTextColor(Color.parseColor("#C5CAD5"))
                    userId.setShadowLayer(0F, 0F, 0F, 0)
                    userId.textSize = 14f
                    userId.setPadding(0, 0, 0, 0)
                    userId.typeface = Typeface.DEFAULT
                    userId.setBackgroundDrawable(null)
                    userId.gravity = defaultUserIdGravity
                    userId.paint.isFakeBoldText = false
                } else {
                    userId.setBackgroundResource(R.drawable.cute_account_bg)
                    userId.text = this
                    userId.setTextColor(Color.parseColor("#FFF6E5"))
                    userId.setShadowLayer(4F, 0F, 2F, Color.parseColor("#5F3C15"))
                    userId.textSize = 13f
                    userId.typeface = TypefaceCompat.createFromResourcesFontFile(
                        itemView.context,
                        itemView.resources,
                        R.font.din_condensed,
                        "",
                        0
                    )
                    userId.gravity = Gravity.CENTER
                    userId.paint.isFakeBoldText = true
                }
            }

            // A rankType of 0 picks the "魅力" label; every other value falls through to "钻石".
            if (rankType == 0) {
                unit.text = rankUser.money.largeMoneyUnit("魅力")
            } else {
                unit.text = rankUser.money.largeMoneyUnit("钻石")
            }

            // Only the avatar is clickable. The listener is set again on every bind, so a tap
            // reports the user currently bound to this holder.
            avatar.click {
                onItemClick(rankUser)
            }

        }
    }
}
