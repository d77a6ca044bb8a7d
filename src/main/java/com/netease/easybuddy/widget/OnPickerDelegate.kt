package com.netease.easybuddy.widget

/**
 * What a PickerDialog reports: OK confirms the selection (one row index per column), a wheel that
 * turns reports its column and row. Each picker overrides what it needs.
 */
open class OnPickerDelegate {
    open fun onSelect(select: List<Int>, adapter: PickerDialog.Adapter) {}

    open fun onSure(select: List<Int>, adapter: PickerDialog.Adapter) = onSelect(select, adapter)

    open fun onCancel(adapter: PickerDialog.Adapter) {}

    open fun onColumnChange(column: Int, nativeData: Int, adapter: PickerDialog.Adapter) {}
}
