package com.netease.easybuddy.widget

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Pull-to-refresh around a list. A pull starts no refresh while the disable-refresh listener says
 * so (an outer behavior can still scroll).
 */
class SwipeToLoadLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwipeRefreshLayout(context, attrs) {

    interface OnRefreshListener : SwipeRefreshLayout.OnRefreshListener

    interface OnDisableRefreshListener {
        fun disableRefresh(): Boolean
    }

    private var disableRefreshListener: OnDisableRefreshListener? = null

    fun setDisableRefreshListener(listener: OnDisableRefreshListener?) {
        disableRefreshListener = listener
    }

    override fun canChildScrollUp(): Boolean =
        disableRefreshListener?.disableRefresh() == true || super.canChildScrollUp()
}
