/*
 * Drives an integer counter from two optional views. A tap steps the value once. A long press
 * starts a Handler loop that keeps stepping every counterDelay milliseconds until the finger lifts
 * or a non-cycling bound is reached. Settings are fixed through the nested Builder, the current
 * value lives in startNumber, and each change goes to CounterListener, which also gets the start
 * value once during construction.
 */
package com.netease.easybuddy.util

import android.os.Handler
import android.view.MotionEvent
import android.view.View

internal class CounterHandler private constructor(builder: Builder) {

    private val incrementalView: View? = builder.incrementalView
    private val decrementalView: View? = builder.decrementalView
    /**
     * A value of -1 for either bound means that side is unbounded; any other value, including 0,
     * is enforced.
     */
    private val minRange: Int = builder.minRange
    private val maxRange: Int = builder.maxRange
    private val counterStep: Int = builder.counterStep
    private val counterDelay: Long = builder.counterDelay
    private val isCycle: Boolean = builder.isCycle
    private val listener: CounterListener? = builder.listener

    /**
     * 是否自动加减
     */
    private var autoIncrement: Boolean = false
    private var autoDecrement: Boolean = false
    private var startNumber: Int = 0
        private set

    /**
     * 长按后重复执行加减
     */
    private val counterRunnable = object : Runnable {
        // Reposts itself after each step while a flag stays set; once release or a non-cycling
        // bound clears the flag, the next run posts nothing and the loop ends.
        override fun run() {
            if (autoIncrement) {
                incrementCounter()
                handler.postDelayed(this, counterDelay)
            } else if (autoDecrement) {
                decrementCounter()
                handler.postDelayed(this, counterDelay)
            }
        }
    }
    /**
     * The no-argument Handler binds to the calling thread's Looper, so the counter must be built
     * on a thread that has one.
     */
    internal val handler = Handler()

    /**
     * startNumber is copied before the listeners fire so both callbacks report the initial value.
     */
    init{
        this.startNumber = builder.startNumber
        initDecrementalView()
        initIncrementalView()
        listener?.onIncrement(incrementalView, this.startNumber)
        listener?.onDecrement(decrementalView, this.startNumber)
    }

    private fun initIncrementalView() {
        incrementalView?.setOnClickListener { incrementCounter() }
        // Returning false leaves the long press unconsumed, so the click listener may still fire
        // on release and add one more step.
        incrementalView?.setOnLongClickListener {
            autoIncrement = true
            handler.postDelayed(counterRunnable, counterDelay)
            false
        }

        // Returning false keeps the view's own touch handling, which detects the tap and long
        // press; only release or cancel clears the auto flag.
        incrementalView?.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP
                    || event.action == MotionEvent.ACTION_CANCEL) {
                if (autoIncrement) {
                    autoIncrement = false
                }
            }
            false
        }
    }

    private fun initDecrementalView() {
        decrementalView?.setOnClickListener { decrementCounter() }
        decrementalView?.setOnLongClickListener {
            autoDecrement = true
            handler.postDelayed(counterRunnable, counterDelay)
            false
        }

        decrementalView?.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP
                    || event.action == MotionEvent.ACTION_CANCEL) {
                if (autoDecrement) {
                    autoDecrement = false
                }
            }
            false
        }
    }

    /**
     * Example: max 10, step 3, value 9 gives 12, over the bound, so with cycling it wraps to
     * minRange (or 0 when min is -1); without cycling it stays 9 and auto-repeat stops.
     */
    private fun incrementCounter() {
        // 是否有最大范围
        val number = if (maxRange != -1) {
            if (startNumber + counterStep <= maxRange) {
                startNumber + counterStep
            } else {
                if (isCycle) (if (minRange == -1) 0 else minRange) else {
                    autoIncrement = false
                    startNumber
                }
            }
        } else {
            startNumber + counterStep
        }

        // 避免重复调用
        if (number != startNumber && listener != null) {
            // The value only moves when it differs and a listener is set, so holding at a fixed
            // bound does not repeat the callback.
            startNumber = number
            listener.onIncrement(incrementalView, startNumber)
        }
    }

    /**
     * Mirror of incrementCounter: with min 0, step 3 and value 2, the result -1 is below the
     * bound, so it wraps to maxRange (or 0 when max is -1) or, without cycling, stays at 2.
     */
    private fun decrementCounter() {
        // 是否有最小范围
        val number = if (minRange != -1) {
            if (startNumber - counterStep >= minRange) {
                startNumber - counterStep
            } else {
                if (isCycle) (if (maxRange == -1) 0 else maxRange) else {
                    autoDecrement = false
                    startNumber
                }
            }
        } else {
            startNumber - counterStep
        }

        // 避免重复调用
        if (number != startNumber && listener != null) {
            startNumber = number
            listener.onDecrement(decrementalView, startNumber)
        }
    }

    /**
     * Defaults give an unbounded counter starting at 0, stepping by 1 every 50 ms while held,
     * without wrapping.
     */
    class Builder {
        var incrementalView: View? = null
            private set
        var decrementalView: View? = null
            private set
        var minRange = -1
            private set
        var maxRange = -1
            private set
        var startNumber = 0
            private set
        var counterStep = 1
            private set
        var counterDelay: Long = 50
            private set
        var isCycle = false
            private set
        var listener: CounterListener? = null
            private set

        fun setIncrementalView(view: View):Builder {
            this.incrementalView = view
            return this
        }

        fun setDecrementalView(view: View):Builder {
            this.decrementalView = view
            return this
        }

        fun setMinRange(minRange: Int):Builder {
            this.minRange = minRange
            return this
        }

        fun setMaxRange(maxRange: Int):Builder {
            this.maxRange = maxRange
            return this
        }

        fun setStartNumber(startNumber: Int):Builder {
            this.startNumber = startNumber
            return this
        }

        fun setCounterStep(counterStep: Int):Builder {
            this.counterStep = counterStep
            return this
        }

        fun setCounterDelay(counterDelay: Long):Builder {
            this.counterDelay = counterDelay
            return this
        }

        fun setCycle(cycle: Boolean):Builder {
            isCycle = cycle
            return this
        }

        fun setCounterListener(counterListener: CounterListener):Builder {
            listener = counterListener
            return this
        }

        fun build(): CounterHandler {
            return CounterHandler(this)
        }
    }

    /**
     * Each callback gets the view behind the change, null if it was never set, and the new value.
     */
    internal interface CounterListener {
        fun onIncrement(view: View?, number: Int)

        fun onDecrement(view: View?, number: Int)
    }
}
