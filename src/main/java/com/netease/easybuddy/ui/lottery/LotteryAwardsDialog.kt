/*
 * Shows the lottery awards in a non-cancelable dialog that can only be closed through its confirm
 * button. The window is sized to a share of the screen width and given a transparent background.
 * The awards grid is built only once the recycler view is about to draw, because the cell width is
 * derived from the window's measured width.
 */
package com.netease.easybuddy.ui.lottery

import android.app.Activity
import android.app.Dialog
import android.util.DisplayMetrics
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.netease.easybuddy.R
import com.netease.easybuddy.model.LotteryDrawAwards
import com.netease.easybuddy.ui.apply.MaxHRecyclerView
import com.netease.easybuddy.ui.lottery.adapter.LotteryAwardsAdapter
import com.netease.easybuddy.util.ImageLoader
import com.netease.easybuddy.util.onClick as debounceClick
import com.netease.easybuddy.util.dp2px
import com.netease.easybuddy.util.onPreDraw as runWhenReady

/**
 * 奖品展示弹窗
 */
class LotteryAwardsDialog(activity: Activity, data: List<LotteryDrawAwards>, imageLoader: ImageLoader) :
    Dialog(activity, R.style.QMUI_Dialog) {

    init {
        setContentView(R.layout.dialog_lottery_awards)
        val confirm = findViewById<TextView>(R.id.confirm)
        confirm.debounceClick {
            dismiss()
        }
        var lp: WindowManager.LayoutParams = window.attributes
        var metrics: DisplayMetrics = activity.resources.displayMetrics
        // The dialog takes 86% of the screen width; for example, a 1080 px wide screen gives (1080
        // * 0.86).toInt() = 928 px.
        lp.width = (metrics.widthPixels * 0.86f).toInt()
        setCancelable(false)
        window.setBackgroundDrawableResource(android.R.color.transparent)
        window.attributes = lp
        // Caps the grid at three columns, so 2 awards give 2 columns and 5 awards give 3 columns
        // over two rows.
        val gridCount: Int = if (data.size > 3) 3 else data.size
        val recyclerView = findViewById<MaxHRecyclerView>(R.id.recyclerView)
        recyclerView.runWhenReady {
            recyclerView.layoutManager =
                GridLayoutManager(activity, gridCount)
            // The decor view width is only reliable once layout has run, which is why this is done
            // in the pre-draw callback; 24 dp is removed and the rest is split into three cells
            // regardless of gridCount.
            val itemWidth = (window.decorView.width - dp2px(context, 24)) / 3
            recyclerView.adapter = LotteryAwardsAdapter(data, imageLoader, itemWidth)
        }
    }


}
