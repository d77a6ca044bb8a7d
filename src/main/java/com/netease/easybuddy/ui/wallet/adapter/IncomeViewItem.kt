package com.netease.easybuddy.ui.wallet.adapter

import com.netease.easybuddy.model.IncomeHistoryItem

/**
 * One row of the income history: a month header (header holds the month) or an income item.
 */
class IncomeViewItem(val isHeader: Boolean, val item: IncomeHistoryItem?, val header: String?)
