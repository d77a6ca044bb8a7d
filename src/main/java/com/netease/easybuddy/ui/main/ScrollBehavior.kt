/*
 * Lets a CoordinatorLayout child slide vertically between a resting top offset and a raised top
 * offset. It also scrolls the child's first inner view by translating it up by as much as scroll.
 * Touch drags arrive through onNestedPreScroll, which moving up spends movement on the child's
 * offset first, and moving down spends it on the inner translation first. Flings and released
 * drags start one of two Scroller objects. Posted ScrollAction or ScrollChildAction runnables then
 * step them each frame and settle at a rest chosen through flags, while scrollCurrentOffset and
 * scrollCurrent hold the live state every path reads and writes.
 */
package com.netease.easybuddy.ui.main

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Scroller

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat

/**
 * scrollInitOffset is the larger top limit and scrollEndOffset the smaller one; moveTargetViewTo
 * clamps the child's top between them, and scroll is the largest upward translation of the first
 * inner view.
 */
class ScrollBehavior(
    val context: Context,
    val scrollInitOffset: Int,
    val scrollEndOffset: Int,
    val scroll: Int
) :
    CoordinatorLayout.Behavior<View>() {

    /**
     * Current top of the child; only moveTargetViewTo changes it, and it keeps the value within
     * the end and init offsets.
     */
    var scrollCurrentOffset = scrollInitOffset

    /**
     * How far the first inner view is translated up; scrollChild clamps it to 0..scroll, and the
     * child scroller's flings use the same bounds.
     */
    var scrollCurrent = 0
    /**
     * True once the child sits above its init offset, so it can still move back down.
     */
    fun canScrollDown(): Boolean {
        return scrollCurrentOffset < scrollInitOffset
    }
    /**
     * Drives the child's top offset during flings and snaps, and is read by ScrollAction.
     */
    private val scroller = Scroller(context).apply { setFriction(0.98f) }
    /**
     * Drives the inner translation and is read by ScrollChildAction; scrollChild stops it when a
     * drag resumes.
     */
    private val childScroller = Scroller(context).apply { setFriction(0.98f) }
    /**
     * Set when a fling starts, so that the next touch stop skips its snap.
     */
    private var hasFling = false
    /**
     * Read by ScrollAction once scroller finishes, to ease the child to init or to end; each flag
     * is cleared when used.
     */
    private var needScrollToInitPos = false
    private var needScrollToEndPos = false
    /**
     * Direction of the latest touch pre-scroll, true when dy > 0; onNestedPreFling picks its
     * branch from it.
     */
    private var isUp = false

    /**
     * Places the child at scrollCurrentOffset with the parent's width and its own measured height,
     * so a relayout keeps the slid position instead of resetting it.
     */
    override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
        var lp = child.layoutParams as CoordinatorLayout.LayoutParams
        if (lp != null) {
            child.layout(
                0, scrollCurrentOffset, parent.width, scrollCurrentOffset + child.measuredHeight
            )
            return true
        }
        return super.onLayoutChild(parent, child, layoutDirection)
    }

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: View, ev: MotionEvent): Boolean {
        return super.onInterceptTouchEvent(parent, child, ev)
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        // Only touch-driven nested scrolls on the vertical axis are claimed; other types go to the
        // default handling.
        if (type != ViewCompat.TYPE_TOUCH) {
            return super.onStartNestedScroll(
                coordinatorLayout, child, directTargetChild, target, axes, type
            )
        }
        return axes and ViewCompat.SCROLL_AXIS_VERTICAL != 0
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
        if (type == ViewCompat.TYPE_TOUCH) {
            // Nothing moves unless the target is already at its top, so the target's own scrolling
            // comes first.
            if (!canViewScrollUp(target)) {
                if (dy > 0) {
                    isUp = true
                    // Room left to raise the child. Example: offset 300, end 100 and dy 250 give
                    // can 200, so the child moves to 100, the other 50 go to scrollChild, and
                    // consumed is that result plus 200.
                    val can = scrollCurrentOffset - scrollEndOffset
                    if (can > 0) {
                        if (dy > can) {
                            moveTargetViewTo(child, scrollEndOffset)
                            consumed[1] =
                                scrollChild(dy - can, child) + can
                        } else {
                            consumed[1] = dy
                            moveTargetView(child, -dy)
                        }
                    } else {
                        // The child is already fully raised, so all of dy goes to the inner view.
                        consumed[1] = scrollChild(dy, child)
                    }
                } else {
                    isUp = false
                    // Moving down, the inner view gives back its translation first, and only the
                    // leftover (dyConsumed - dy, a positive amount) lowers the child.
                    val dyConsumed = scrollChild(dy, child)
                    if (dyConsumed != dy) {
                        val can = scrollInitOffset - scrollCurrentOffset
                        if (can > 0) {
                            // Example: dy -100 and scrollChild returning -20 leave 80; with can 50
                            // the child goes to init and consumed is -70, and with can 200 it
                            // moves down 80 and all of dy is consumed.
                            if (dyConsumed - dy > can) {
                                consumed[1] = dyConsumed - can
                                moveTargetViewTo(child, scrollInitOffset)
                            } else {
                                consumed[1] = dy
                                moveTargetView(child, dyConsumed - dy)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returning true consumes the fling; the branch depends on isUp from the last drag.
     */
    override fun onNestedPreFling(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        // Speeds of 10 or less are ignored.
        if (Math.abs(velocityY) > 10) {
            val v = Math.abs(velocityY).toInt()
            if (!isUp) {
                // For a downward fling the child itself moves, unless the inner view sits within
                // 1..scroll while its scroller is idle.
                if (1 > scrollCurrent || scroll < scrollCurrent || childScroller.computeScrollOffset()) {
                    if (!canViewScrollUp(target)) {
                        needScrollToInitPos = true
                        // Flings the top offset with no upper bound; moveTargetViewTo clamps it at
                        // init, and needScrollToInitPos makes ScrollAction ease to init
                        // afterwards.
                        scroller.fling(
                            0,
                            scrollCurrentOffset,
                            0,
                            v,
                            0,
                            0,
                            scrollEndOffset, Int.MAX_VALUE
                        )
                        hasFling = true
                        ViewCompat.postOnAnimation(child, ScrollAction(child))
                        return true
                    } else {
                        return false
                    }

                } else {
                    hasFling = true
                    // Flings the inner translation back toward 0 within 0..scroll, and
                    // ScrollChildAction then settles it at 0.
                    childScroller.fling(
                        0,
                        scrollCurrent,
                        0,
                        -v,
                        0,
                        0, 0, scroll
                    )
                    ViewCompat.postOnAnimation(
                        child,
                        ScrollChildAction((child as ViewGroup).getChildAt(0), needScrollToEnd = false, needScrollToInit = true)
                    )
                    return true
                }

            } else {
                // Upward fling while the child is not fully raised: fling the offset up, then ease
                // to end.
                if (scrollCurrentOffset != scrollEndOffset) {
                    needScrollToEndPos = true
                    scroller.fling(
                        0,
                        scrollCurrentOffset,
                        0,
                        -v,
                        0,
                        0,
                        scrollEndOffset, Int.MAX_VALUE
                    )
                    hasFling = true
                    ViewCompat.postOnAnimation(child, ScrollAction(child))
                    // Consumes the fling only when an inner range exists and is still at 0;
                    // otherwise control falls through to return false.
                    if (scroll != 0 && scrollCurrent == 0) {
                        return true
                    }
                } else {
                    // The child is fully raised, so the inner view is flung toward scroll if it is
                    // short of it and its scroller is idle.
                    if (0 <= scrollCurrent && (scroll - 1) >= scrollCurrent && !childScroller.computeScrollOffset()) {
                        hasFling = true
                        childScroller.fling(
                            0,
                            scrollCurrent,
                            0,
                            v,
                            0,
                            0, 0, scroll
                        )
                        ViewCompat.postOnAnimation(
                            child, ScrollChildAction(
                                (child as ViewGroup).getChildAt(0), needScrollToEnd = true, needScrollToInit = false
                            )
                        )
                        return true
                    } else {
                        return false
                    }
                }
            }
        }
        return false
    }

    /**
     * After a touch drag that ended without a fling, snaps whichever part rests between its two
     * positions.
     */
    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, child: View, target: View, type: Int) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type)
        if (type != ViewCompat.TYPE_TOUCH) {
            return
        }
        if (hasFling) {
            hasFling = false
        } else {
            // Snap to whichever resting position is closer
            if (scrollCurrent == 0) {
                // Midpoint test: init 600 and end 200 give 400, so an offset of 350 snaps to end
                // and 450 snaps to init.
                if (scrollCurrentOffset <= (scrollInitOffset + scrollEndOffset) / 2) {
                    needScrollToEndPos = true
                } else {
                    needScrollToInitPos = true
                }
                ViewCompat.postOnAnimation(child, ScrollAction(child))
            } else {
                if (scroll != 0) {
                    // Same halfway rule for the inner view: with scroll 100, a translation of 49
                    // returns to 0 and 50 goes to 100.
                    if (scrollCurrent < scroll / 2) {
                        ViewCompat.postOnAnimation(
                            child, ScrollChildAction(
                                (child as ViewGroup).getChildAt(0), needScrollToEnd = false, needScrollToInit = true
                            )
                        )
                    } else {
                        ViewCompat.postOnAnimation(
                            child, ScrollChildAction(
                                (child as ViewGroup).getChildAt(0), needScrollToEnd = true, needScrollToInit = false
                            )
                        )
                    }
                }
            }
        }
    }

    // Animates the translation of the child's first view using childScroller
    private inner class ScrollChildAction(private val view: View, var needScrollToEnd: Boolean, var needScrollToInit: Boolean) : Runnable {

        /**
         * Each frame copies the scroller's position into scrollCurrent and the translation, then
         * posts a new instance carrying the flags.
         */
        override fun run() {
            if (childScroller.computeScrollOffset()) {
                val currY: Int = childScroller.getCurrY()
                scrollCurrent = childScroller.getCurrY()
                view.setTranslationY(-currY * 1.0f)
                ViewCompat.postOnAnimation(
                    view,
                    ScrollChildAction(
                        view, needScrollToEnd, needScrollToInit
                    )
                )
            } else {
                // When motion ends, one settle scroll starts toward 0 or toward scroll. The flag
                // is cleared first, so the reposted instance only steps that scroll and then
                // stops.
                if (needScrollToInit) {
                    needScrollToInit = false
                    if (scrollCurrent == 0) {
                        return
                    }
                    childScroller.startScroll(
                        0, scrollCurrent, 0, -scrollCurrent
                    )
                    ViewCompat.postOnAnimation(
                        view,
                        ScrollChildAction(
                            view, needScrollToEnd, needScrollToInit
                        )
                    )
                } else if (needScrollToEnd) {
                    needScrollToEnd = false
                    if (scrollCurrent == scroll) {
                        return
                    }
                    childScroller.startScroll(
                        0, scrollCurrent, 0, scroll - scrollCurrent
                    )
                    ViewCompat.postOnAnimation(
                        view,
                        ScrollChildAction(
                            view, needScrollToEnd, needScrollToInit
                        )
                    )
                }
            }
        }
    }

    /**
     * Applies a drag to the inner translation, clamped to 0..scroll, and returns the part used.
     * Example: scrollCurrent 30 and scroll 100 make dy 90 use 70 and dy -50 use -30.
     */
    private fun scrollChild(dy: Int, view: View): Int {
        // Stops any running inner animation so the finger takes over.
        if (childScroller.computeScrollOffset()) {
            childScroller.forceFinished(true)
        }
        var dyConsumed = 0
        if (dy > 0) {
            if (scrollCurrent < scroll) {
                dyConsumed = if (dy >= scroll - scrollCurrent) {
                    scroll - scrollCurrent
                } else {
                    dy
                }
            }
        } else {
            if (scrollCurrent > 0) {
                dyConsumed = if (-dy >= scrollCurrent) {
                    -scrollCurrent
                } else {
                    dy
                }
            }
        }
        scrollCurrent += dyConsumed
        (view as ViewGroup).getChildAt(0).setTranslationY(-scrollCurrent * 1.0f)
        return dyConsumed
    }

    // Animates the offset of the target view using scroller
    private inner class ScrollAction(private val view: View) : Runnable {
        /**
         * Moves the child through moveTargetViewTo, so each frame stays clamped; once motion ends
         * it starts at most one settle, chosen from the shared flags.
         */
        override fun run() {
            if (scroller.computeScrollOffset()) {
                val currentTopOffset: Int = scroller.getCurrY()
                moveTargetViewTo(view, currentTopOffset)
                ViewCompat.postOnAnimation(view, ScrollAction(view))
            } else {
                if (needScrollToInitPos) {
                    needScrollToInitPos = false
                    // Already at the target, so no settle scroll is needed.
                    if (scrollCurrentOffset == scrollInitOffset) {
                        return
                    }
                    scroller.startScroll(
                        0, scrollCurrentOffset, 0, scrollInitOffset - scrollCurrentOffset
                    )
                    ViewCompat.postOnAnimation(view, ScrollAction(view))
                } else if (needScrollToEndPos) {
                    needScrollToEndPos = false
                    if (scrollCurrentOffset == scrollEndOffset) {
                        return
                    }
                    scroller.startScroll(
                        0, scrollCurrentOffset, 0, scrollEndOffset - scrollCurrentOffset
                    )
                    ViewCompat.postOnAnimation(view, ScrollAction(view))
                }
            }
        }
    }

    private fun canViewScrollUp(view: View): Boolean {
        return view.canScrollVertically(-1)
    }

    private fun moveTargetView(target: View, dy: Int) {
        moveTargetViewTo(target, scrollCurrentOffset + dy)
    }

    /**
     * Clamps the target to end..init, shifts the child by the difference from scrollCurrentOffset,
     * and notifies the CoordinatorLayout so that dependent views update. Example: init 600, end
     * 200 and to 650 give 600.
     */
    private fun moveTargetViewTo(target: View, to: Int) {
        var scrollTargetOffset = to
        scrollTargetOffset = Math.max(scrollTargetOffset, scrollEndOffset)
        if (scrollTargetOffset > scrollInitOffset) {
            scrollTargetOffset = scrollInitOffset
        }
        ViewCompat.offsetTopAndBottom(target, (scrollTargetOffset - scrollCurrentOffset))
        scrollCurrentOffset = scrollTargetOffset
        if (target.parent is CoordinatorLayout) {
            (target.parent as CoordinatorLayout).dispatchDependentViewsChanged(target)
        }
    }
}
