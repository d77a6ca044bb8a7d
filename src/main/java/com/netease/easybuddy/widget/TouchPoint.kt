/*
 * A mutable 2D float point; set and plus both change this instance in place and return it, so
 * calls can be chained.
 */
package com.netease.easybuddy.widget

class TouchPoint {
    var x = 0f
        private set
    var y = 0f
        private set

    constructor() {}

    constructor(x: Float, y: Float) {
        this.x = x
        this.y = y
    }

    operator fun set(x: Float, y: Float): TouchPoint {
        this.x = x
        this.y = y
        return this
    }

    /**
     * Adds in place rather than building a new point.
     */
    fun plus(value: TouchPoint): TouchPoint {
        this.x += value.x
        this.y += value.y
        return this
    }

    override fun toString(): String {
        return String.format("(%.4f, %.4f)", x, y)
    }

    companion object
}
