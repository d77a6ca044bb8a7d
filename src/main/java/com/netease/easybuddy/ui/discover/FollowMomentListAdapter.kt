/*
 * Shows moments in a staggered grid with one banner header, built on StaggeredGridLayoutAdapter,
 * which receives the DiffUtil comparator and the retry callback. Each moment card is bound by
 * ContentViewHolder. The header is bound by HeaderViewHolder from the URL held in mBanner, which
 * setHeaderBanner stores before asking the base class to refresh the header. Card clicks report
 * the moment and its position through callback, and banner clicks report the URL through
 * headerClickCallback. ItemDecoration reads the adapter's mIsShowHeader to choose the spacing.
 */
package com.netease.easybuddy.ui.discover

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.netease.easybuddy.R
import com.netease.easybuddy.model.Moment
import com.netease.easybuddy.repository.ConfigRepository
import com.netease.easybuddy.ui.apply.RoundImageView
import com.netease.easybuddy.util.ImageLoader
import com.netease.easybuddy.util.dp2px
import com.netease.easybuddy.util.onClick as setDebouncedClick

class FollowMomentListAdapter(val imageLoader: ImageLoader,
                              val callback: (moment: Moment, position: Int) -> Unit,
                              retryCallback: () -> Unit,
                              val headerClickCallback: (url: String?) -> Unit) :
    StaggeredGridLayoutAdapter<Moment, FollowMomentListAdapter.ContentViewHolder, FollowMomentListAdapter.HeaderViewHolder>(
        MOMENT_COMPARATOR,
        retryCallback
    ) {

    companion object {
        /**
         * Rows match by id, and their contents match through Moment's equals, so a change to any
         * compared field rebinds only that card.
         */
        val MOMENT_COMPARATOR = object : DiffUtil.ItemCallback<Moment>() {
            override fun areItemsTheSame(oldItem: Moment, newItem: Moment): Boolean =
                oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: Moment, newItem: Moment): Boolean =
                oldItem == newItem
        }
    }

    /**
     * This stays null until setHeaderBanner is called, so an earlier header bind passes null to
     * imageLoader.
     */
    private var mBanner: String? = null
    /**
     * These bound the cover's width-to-height ratio between 16:9 and 9:16.
     */
    private val maxRatio = 1.7777778f
    private val minRatio = 0.5625f

    override fun onCreateContentViewHolder(inflater: LayoutInflater, parent: ViewGroup): ContentViewHolder {
        return ContentViewHolder(
            inflater.inflate(R.layout.follow_moment_item, parent, false)
        )
    }

    /**
     * getItem can return null, for example for a paging placeholder, and the holder then keeps
     * whatever it last showed.
     */
    override fun onBindContentViewHolder(holder: ContentViewHolder, position: Int) {
        val momentItem = getItem(position)
        if (momentItem != null) {
            holder.bind(momentItem, position)
        }
    }

    override fun onCreateHeaderViewHolder(inflater: LayoutInflater, parent: ViewGroup): HeaderViewHolder {
        return HeaderViewHolder(
            inflater.inflate(R.layout.follow_header_item, parent, false)
        )
    }

    override fun onBindHeaderViewHolder(holder: HeaderViewHolder) {
        holder.bind(mBanner)
    }

    /**
     * The URL is stored before refreshHeader so the rebind reads the new value.
     */
    fun setHeaderBanner(banner: String) {
        mBanner = banner
        refreshHeader()
    }

    inner class ContentViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val cover: RoundImageView = view.findViewById(R.id.cover)
        private val content: TextView = view.findViewById(R.id.content)
        private val avatar: ImageView = view.findViewById(R.id.avatar)
        private val nickname: TextView = view.findViewById(R.id.nickname)
        private val likeCount: TextView = view.findViewById(R.id.like_count)
        private val count: TextView = view.findViewById(R.id.count)

        fun bind(moment: Moment, position: Int) {
            if (TextUtils.isEmpty(moment.content)) {
                content.visibility = View.GONE
            } else {
                content.visibility = View.VISIBLE
                content.text = moment.content
            }

            // The right-hand drawable is cleared for other accounts because a recycled holder may
            // still show the official badge.
            if (ConfigRepository.isOfficialAccount(moment.userId.toInt())) {
                nickname.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    itemView.resources.getDrawable(R.drawable.ic_official), null)
            } else {
                nickname.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
            nickname.text = moment.user.nickname
            likeCount.text = moment.likeCount

            // For a 1920x1080 cover the ratio is about 1.78, which is clamped to 1.7777778; for a
            // 300x1000 cover it is 0.3, which becomes 0.5625.
            var ratio = 1f * moment.coverWidth / moment.coverHeight
            if (ratio > maxRatio) {
                ratio = maxRatio
            }
            if (ratio < minRatio) {
                ratio = minRatio
            }
            cover.setWhRatio(ratio)

            // The tag records which moment this view currently shows, so the load listener can
            // detect recycling.
            cover.setTag(R.id.tag_inner_entity, moment.id)
            // The default picture stays as the background until the cover image is ready.
            cover.setBackgroundResource(R.drawable.default_pic)

            // The request is sized to the view's current width by that width times maxRatio and
            // center-cropped, and only the first cover URL is loaded.
            Glide.with(itemView)
                .applyDefaultRequestOptions(RequestOptions().override(cover.width, (cover.width * maxRatio).toInt()).centerCrop())
                .load(moment.cover[0])
                .listener(object : RequestListener<Drawable> {
                    // Returning false leaves failure handling to Glide, and the default background
                    // stays visible.
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        return false
                    }

                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        // the view may have been recycled for another moment meanwhile
                        if (cover.getTag(R.id.tag_inner_entity) == moment.id) {
                            cover.background = null
                        }
                        // Returning false lets Glide still place the drawable into the target.
                        return false
                    }
                })
                .into(cover)

            val avatarUrl = moment.user.avatar
            if (avatarUrl != null) {
                imageLoader.load(avatarUrl, avatar)
            } else {
                avatar.setImageResource(R.drawable.avatar_default)
            }

            // The click handler is replaced on every bind, so it always carries the moment and
            // position from the latest bind.
            itemView.setDebouncedClick {
                callback(moment, position)
            }

            when {
                // For type 1, the count shows the number of urls with the picture flag, for
                // example "3" for three urls, and it is hidden when there is just one.
                moment.type == 1 -> {
                    val drawable = itemView.context.resources.getDrawable(R.drawable.ic_pic_flag)
                    // setCompoundDrawables draws nothing unless bounds are set, unlike the
                    // WithIntrinsicBounds call used for the nickname.
                    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                    count.setCompoundDrawables(drawable, null, null, null)
                    count.setText(moment.url.size.toString())
                    if (moment.url.size == 1) {
                        count.visibility = View.GONE
                    } else {
                        count.visibility = View.VISIBLE
                    }
                }
                // For type 2, the count shows the video flag with the first extra string, or empty
                // text when extra is null or empty; other types leave the count as the previous
                // binding left it.
                moment.type == 2 -> {
                    count.visibility = View.VISIBLE
                    val drawable = itemView.context.resources.getDrawable(R.drawable.ic_video_flag)
                    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                    count.setCompoundDrawables(drawable, null, null, null)
                    count.text = ""
                    val extra = moment.extra
                    if (extra != null && extra.isNotEmpty()) {
                        count.text = extra[0]
                    }
                }
            }
        }
    }

    inner class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val banner: ImageView = view.findViewById(R.id.banner)

        /**
         * The click reports the URL captured at this bind.
         */
        fun bind(bannerUrl: String?) {
            itemView.setDebouncedClick {
                headerClickCallback(bannerUrl)
            }
            imageLoader.load(bannerUrl, banner)
        }
    }

    class ItemDecoration: RecyclerView.ItemDecoration() {

        /**
         * Without a header, every item gets a 2dp bottom gap. With a header, every item except the
         * last two positions gets 3dp, so with itemCount 10, positions 0 to 7 get 3dp. All items
         * get 1dp on each side, and the cast requires this decoration to be used with a
         * FollowMomentListAdapter.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val adapter = parent.adapter as FollowMomentListAdapter
            val position = parent.getChildAdapterPosition(view)

            if (!adapter.mIsShowHeader) {
                outRect.bottom = view.context.dp2px(2)
            } else if (position < parent.adapter!!.itemCount - 2) {
                outRect.bottom = view.context.dp2px(3)
            }
            outRect.left = view.context.dp2px(1)
            outRect.right = view.context.dp2px(1)
        }
    }
}
