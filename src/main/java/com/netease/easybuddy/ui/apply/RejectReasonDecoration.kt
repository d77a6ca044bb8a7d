/*
 * Adds an 8dp gap above every reason row except the first.
 */
package com.netease.easybuddy.ui.apply

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.util.dp2px

/** Space between the reject reasons. */
class RejectReasonDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Position 0 gets no gap, and neither does a view whose adapter position is unknown (-1).
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = parent.context.dp2px(8)
        }
    }
}
