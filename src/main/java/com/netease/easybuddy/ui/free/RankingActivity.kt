/*
 * Shows a ranking screen from a RankInfo that the caller passes in through startActivity. onCreate
 * reads it back into rankInfo, and initView then fills the header with the user's own score, rank,
 * rank change and avatar. It also lists the top entries in a RecyclerView. rankInfo must be
 * assigned before initView runs, because every view binding reads it.
 */
package com.netease.easybuddy.ui.free

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.RankInfo
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.util.onClick as setDebounceClick
import com.netease.easybuddy.util.setStatusBarIconDark
import com.netease.easybuddy.util.setTranslucentStatusBar
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout
import de.hdodenhof.circleimageview.CircleImageView
import kotlin.math.abs

class RankingActivity : BaseActivity() {
    lateinit var rankInfo: RankInfo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar(this)
        setStatusBarIconDark(this)
        setContentView(R.layout.activity_ranking)
        // The cast throws if the extra is missing or has another type; the key is the same one
        // that startActivity writes.
        rankInfo = intent.getSerializableExtra(KEY_RANK_INFO) as RankInfo
        initView()
    }

    private fun initView() {
        findViewById<ImageButton>(R.id.actionBack).setDebounceClick { finish() }

        findViewById<TextView>(R.id.integral).text = rankInfo.self.score.toString()
        // A negative rank means the user has no rank, so it is shown as "--" instead of a number.
        findViewById<TextView>(R.id.rank).text = if (rankInfo.self.rank < 0) {
            "--"
        } else {
            rankInfo.self.rank.toString()
        }
        // There are three cases: a negative rank hides the icon and the gap; rank 1 hides the icon
        // and the rank text and puts a champion label in the gap field; any other rank shows
        // scoreGap plus the points suffix, so a scoreGap of 30 gives "30积分".
        if (rankInfo.self.rank < 0) {
            findViewById<TextView>(R.id.rankText).text = "暂无排名"
            findViewById<ImageView>(R.id.rankIcon).visibility = View.GONE
            findViewById<TextView>(R.id.integralGap).visibility = View.GONE
        } else if (rankInfo.self.rank == 1) {
            findViewById<ImageView>(R.id.rankIcon).visibility = View.GONE
            findViewById<TextView>(R.id.rankText).visibility = View.GONE
            findViewById<TextView>(R.id.integralGap).text = "积分冠军"
        } else {
            findViewById<TextView>(R.id.integralGap).text = "${rankInfo.self.scoreGap}积分"
        }


        imageLoader.load(
            rankInfo.self.avatar, findViewById<CircleImageView>(R.id.avatar)
        )
        // A null or zero change hides the badge; otherwise the sign picks the rise or fall label
        // and the absolute value is shown, so -3 shows the fall label with 3.
        if (rankInfo.self.rankChange == null || rankInfo.self.rankChange == 0) {
            findViewById<QMUIRoundLinearLayout>(R.id.rankChangeLayout).visibility = View.GONE
        } else {
            findViewById<QMUIRoundLinearLayout>(R.id.rankChangeLayout).visibility = View.VISIBLE
            if (rankInfo.self.rankChange!! > 0) {
                findViewById<TextView>(R.id.rankChangeText).text = "上升"
            } else {
                findViewById<TextView>(R.id.rankChangeText).text = "下降"
            }
            findViewById<TextView>(R.id.rankChange).text =
                abs(rankInfo.self.rankChange!!).toString()
        }

        // With no top entries only the empty group is made visible, and the list gets no adapter
        // or layout manager.
        if (rankInfo.tops.isEmpty()) {
            findViewById<View>(R.id.emptyGroup).visibility = View.VISIBLE
        } else {
            findViewById<RecyclerView>(R.id.rankList).adapter =
                RankAdapter(rankInfo.tops, imageLoader)
            findViewById<RecyclerView>(R.id.rankList).layoutManager =
                LinearLayoutManager(
                    this, LinearLayoutManager.VERTICAL, false
                )
        }
        // This is set outside both branches, so it applies even when the list has no adapter.
        findViewById<RecyclerView>(R.id.rankList).isNestedScrollingEnabled = false
    }

    companion object {
        private const val KEY_RANK_INFO = "rank_info"

        /**
         * The RankInfo goes into the intent as a Serializable extra under KEY_RANK_INFO, which is
         * where onCreate reads it from.
         */
        fun startActivity(context: Context, rankInfo: RankInfo) {
            val intent = Intent(context, RankingActivity::class.java)
            intent.putExtra(KEY_RANK_INFO, rankInfo)
            context.startActivity(intent)
        }
    }
}
