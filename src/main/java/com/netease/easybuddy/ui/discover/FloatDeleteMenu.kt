/*
 * A popup that shows a delete menu near a touch point and, when its delete item is clicked,
 * dismisses itself and then runs the callback. show inflates and measures two layouts, uses the
 * one placed below the point unless its height would run past the bottom of the anchor's parent on
 * screen, and otherwise uses the one placed above. The chosen menu is centred horizontally on x.
 * Each call to show inflates fresh views.
 */
package com.netease.easybuddy.ui.discover

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import com.netease.easybuddy.R
import com.netease.easybuddy.util.onClick as debounceClick

class FloatDeleteMenu(
    val context: Context,
    private val anchor: View,
    private val deleteCallback: () -> Unit
) : PopupWindow(context) {
    /**
     * Makes the x and y passed to showAtLocation offsets from the top-left corner, so y can be
     * compared with the getLocationOnScreen values below.
     */
    val gravity = Gravity.TOP or Gravity.START

    fun show(x: Int, y: Int) {

        val inflater = LayoutInflater.from(context)
        val deleteMenuBottom = inflater.inflate(R.layout.layout_comment_delete_menu_2, null)
        val deleteMenuTop = inflater.inflate(R.layout.layout_comment_delete_menu_1, null)

        // UNSPECIFIED specs give each layout its natural size, which is needed before showing to
        // choose a side and to centre it.
        deleteMenuBottom.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )
        deleteMenuTop.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )

        // The anchor's parent sets the lower bound; the cast throws if the anchor has no parent or
        // the parent is not a View.
        val rvDynamics = anchor.parent as View
        val rvLoc = IntArray(2)
        rvDynamics.getLocationOnScreen(rvLoc)

        // Show above the touch point when the menu would overflow the bottom of the parent list
        if (deleteMenuBottom.measuredHeight + y > rvLoc[1] + rvDynamics.height) {
            this.contentView = deleteMenuTop
            this.isOutsideTouchable = true
            this.animationStyle = R.style.Animation_bottom_top
            this.setBackgroundDrawable(null)

            // Example: a 200-wide, 80-tall menu at x=500, y=900 is placed at (400, 820), so its
            // bottom edge sits on the touch point.
            showAtLocation(
                anchor,
                gravity, x - deleteMenuTop.measuredWidth / 2,
                y - deleteMenuTop.measuredHeight
            )
        } else {
            this.contentView = deleteMenuBottom
            this.isOutsideTouchable = true
            this.animationStyle = R.style.Animation_top_bottom
            this.setBackgroundDrawable(null)
            // Here the menu's top edge sits on the touch point.
            showAtLocation(anchor, gravity, x - deleteMenuBottom.measuredWidth / 2, y)

        }

        // Looked up in whichever layout was set, so both layouts need a view with this id.
        contentView.findViewById<View>(R.id.menu_delete).apply {
            debounceClick {
                dismiss()
                deleteCallback.invoke()
            }
        }
    }


}
