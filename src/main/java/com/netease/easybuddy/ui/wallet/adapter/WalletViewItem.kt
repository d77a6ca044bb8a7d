package com.netease.easybuddy.ui.wallet.adapter

import com.netease.easybuddy.model.WalletHistoryItem

/**
 * One row of the balance history: a month header (title holds the month) or a history item.
 */
class WalletViewItem(val isHeader: Boolean, val walletItem: WalletHistoryItem?, val title: String?)
