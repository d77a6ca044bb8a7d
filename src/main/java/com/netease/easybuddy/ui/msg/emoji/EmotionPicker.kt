/*
 * Shows a paged picker of emoji and optional custom emoticons, and reports each tap through
 * listener callbacks. show stores the callbacks, the emoticon list and the image loader, then
 * populate builds the page counts, the tab and the ViewPager once. setCurrentPage keeps the tab
 * selection and the page dots in step with the pager. EmotionViewPagerAdapter makes one GridView
 * per page, and each grid gets an EmoticonAdapter or an EmojiAdapter over a slice of the list that
 * starts at that page's offset. Emoticon pages sit before the emoji pages, so an emoji page's
 * slice is offset by emoticonPageCount.
 */
package com.netease.easybuddy.ui.msg.emoji

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.netease.easybuddy.R
import com.netease.easybuddy.im.model.Emoticon
import com.netease.easybuddy.util.ImageLoader
import com.netease.easybuddy.util.onClick as clicks
import com.netease.easybuddy.util.onPreDraw as visibilityChanged
import kotlinx.android.synthetic.main.msg_emoji_picker.view.emojiTab
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

class EmotionPicker : FrameLayout {

    companion object {
        /**
         * Twenty emoji per page; the grid adds a delete cell, so 7 columns by 3 rows hold 21
         * cells.
         */
        private const val EMOJI_PER_PAGE = 20
        /**
         * Eight emoticons fill 4 columns by 2 rows.
         */
        private const val EMOTICON_PER_PAGE = 8
        private const val PAGE_TYPE_EMOJI = 0
        private const val PAGE_TYPE_EMOTICON = 1
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Inflates the picker layout with this view as its parent.
        LayoutInflater.from(context).inflate(R.layout.msg_emoji_picker, this)
    }


    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null)


    private lateinit var viewPager: ViewPager
    private lateinit var pagerIndicator: LinearLayout
    private lateinit var tabView: LinearLayout

    private var onEmojiSelectedListener: ((emoji: String) -> Unit)? = null
    private var onEmoticonSelectedListener: ((emoticon: Emoticon) -> Unit)? = null


    /**
     * Set after the first populate, so page counts, tab handlers and the pager adapter are not
     * rebuilt on later show calls.
     */
    private var populated = false
    /**
     * Emoji pages plus emoticon pages; this is also the pager's item count.
     */
    private var totalPageCount = 0
    /**
     * Stays 0 when there are no emoticons, which makes every position an emoji page.
     */
    private var emoticonPageCount = 0
    private var imageLoader: ImageLoader? = null
    private var emoticonList: List<Emoticon> = emptyList()


    override fun onFinishInflate() {
        super.onFinishInflate()
        viewPager = findViewById(R.id.emojiPager)
        pagerIndicator = findViewById(R.id.emojiPagerIndicator)
        tabView = findViewById(R.id.emojiTab)
    }


    fun show(listener: (emoji: String) -> Unit) {
        show(
            onEmojiSelectedListener = listener,
            onEmoticonSelectedListener = null,
            emoticons = null,
            imageLoader = null
        )
    }


    fun show(
        onEmojiSelectedListener: (emoji: String) -> Unit,
        onEmoticonSelectedListener: ((emoticon: Emoticon) -> Unit)?,
        emoticons: List<Emoticon>?,
        imageLoader: ImageLoader?
    ) {
        this.onEmojiSelectedListener = onEmojiSelectedListener
        this.onEmoticonSelectedListener = onEmoticonSelectedListener
        // A null list is stored as empty, which hides the tab and adds no emoticon pages.
        this.emoticonList = emoticons ?: emptyList()
        this.imageLoader = imageLoader
        populate()
        visibility = VISIBLE
    }


    private fun populate() {
        if (populated) {
            return
        }
        // Example: 45 emoji give ceil(45 / 20) = 3 pages.
        totalPageCount = ceil(EmojiManager.emojiList.size.toDouble() / EMOJI_PER_PAGE).toInt()

        if (emoticonList.isNotEmpty()) {
            // Example: 10 emoticons give ceil(10 / 8) = 2 pages, so with 45 emoji the total
            // becomes 5.
            emoticonPageCount = ceil(emoticonList.size.toDouble() / EMOTICON_PER_PAGE).toInt()
            totalPageCount += emoticonPageCount
            tabView.visibility = VISIBLE
            populateTab()
        } else {
            tabView.visibility = GONE
        }

        populateViewPager()

        populated = true
    }


    // Emoticon pages come first, followed by the emoji pages
    private fun pageType(position: Int): Int {
        return if (emoticonList.isNotEmpty() && position < emoticonPageCount) PAGE_TYPE_EMOTICON else PAGE_TYPE_EMOJI
    }


    private fun populateViewPager() {
        viewPager.adapter = EmotionViewPagerAdapter()
        viewPager.offscreenPageLimit = 1
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                setCurrentPage(position)
            }
        })

        // Sets the dots and tab for page 0 when the pager is first built.
        setCurrentPage(0)
    }


    private fun populateTab() {
        // Tab 0 jumps to the first emoticon page and tab 1 to the first emoji page at index
        // emoticonPageCount; both jumps skip the scroll animation.
        emojiTab.findViewById<View>(R.id.tab0).clicks {
            viewPager.setCurrentItem(0, false)
        }

        emojiTab.findViewById<View>(R.id.tab1).clicks {
            viewPager.setCurrentItem(emoticonPageCount, false)
        }
    }


    /**
     * Shows dots only for the section that holds position: the emoticon pages, or the emoji pages
     * with the position shifted down by emoticonPageCount. With 2 emoticon and 3 emoji pages,
     * position 3 gives newPosition 1 of 3 dots and selects tab 1.
     */
    private fun setCurrentPage(position: Int) {
        var newPosition = position
        val indicatorCount = pagerIndicator.childCount
        var totalPage = emoticonPageCount

        if (newPosition < emoticonPageCount) {
            emojiTab.findViewById<View>(R.id.tab0).isSelected = true
            emojiTab.findViewById<View>(R.id.tab1).isSelected = false
        } else {
            totalPage = this.totalPageCount - totalPage
            newPosition -= emoticonPageCount
            emojiTab.findViewById<View>(R.id.tab0).isSelected = false
            emojiTab.findViewById<View>(R.id.tab1).isSelected = true
        }

        // Loops over the larger of the existing and the needed dot counts. Missing dots are
        // created and appended, and surplus ones are hidden rather than removed, so the layout
        // only grows.
        for (index in 0 until max(indicatorCount, totalPage)) {
            val indicator: ImageView? = if (totalPage > indicatorCount) {
                if (index < indicatorCount) {
                    pagerIndicator.getChildAt(index) as ImageView
                } else {
                    ImageView(context).apply {
                        setImageResource(R.drawable.emoji_pager_indicator)
                        scaleType = ImageView.ScaleType.CENTER
                        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        // Layout margins are raw pixels, not scaled by density.
                        lp.leftMargin = 12
                        lp.rightMargin = 12
                        pagerIndicator.addView(this, lp)
                    }
                }
            } else if (index < totalPage) {
                pagerIndicator.getChildAt(index) as ImageView
            } else {
                pagerIndicator.getChildAt(index).visibility = View.GONE
                null
            }

            indicator?.let {
                indicator.id = index
                indicator.isSelected = index == newPosition
                indicator.visibility = View.VISIBLE
            }
        }
    }


    inner class EmotionViewPagerAdapter : PagerAdapter() {
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // Each page object is the GridView itself, as returned from instantiateItem.
            return view == obj
        }

        override fun getCount(): Int {
            return totalPageCount
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val gridView: GridView
            if (pageType(position) == PAGE_TYPE_EMOJI) {
                gridView = GridView(context)
                // The grid's column count, adapter and click handler are set inside this callback,
                // where container.height is read to size the rows: a third of it for emoji and
                // half of it for emoticons.
                container.visibilityChanged {
                    // Example: with 2 emoticon pages, pager position 3 is emoji page 1 and starts
                    // at emoji 20.
                    val startIndex = (position - emoticonPageCount) * EMOJI_PER_PAGE
                    gridView.numColumns = 7
                    gridView.adapter = EmojiAdapter(startIndex, container.height / 3)
                    gridView.setOnItemClickListener { _, _, index, _ ->
                        val emojiList = EmojiManager.emojiList
                        // Index 20 is the per-page delete cell, and on a short last page the
                        // delete cell sits where startIndex + index equals the list size; taps on
                        // either are dropped here.
                        if (index != EMOJI_PER_PAGE && startIndex + index < emojiList.size) {
                            onEmojiSelectedListener?.invoke(emojiList[startIndex + index])
                        }
                    }
                }

            } else {
                gridView = GridView(context)
                container.visibilityChanged {
                    // Emoticon pages start at pager position 0, so no offset is subtracted.
                    val startIndex = position * EMOTICON_PER_PAGE
                    gridView.numColumns = 4
                    gridView.adapter = EmoticonAdapter(startIndex, container.height / 2)
                    gridView.setOnItemClickListener { _, _, index, _ ->
                        onEmoticonSelectedListener?.invoke(emoticonList[startIndex + index])
                    }
                }
            }
            container.addView(gridView)
            return gridView
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        override fun getItemPosition(obj: Any): Int {
            // Every page is reported as changed, so a data-set change rebuilds all live pages.
            return POSITION_NONE
        }
    }


    /**
     * Lists the emoticons of one page, sliced from emoticonList at startIndex, with each cell
     * itemHeight tall.
     */
    inner class EmoticonAdapter(private val startIndex: Int, private val itemHeight: Int) : BaseAdapter() {
        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            // Ids are absolute indexes into the full list, not the cell position.
            return (startIndex + position).toLong()
        }

        override fun getCount(): Int {
            // Example: 10 emoticons on the page starting at 8 give min(2, 8) = 2 cells.
            return min(emoticonList.size - startIndex, EMOTICON_PER_PAGE)
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view = LayoutInflater.from(context).inflate(R.layout.msg_emoticon_grid_item, parent, false)
            view.layoutParams.height = itemHeight
            val cover = view.findViewById<ImageView>(R.id.cover)
            val name = view.findViewById<TextView>(R.id.name)

            val emoticon = emoticonList[position + startIndex]

            // Without an image loader, the cover keeps whatever the layout sets.
            imageLoader?.let {
                it.load(emoticon.coverUrl, cover)
            }

            name.text = emoticon.name

            return view
        }
    }


    /**
     * Lists one page of emoji from EmojiManager.emojiList starting at startIndex, with a delete
     * cell appended.
     */
    inner class EmojiAdapter(private val startIndex: Int, private val emojiHeight: Int) : BaseAdapter() {
        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return (startIndex + position).toLong()
        }

        // One extra cell per page for the delete key
        override fun getCount(): Int {
            // Example: with 45 emoji, the last page starts at 40 and gives min(6, 21) = 6 cells,
            // five emoji plus delete; a full page gives 21.
            return min(EmojiManager.emojiList.size - startIndex + 1, EMOJI_PER_PAGE + 1)
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view = LayoutInflater.from(context).inflate(R.layout.msg_emoji_grid_item, parent, false)
            val emoji = view.findViewById<BuddyFaceView>(R.id.emojiView)
            val delete = view.findViewById<View>(R.id.delete)
            view.layoutParams.height = emojiHeight
            // The delete cell is either the 21st cell of a full page or the cell just past the
            // last emoji; it shows only the delete icon and no emoji text.
            if (position == EMOJI_PER_PAGE || position + startIndex == EmojiManager.emojiList.size) {
                delete.setBackgroundResource(R.drawable.ic_emoji_del)
            } else {
                delete.background = null
                emoji.text = EmojiManager.emojiList[startIndex + position]
            }

            return view
        }
    }


}
