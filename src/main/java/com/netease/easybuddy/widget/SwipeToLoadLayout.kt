package com.netease.easybuddy.widget

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Pull-to-refresh around a list. A pull starts no refresh while the disable-refresh listener says
 * so (an outer behavior can still scroll). A [setRefreshing] (true) starts a refresh that reaches
 * the listener as a pull's does, once: posted, so a listener set right after it gets it, and not
 * while a refresh already runs or once it has ended.
 */
class SwipeToLoadLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwipeRefreshLayout(context, attrs) {

    interface OnRefreshListener : SwipeRefreshLayout.OnRefreshListener

    interface OnDisableRefreshListener {
        fun disableRefresh(): Boolean
    }

    private var disableRefreshListener: OnDisableRefreshListener? = null

    private var refreshListener: SwipeRefreshLayout.OnRefreshListener? = null

    override fun setOnRefreshListener(listener: SwipeRefreshLayout.OnRefreshListener?) {
        refreshListener = listener
        super.setOnRefreshListener(listener)
    }

    override fun setRefreshing(refreshing: Boolean) {
        if (refreshing && !isRefreshing) post { if (isRefreshing) refreshListener?.onRefresh() }
        super.setRefreshing(refreshing)
    }

    fun setDisableRefreshListener(listener: OnDisableRefreshListener?) {
        disableRefreshListener = listener
    }

    override fun canChildScrollUp(): Boolean =
        disableRefreshListener?.disableRefresh() == true || super.canChildScrollUp()
}
