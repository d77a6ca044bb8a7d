/*
 * Shows a lottery-draw screen as a bottom sheet that hosts a LotteryDrawFragment for one room.
 * newInstance stores the room id in the arguments, and onActivityCreated reads it back once the
 * dialog and its view exist. It then sizes the sheet, sets up the window and backgrounds, and adds
 * the child fragment. The child reports a flag through a callback, which switches touch on the
 * container and cancelling of the dialog.
 */
package com.netease.easybuddy.ui.lottery

import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import biz.laenger.android.vpbs.ViewPagerBottomSheetBehavior
import biz.laenger.android.vpbs.ViewPagerBottomSheetDialogFragment
import com.netease.easybuddy.R
import kotlinx.android.synthetic.main.dialog_lottery_draw.*

class LotteryDrawDialogFragment : ViewPagerBottomSheetDialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_lottery_draw, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // With no arguments or no stored key, the room id falls back to 0.
        val roomId: Long = arguments?.getLong(ARG_ROOM_ID) ?: 0L
        // sheet height: 1.5x the screen width, capped at 80% of the screen height
        var height = (activity!!.resources.displayMetrics.widthPixels * 1.5).toInt()

        // For example, a 1080x1920 screen gives 1620, and 1620/1920 ≈ 0.84 is over 0.8, so the
        // height becomes 1536.
        if (height * 1f / activity!!.resources.displayMetrics.heightPixels > 0.8f) {
            height = (activity!!.resources.displayMetrics.heightPixels * 0.8).toInt()
        }

        dialog!!.window!!.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

        // The int 0xffffff has zero alpha.
        dialog!!.window!!.findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundColor(0xffffff)

        // The root view's parent is the sheet view that carries the behavior.
        val cordinatorLayout = requireView().parent as View

        val bsBehavior: ViewPagerBottomSheetBehavior<View> =
            ViewPagerBottomSheetBehavior.from(cordinatorLayout)
        bsBehavior.setPeekHeight(height)

        val params = requireView().layoutParams
        params.height = height

        (requireView().parent as View).setBackgroundColor(Color.TRANSPARENT)
        requireView().layoutParams = params

        // The tag check keeps a second child from being added when the fragment manager has
        // already restored one.
        if (childFragmentManager.findFragmentByTag("lotterydraw") == null) {
            val rf =
                LotteryDrawFragment.newInstance(roomId) {
                    // While the flag is true, touch on the container is off and the dialog can't
                    // be cancelled.
                    container.setTouchEnable(!it)
                    dialog!!.setCancelable(!it)
                }

            childFragmentManager.beginTransaction().add(R.id.container, rf, "lotterydraw")
                .commit()
        }

        // Back on key-up pops the child back stack first. Returning false lets the dialog handle
        // back as usual.
        dialog!!.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (childFragmentManager.backStackEntryCount != 0) {
                        childFragmentManager.popBackStack()
                        return@setOnKeyListener true
                    }
                }
            }

            false
        }
    }

    companion object {
        private const val ARG_ROOM_ID = "room_id"

        fun newInstance(roomId: Long): LotteryDrawDialogFragment {
            val rtn = LotteryDrawDialogFragment()
            val bundle = Bundle()
            bundle.putLong(ARG_ROOM_ID, roomId)
            rtn.arguments = bundle

            return rtn
        }
    }
}
