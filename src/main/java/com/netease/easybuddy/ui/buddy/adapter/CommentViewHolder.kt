/*
 * Shows one user comment as a RecyclerView row. `create` inflates the row layout, `init` looks up
 * its child views once, and `bind` fills them for each comment. Rows are reused for different
 * comments, so `bind` sets or clears every text field and both reply views on each call.
 */
package com.netease.easybuddy.ui.buddy.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.im.time.getNotImportantDateString
import com.netease.easybuddy.model.Comment
import com.netease.easybuddy.repository.GameRepository
import com.netease.easybuddy.util.ImageLoader
import com.netease.easybuddy.util.onClick as setDebouncedClick

class CommentViewHolder constructor(
    itemView: View,
    private val imageLoader: ImageLoader,
    private val buddyName: String,
    private val onAvatarClicked: (Comment) -> Unit
) :
    RecyclerView.ViewHolder(itemView) {
    private val avatar: ImageView
    private val nickname:TextView
    private val rating: RatingBar
    private val game:TextView
    private val date:TextView
    private val content:TextView
    private val reply:TextView
    private val replyLine:View
    /**
     * A null avatar URL skips the image load. The reply block is shown only when a reply exists.
     * For example, with buddyName "Ann" and reply "Thanks\n", the reply line reads "Ann: Thanks".
     */
    fun bind(comment: Comment) {
        avatar.setDebouncedClick {
            onAvatarClicked(comment)
        }
        comment.avatar?.apply {
            imageLoader.load(this,avatar)
        }
        // The nickname is cleared before the optional fill, so a reused row never keeps the
        // previous comment's nickname when this one has none.
        nickname.text=""
        comment.nickname?.apply {
            nickname.text=this
        }

        // A null reply and an empty reply both hide the reply text and its divider.
        if(comment.reply?.isNotEmpty() == true){
            reply.visibility=View.VISIBLE
            replyLine.visibility=View.VISIBLE
            reply.text="$buddyName: ${comment.reply?.replace("\n", "")?.trim()}"
        }else{
            reply.visibility=View.GONE
            replyLine.visibility=View.GONE
        }

        game.text=""
        // An unknown gameId leaves the game label empty.
        GameRepository.findGameById(comment.gameId)?.let {
            game.text=it.name
        }

        date.text=getNotImportantDateString(comment.createTime)

        // Newlines are removed rather than turned into spaces, so "a\nb" shows as "ab".
        content.text=comment.content.replace("\n", "").trim()

        rating.rating=comment.rating.toFloat()
    }

    companion object {
        /**
         * The view is inflated with attachToRoot false, because the RecyclerView attaches the row
         * itself.
         */
        fun create(
            parent: ViewGroup,
            imageLoader: ImageLoader,
            buddyName: String,
            onAvatarClicked: (Comment) -> Unit
        ): CommentViewHolder {

            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.comment_list_item, parent, false)

            return CommentViewHolder(view, imageLoader, buddyName, onAvatarClicked)
        }
    }

    init{
        avatar = itemView.findViewById(R.id.avatar)
        nickname = itemView.findViewById(R.id.nickname)
        rating = itemView.findViewById(R.id.rating)
        game = itemView.findViewById(R.id.game)
        date = itemView.findViewById(R.id.date)
        content = itemView.findViewById(R.id.msgContent)
        reply = itemView.findViewById(R.id.reply)
        replyLine = itemView.findViewById(R.id.replyLine)
    }
}
