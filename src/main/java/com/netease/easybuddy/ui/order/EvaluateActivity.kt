/*
 * Lets the user rate an order with stars, a written reason and selectable tags, then submits the
 * evaluation. Callers launch it through the companion helpers, which pass the order and an
 * optional starting score as extras. onCreate wires the views, loads tags through OrderViewModel
 * into a TagListAdapter, and re-runs checkValid whenever the text or the rating changes. On a
 * successful submit, the returned order goes to the view model's updateOrder, and its callback
 * returns the new order status to the caller before finishing.
 */
package com.netease.easybuddy.ui.order

import com.netease.easybuddy.util.onClick
import com.netease.easybuddy.util.showSoftKeyboard
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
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
import com.netease.easybuddy.api.ApiSuccess
import com.netease.easybuddy.model.OrderInfo
import com.netease.easybuddy.model.OrderOperatorResponse
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.util.dp2px
import com.netease.easybuddy.util.setStatusBarIconDark
import com.netease.easybuddy.util.setTranslucentStatusBar
import javax.inject.Inject

class EvaluateActivity : BaseActivity() {

    companion object {
        /**
         * The extra keys "order" and "score" must match what onCreate reads. This variant returns
         * no result, so callers that need "order_status" back should use startActivityForResult.
         */
        fun startActivity(context: Context, order: OrderInfo, score:Float = 0f) {
            val intent = Intent(context, EvaluateActivity::class.java)
            intent.putExtra("order", order)
            intent.putExtra("score", score)
            context.startActivity(intent)
        }
        fun startActivityForResult(activity: Activity, requestCode: Int, order: OrderInfo, score:Float = 0f) {
            val intent = Intent(activity, EvaluateActivity::class.java)
            intent.putExtra("order", order)
            intent.putExtra("score", score)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var viewModel: OrderViewModel
    var adapter: TagListAdapter? = null

    /**
     * Spaces the four-column tag grid. Every item except the last in each row gets 10dp on the
     * right, because positions 3, 7, 11 satisfy position % 4 == 3. Every item gets 7dp at the
     * bottom.
     */
    inner class ItemDecoration: RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            if (parent.getChildAdapterPosition(view) % 4 != 3)
                outRect.right = dp2px(this@EvaluateActivity, 10)
            outRect.bottom = dp2px(this@EvaluateActivity, 7)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar(this)
        setStatusBarIconDark(this)
        setContentView(R.layout.activity_evaluate)

        // Submit starts disabled, and only checkValid turns it on.
        findViewById<Button>(R.id.submit).isEnabled = false

        val layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.tag_list).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.tag_list).addItemDecoration(ItemDecoration())

        val editText = findViewById<EditText>(R.id.edit_reason)
        editText.showSoftKeyboard()

        viewModel = ViewModelProviders.of(this, viewModelFactory)[OrderViewModel::class.java]
        // The cast requires the caller to have supplied the order extra; without it the cast
        // throws.
        var order = intent.getSerializableExtra("order") as OrderInfo
        val score = intent.getFloatExtra("score", 0f)
        val ratingBar = findViewById<RatingBar>(R.id.ratingbar)
        // The rating is set before the change listener is attached further down, so this initial
        // score does not trigger checkValid.
        ratingBar.rating = score

        val close = findViewById<ImageButton>(R.id.back)
        close.onClick {
            finish()
        }

        // userType must be non-null here, or the !! throws.
        viewModel.getTagList(order.gameId, order.userType!!).observe(this,
                Observer {
                    when (it) {
                        is ApiSuccess-> {
                            val response = it.data
                            response.data?.let {
                                // Each successful emission replaces the adapter. getSelectTags
                                // reads whichever adapter is current, so before the tags load no
                                // tags can be selected.
                                adapter = TagListAdapter(LayoutInflater.from(this), response.data!!.tags)
                                findViewById<RecyclerView>(R.id.tag_list).adapter = adapter
                            }
                        }
                        is ApiError->toast(it.message)
                        else->toast("request tags error")
                    }
                })

        val limit = findViewById<TextView>(R.id.text_limit)
        // The counter shows the current length against 100. This code only displays the limit and
        // does not enforce it.
        limit.text = editText.length().toString() + "/100"

        editText.addTextChangedListener(object: TextWatcher {//输入字数的变化的listener
            override fun afterTextChanged(p0: Editable?) {}
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                limit.text = "${findViewById<EditText>(R.id.edit_reason).length()}/100"
                checkValid()
            }
        })
        findViewById<RatingBar>(R.id.ratingbar).setOnRatingBarChangeListener { ratingBar, fl, b -> checkValid() }

        findViewById<Button>(R.id.submit).setOnClickListener {

            // toInt truncates the rating, for example 3.5 becomes 3. checkValid uses the same
            // truncation.
            val score = findViewById<RatingBar>(R.id.ratingbar).rating.toInt()
            // If the tag list has not loaded, getSelectTags returns an empty list and the
            // evaluation is sent without tags.
            val tags: List<Int> = getSelectTags() ?: return@setOnClickListener
            val reason = findViewById<EditText>(R.id.edit_reason)
            viewModel.newEvaluate(order.id, score, reason.text.toString(), tags).observe(this, Observer {
                when (it) {
                    is ApiSuccess -> {
                        val data: OrderOperatorResponse? = it.data.data
                        // The server's hint is shown as a toast before the screen closes.
                        if (data?.orderHint != null) {
                            toast(data.orderHint ?: "")
                        }
                        if (it.data.data != null) {
                            // setResult and finish run only inside the callback given to
                            // updateOrder, so the caller receives the status after that update
                            // step.
                            viewModel.updateOrder(it.data.data!!.order, false) {
                                val intent = Intent()
                                intent.putExtra("order_status", it.data.data!!.order.status)
                                setResult(Activity.RESULT_OK, intent)
                                finish()
                            }
                        }
                        else {
                            // Without response data the activity finishes without calling
                            // setResult, so a caller using startActivityForResult gets
                            // RESULT_CANCELED.
                            finish()
                        }
                    }
                    is ApiError -> toast(it.message)
                    else -> toast("unknown error")
                }
            })
        }

    }

    /**
     * Disables submit first and re-enables it only when both checks pass. For example, the text
     * "ok" with a rating of 0.5 truncates to 0, so the button stays disabled.
     */
    private fun checkValid() {
        findViewById<Button>(R.id.submit).isEnabled = false
        val editText = findViewById<EditText>(R.id.edit_reason)
        if (TextUtils.isEmpty(editText.text))
            return
        if (findViewById<RatingBar>(R.id.ratingbar).rating.toInt() == 0)
            return

        findViewById<Button>(R.id.submit).isEnabled = true
    }

    /**
     * Collects the ids of selected tags in adapter order. It returns an empty list rather than
     * null when no adapter exists yet.
     */
    private fun getSelectTags(): List<Int>? {
        val data = mutableListOf<Int>()
        adapter?: return data
        for (item in adapter!!.tags) {
            if (item.isSelect) {
                data.add(item.id)
            }
        }
        return data
    }
}
