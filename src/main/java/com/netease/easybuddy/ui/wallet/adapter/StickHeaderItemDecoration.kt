/*
 * Pins a section header over the top of a RecyclerView and pushes it up when the next header
 * arrives. On each draw pass it takes the adapter position of the first visible child and asks the
 * adapter for that item's header position. It then inflates and binds a fresh header view,
 * measures it and lays it out at the top. Finally it draws the header there, or shifted upward
 * when the next header row touches its bottom. mStickyHeaderHeight is written during measurement
 * and read afterward by the contact search, so fixLayoutSize must run first in each pass.
 */
package com.netease.easybuddy.ui.wallet.adapter

import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

class StickHeaderItemDecoration(private val adapter: StickyHeaderInterface) : RecyclerView.ItemDecoration() {

    /**
     * Measured height of the pinned header, refreshed by fixLayoutSize on every draw pass; it
     * stays 0 until the first pass has measured a header.
     */
    private var mStickyHeaderHeight = 0

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state) // 获取当前可见范围内的第一个view
        // With no children attached (empty list), nothing is pinned.
        val topChild = parent.getChildAt(0) ?: return
        // 获取该itemView对应的view在list中的位置
        val topChildPosition = parent.getChildAdapterPosition(topChild)
        // A child that is being removed or animated can report no adapter position, and then the
        // frame draws no header.
        if (topChildPosition == RecyclerView.NO_POSITION) {
            return
        }
        // 根据view的位置获取其所属的header的位置
        val headerPos = adapter.getHeaderPositionForItem(topChildPosition)
        // 获取当前view对应的headerView
        val currentHeader = getHeaderViewForItem(headerPos, parent)
        // 测量headerView（宽是RecyclerView的宽，高由其布局参数决定），
        // 并将其放置在0,0的位置
        // 此外，也获取了该View的高度
        fixLayoutSize(parent, currentHeader)
        // 接下来需要在Canvas上绘制两个Header View
        // 第一个是当前Header，绘制在0,0位置上
        // 第二个是即将移动进可见区域的next Header，绘制在0,next.top - currentHeader.height位置上
        // 这种表现能使两个Header之间产生吸附的效果
        // 获取与currentHeader底部接触的子View
        val childInContact = getChildInContact(parent, currentHeader.bottom, headerPos)
        // The header is only shifted while the next header's top is still below the padding; once
        // it reaches the padding, that header's section becomes the current one on a later pass.
        if (childInContact != null && adapter.isHeader(parent.getChildAdapterPosition(childInContact)) &&
            childInContact.top > parent.paddingTop
        ) {
            // 存在该子View，是一个新Header，且其顶部位于RecyclerView的paddingTop之下时，使用moveHeader绘制headerView
            moveHeader(c, currentHeader, childInContact)
            return
        }
        // 否则直接绘制当前headerView
        drawHeader(c, currentHeader)
    }

    /**
     * A new view is inflated and bound on every draw pass; nothing is cached between frames.
     */
    private fun getHeaderViewForItem(headerPosition: Int, parent: RecyclerView): View {
        val layoutId = adapter.getHeaderLayout(headerPosition)
        val header =
            LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        adapter.bindHeaderData(header, headerPosition)
        return header
    }

    // 将headerView绘制到0,0位置
    private fun drawHeader(c: Canvas, header: View) {
        c.save()
        c.translate(0f, 0f)
        header.draw(c)
        c.restore()
    }

    // 移动当前的Header View，使其能与后出现的下一个Header View产生吸附效果
    private fun moveHeader(c: Canvas, currentHeader: View, nextHeader: View) {
        c.save()
        // Example: pinned header 40px tall, next header top at 25 gives a translation of -15, so
        // the pinned header's bottom meets the next header's top.
        c.translate(0f, nextHeader.top - currentHeader.height.toFloat())
        currentHeader.draw(c)
        c.restore()
    }

    //获取当前接触的childView
    private fun getChildInContact(parent: RecyclerView, contactPoint: Int, currentHeaderPos: Int): View? {
        var childInContact: View? = null
        for (i in 0 until parent.childCount) {
            var heightTolerance = 0
            val child = parent.getChildAt(i)

            // measure height tolerance with child if child is another header
            if (currentHeaderPos != i) {
                val isChildHeader = adapter.isHeader(parent.getChildAdapterPosition(child))
                if (isChildHeader) {
                    // Example: pinned height 48 and child header height 40 give a tolerance of 8,
                    // which extends that child's bottom so it is caught as soon as it nears the
                    // pinned header.
                    heightTolerance = mStickyHeaderHeight - child.height
                }
            }
            var childBottomPosition: Int
            // Tolerance only applies to children whose top is below 0; a child starting at or
            // above the top is compared by its real bottom.
            childBottomPosition = if (child.top > 0) {
                child.bottom + heightTolerance
            } else {
                child.bottom
            }
            if (childBottomPosition > contactPoint) {
                if (child.top <= contactPoint) {
                    // This child overlaps the contactPoint
                    childInContact = child
                    break
                }
            }
        }
        return childInContact
    }

    // 测量需要使用的HeaderView的宽高
    private fun fixLayoutSize(group: ViewGroup, view: View) {
        // 获取可用的宽高，注意，这里的高是直接取RecyclerView的高
        val widthSpec = View.MeasureSpec.makeMeasureSpec(group.width, View.MeasureSpec.EXACTLY)
        // Height is UNSPECIFIED so the header takes the height its layout asks for;
        // getChildMeasureSpec also subtracts the parent's padding.
        val heightSpec = View.MeasureSpec.makeMeasureSpec(group.height, View.MeasureSpec.UNSPECIFIED)
        // 指定View在x，y坐标轴上的间距
        val childWidth = ViewGroup.getChildMeasureSpec(
            widthSpec, group.paddingLeft + group.paddingRight, view.layoutParams.width)
        val childHeight = ViewGroup.getChildMeasureSpec(
            heightSpec, group.paddingTop + group.paddingBottom, view.layoutParams.height)
        // 调用该View的measure方法测量view
        view.measure(childWidth, childHeight)
        mStickyHeaderHeight = view.measuredHeight // 高度设置为HeaderView的高度
        // 并将其放置在0,0的位置
        view.layout(0, 0, view.measuredWidth, mStickyHeaderHeight)
    }

    /**
     * Supplies the decoration's data: which adapter position holds the header for an item, whether
     * a position is a header, and which layout to inflate and how to fill it.
     */
    interface StickyHeaderInterface {
        fun getHeaderPositionForItem(itemPosition: Int): Int
        fun bindHeaderData(header: View, headerPosition: Int)
        fun isHeader(itemPosition: Int): Boolean

        @LayoutRes
        fun getHeaderLayout(headerPosition: Int): Int
    }
}
