/*
 * Slides one CoordinatorLayout child vertically between two top offsets, using nested touch
 * scrolls, flings and a snap when a gesture ends. All movement goes through moveTargetViewTo,
 * which clamps the top to the range from scrollEndOffset to scrollInitOffset, moves the view,
 * reports progress and notifies dependent views. Flings and snaps run on a shared Scroller that a
 * self-reposting ScrollAction drives each animation frame. The two need flags queue a settle
 * animation that starts once the current scroller run has finished.
 */
package com.netease.easybuddy.ui.my

import android.content.Context
import android.view.View
import android.widget.Scroller
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import com.netease.easybuddy.util.Logging
import kotlin.math.max

class ScrollViewBehavior(
        private val context: Context,
        // scroller max offset
        val scrollInitOffset: Int,
        // scroller min offset
        val scrollEndOffset: Int,
        private val progressCallback: ((Float) -> Unit)? = null):CoordinatorLayout.Behavior<View>() {


    /**
     * Current top of the child; it starts at scrollInitOffset and changes only through
     * moveTargetViewTo.
     */
    var scrollCurrentOffset:Int = scrollInitOffset
        private set

    /**
     * Captured on the first layout; until then scrollToEnd does nothing.
     */
    private var child:View? = null

    // 内部回调, 自动滚动结束到毛玻璃层
    private var needScrollToEndPos = false


    // 内部回调， 自动滚动到最顶部
    private var needScrollToInitPos = false

    /**
     * Set when a touch gesture ends in a fling, so onStopNestedScroll leaves the settling to the
     * fling's queued animation.
     */
    private var hasFling = false


    private val scroller: Scroller = Scroller(context).apply {
        setFriction(0.98f)
    }

    /**
     * Runs once per animation frame: while the scroller is running it follows currY; once it
     * stops, it checks for a pending flag and starts one more scroll.
     */
    private inner class ScrollAction(private val view: View) : Runnable{


        override fun run() {
            when {
                scroller.computeScrollOffset() -> {
                    val y = scroller.currY
                    moveTargetViewTo(view, y)
                    ViewCompat.postOnAnimation(view, ScrollAction(view))
                }
                // After a fling that was toward scrollInitOffset, this finishes the move at
                // exactly scrollInitOffset, because the fling may stop short.
                needScrollToEndPos -> {
                    needScrollToEndPos = false
                    if(scrollCurrentOffset == scrollInitOffset) return
                    val dy = scrollInitOffset - scrollCurrentOffset
                    scroller.startScroll(0, scrollCurrentOffset, 0, dy)
                    ViewCompat.postOnAnimation(view, ScrollAction(view))
                }
                // Settles at scrollEndOffset; this branch also serves scrollToEnd and snaps below
                // the midpoint.
                needScrollToInitPos -> {
                    needScrollToInitPos = false
                    if(scrollCurrentOffset == scrollEndOffset) return
                    val dy = scrollEndOffset - scrollCurrentOffset
                    scroller.startScroll(0, scrollCurrentOffset, 0, dy)
                    ViewCompat.postOnAnimation(view, ScrollAction(view))
                }
            }
        }
    }

    /**
     * Queues a settle to scrollEndOffset; if the scroller is idle, the posted action starts it on
     * the next frame.
     */
    fun scrollToEnd(){
        val v = child ?:return
        needScrollToInitPos = true
        ViewCompat.postOnAnimation(v, ScrollAction(v))
    }



    override fun onLayoutChild(
            parent: CoordinatorLayout,
            child: View,
            layoutDirection: Int
    ): Boolean {
        this.child = child
        val lp  = child.layoutParams as CoordinatorLayout.LayoutParams
        // Places the child at the current offset at full parent width; returning true stops
        // CoordinatorLayout from laying it out again.
        child.layout(0, scrollCurrentOffset, parent.width, scrollCurrentOffset + child.measuredHeight)
        // When fully expanded, a NestedScrollView child is reset to its top so its content and the
        // offset stay in step.
        if(scrollCurrentOffset == scrollInitOffset){
            if(child is NestedScrollView && child.scrollY != 0){
                Logging.d("scrollY:${child.scrollY}")
                child.scrollTo(0, 0)
            }
        }
        return true
    }



    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        // Only vertical touch scrolls are claimed; other scroll types are left to the default
        // handling.
        return if(type == ViewCompat.TYPE_TOUCH)
            axes and View.SCROLL_AXIS_VERTICAL != 0
        else
            super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type)
    }


    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {

        // The child moves only while the target is already at its content top; otherwise the
        // target scrolls its own content first.
        if(type == ViewCompat.TYPE_TOUCH && !canViewScrollUp(target)){
            if(dy > 0){
                // 下滑
                val dv = scrollCurrentOffset - scrollEndOffset
                if(dv > 0){
                    // Example: offset 300, end 100, dy 250 gives dv 200, so 200 is consumed and
                    // the child stops at 100; the remaining 50 is passed on to the target.
                    if(dy > dv){
                        consumed[1] = dv
                        moveTargetViewTo(child, scrollEndOffset)
                    }else{
                        consumed[1] = dy
                        // 消费行为包括监听
                        moveTargetView(child, -dy)
                    }
                }
            }else{
                //上滑
                val dv  =scrollInitOffset - scrollCurrentOffset
                if(dv > 0){
                    if(-dy > dv){
                        consumed[1] = -dv
                        moveTargetViewTo(child, scrollInitOffset)
                    }else{
                        consumed[1] = dy
                        moveTargetView(child, -dy)
                    }
                }
            }
        }
    }



    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int
    ) {
        // Overscroll at the content top pulls the child down at half speed: dyUnconsumed -30 moves
        // it 15 px.
        if(type == ViewCompat.TYPE_TOUCH && dyUnconsumed < 0 && !canViewScrollUp(target) && scrollCurrentOffset < scrollInitOffset){
            moveTargetView(child, -dyUnconsumed / 2)
        }
    }



    override fun onNestedPreFling(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        // Negated because a downward fling (negative velocityY) must raise the offset toward
        // scrollInitOffset.
        val speed = -velocityY
        return when {
            velocityY < -10 -> {
                if(!canViewScrollUp(target) && scrollCurrentOffset < scrollInitOffset){
                    needScrollToEndPos = true
                    // The fling is bounded to the allowed range, and returning true keeps the
                    // target from flinging as well.
                    scroller.fling(0, scrollCurrentOffset, 0, speed.toInt(), 0, 0, scrollEndOffset, scrollInitOffset)
                    hasFling = true
                    ViewCompat.postOnAnimation(child, ScrollAction(child))
                    true
                }else{
                    false
                }
            }
            velocityY > 10 -> {
                if(scrollCurrentOffset <= scrollEndOffset){
                    false
                }else if (scrollCurrentOffset > scrollInitOffset){
                    false
                } else{
                    needScrollToInitPos = true
                    scroller.fling(0, scrollCurrentOffset, 0, speed.toInt(), 0, 0, scrollEndOffset, scrollInitOffset)
                    hasFling = true
                    ViewCompat.postOnAnimation(child, ScrollAction(child))
                    // Returns false, so the target also flings its content while the child moves
                    // toward scrollEndOffset.
                    false
                }
            }
            else -> false
        }
    }


    override fun onStopNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        type: Int
    ) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type)
        if(type == ViewCompat.TYPE_TOUCH){
            // A fling already queued its own settle, so no snap is needed here.
            if(hasFling){
                hasFling = false
                return
            }
            // Snaps to the nearer end: with init 600 and end 100 the midpoint is 350, so an offset
            // of 300 settles at 100.
            if (scrollCurrentOffset <= (scrollEndOffset + scrollInitOffset) / 2) {
                needScrollToInitPos = true
            }else{
                needScrollToEndPos = true
            }
            ViewCompat.postOnAnimation(child, ScrollAction(child))
        }
    }

    private fun canViewScrollUp(view:View):Boolean {
        return    view.canScrollVertically(-1)
    }


    private fun moveTargetView(view:View, dy:Int){
        moveTargetViewTo(view, scrollCurrentOffset+dy)
    }

    /**
     * Any target outside the range is clamped first; for example, with end 100 and init 600, a
     * target of 700 becomes 600.
     */
    private fun moveTargetViewTo(view:View, target:Int){
        var to = max(target, scrollEndOffset)
        if(to > scrollInitOffset){
            to = scrollInitOffset
        }
        val dif = to - scrollCurrentOffset
        ViewCompat.offsetTopAndBottom(view, dif)
        scrollCurrentOffset = to
        progressCallback?.invoke(1.0f * (scrollInitOffset - scrollCurrentOffset) / (scrollInitOffset -scrollEndOffset))
        val p = view.parent
        if(p is CoordinatorLayout)
            // Lets views that depend on this child in the CoordinatorLayout react to its new
            // position.
            p.dispatchDependentViewsChanged(view)
    }
}
