/*
 * Shows the evaluation left on an order and lets the user send a follow-up reply to it. onCreate
 * reads the OrderInfo from the intent, asks OrderViewModel for the evaluation detail, keeps the
 * result in the evaluation field and renders it. The submit button is disabled until the reply box
 * holds text. On submit, the reply goes out with the stored evaluation id, the returned order is
 * passed to the view model, and its status goes back as the activity result. A grid decoration
 * spaces the four-column tag list.
 */
package com.netease.easybuddy.ui.order

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RatingBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.api.ApiError
import com.netease.easybuddy.api.ApiResponse
import com.netease.easybuddy.api.ApiSuccess
import com.netease.easybuddy.api.JsonResponse
import com.netease.easybuddy.im.time.getNotImportantDateString
import com.netease.easybuddy.model.Evaluation
import com.netease.easybuddy.model.EvaluationData
import com.netease.easybuddy.model.GameInfo
import com.netease.easybuddy.model.OrderInfo
import com.netease.easybuddy.model.OrderOperatorResponse
import com.netease.easybuddy.repository.GameRepository
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.util.bindEditText
import com.netease.easybuddy.util.dp2px
import com.netease.easybuddy.util.onClick as setDebounceClickListener
import com.netease.easybuddy.util.setStatusBarIconDark
import com.netease.easybuddy.util.setTranslucentStatusBar
import de.hdodenhof.circleimageview.CircleImageView
import javax.inject.Inject

class ReplyEvaluationActivity : BaseActivity() {
    companion object

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Assigned in onCreate before any observer or click handler reads it.
     */
    lateinit var viewModel: OrderViewModel

    /**
     * Null until the detail request succeeds; submit clicks before then do nothing.
     */
    private var evaluation: Evaluation? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar(this)
        setStatusBarIconDark(this)
        setContentView(R.layout.activity_reply_evaluation)

        val editReason: EditText = findViewById(R.id.edit_reason)
        bindEditText(editReason)

        // lateinit, so it must already be injected when this runs, or Kotlin throws on access.
        val factory: ViewModelProvider.Factory = viewModelFactory
        viewModel = ViewModelProviders.of(this@ReplyEvaluationActivity,
                factory).get(OrderViewModel::class.java)

        //设置初始状态
        val textLimit: TextView = findViewById(R.id.text_limit)
        // Counter text is the current length over 25, e.g. "0/25" for an empty field.
        textLimit.text = "${editReason.length()}/25"
        val submit: Button = findViewById(R.id.submit)
        // Starts disabled; only onTextChanged re-enables it once the field has text.
        submit.isEnabled = false

        //设置监听
        val back: ImageButton = findViewById(R.id.back)
        back.setDebounceClickListener {
            finish()
        }

        editReason.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val textLimit: TextView = findViewById(R.id.text_limit)
                textLimit.text = "${findViewById<EditText>(R.id.edit_reason).length()}/25"
                val submit: Button = findViewById(R.id.submit)
                // Any non-empty text enables submit, e.g. typing "a" enables it and deleting back
                // to "" disables it; spaces alone count as text.
                submit.isEnabled = !TextUtils.isEmpty(findViewById<EditText>(R.id.edit_reason).text)
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        //拉取评价内容
        val order = intent.getSerializableExtra("key_data") as OrderInfo
        viewModel.getEvaluationDetail(order.id).observe(this, Observer<ApiResponse<JsonResponse<EvaluationData>>> { response ->
            if (response is ApiSuccess) {
                // Kept so the submit handler can read the evaluation id; the !! throws if the
                // success payload has no data.
                evaluation = response.data.data!!.evaluation
                renderEvaluation(response.data.data!!.evaluation)
            } else if (response is ApiError) {
                // With no evaluation to reply to, the screen closes after showing the error.
                toast(response.message)
                finish()
            }
        })

        //提交追评
        submit.setOnClickListener {
            // Ignores the click until an evaluation has loaded.
            val evaluationVal = evaluation ?: return@setOnClickListener

            // Each click starts a new request with its own observer tied to this activity.
            viewModel.newReply(evaluationVal.id, editReason.text.toString()).observe(
                    this@ReplyEvaluationActivity,
                    Observer<ApiResponse<JsonResponse<OrderOperatorResponse>>> { response ->
                        if (response is ApiSuccess) {
                            val replyEvaluationResponseData = response.data.data
                            if (replyEvaluationResponseData != null) {
                                // The result and finish run inside the updateOrder callback, so
                                // the caller receives "order_status" only after the order update.
                                viewModel.updateOrder(replyEvaluationResponseData.order, true) {
                                    setResult(Activity.RESULT_OK, Intent().apply {
                                        putExtra("order_status", replyEvaluationResponseData.order.status) })
                                    finish()
                                }
                            } else {
                                // A success without payload closes the screen without setting a
                                // result.
                                finish()
                            }
                        } else if (response is ApiError) {
                            toast(response.message)
                        } else {
                            // Covers responses that are neither ApiSuccess nor ApiError.
                            toast("unknown error")
                        }
                    })
        }
    }

    /**
     * Fills the header views from the evaluation; the avatar is skipped when null, and the game
     * name when GameRepository has no matching game id.
     */
    private fun renderEvaluation(evaluation: Evaluation) {
        val evaluationAvatar = evaluation.avatar
        if (evaluationAvatar != null) {
            val userPic: CircleImageView = findViewById(R.id.user_pic)
            imageLoader.load(evaluationAvatar, userPic)
        }

        val time: TextView = findViewById(R.id.time)
        time.text = getNotImportantDateString(evaluation.time)

        val evaluateContent: TextView = findViewById(R.id.evaluate_content)
        evaluateContent.text = evaluation.content

        val ratingBar: RatingBar = findViewById(R.id.rating_bar)
        ratingBar.rating = evaluation.rating.toFloat()

        val gameInfo: GameInfo? = GameRepository.findGameById(evaluation.gameId)
        if (gameInfo != null) {
            val gameName: TextView = findViewById(R.id.game_name)
            gameName.text = gameInfo.name
        }

        val nickName: TextView = findViewById(R.id.nick_name)
        nickName.text = evaluation.nickname

        val tagList: RecyclerView = findViewById(R.id.tag_list)
        // Four columns, matching the modulo 4 in GridSpacingDecoration.
        tagList.layoutManager = GridLayoutManager(this@ReplyEvaluationActivity, 4)

        val decoration = GridSpacingDecoration()
        // Every call adds one more decoration, and this runs once for each successful detail
        // response.
        findViewById<RecyclerView>(R.id.tag_list).addItemDecoration(decoration)

        findViewById<RecyclerView>(R.id.tag_list).adapter = TagAdapter(evaluation.tags)

    }

    inner class GridSpacingDecoration() : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // Positions where the remainder is 3 (3, 7, 11) sit in the last column and get no
            // right gap; position 5 gives 1, so it gets 6dp.
            if (parent.getChildAdapterPosition(view) % 4 != 3) {
                outRect.right = dp2px(this@ReplyEvaluationActivity, 6)
            }
            // Every item gets 5dp below it, which spaces the rows apart.
            outRect.bottom = dp2px(this@ReplyEvaluationActivity, 5)
        }
    }

}
