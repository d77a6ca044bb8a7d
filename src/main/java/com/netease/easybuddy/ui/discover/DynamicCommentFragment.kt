/*
 * Shows a paged list of comments on the moment held by the shared DiscoverViewModel, with an input
 * bar for posting a new comment, replying to one, or deleting one. The root view is inflated
 * first. onActivityCreated then builds the adapter with its callbacks and starts requestComments,
 * which loads a Listing whenever the moment emits. The `comment` field decides where the send
 * button goes: the adapter's reply callback sets it, and hiding the soft keyboard clears it. A
 * successful post, reply or delete edits the adapter's current list in place, changes the
 * commentCount string by one, and calls checkEmpty to toggle the empty view.
 */
package com.netease.easybuddy.ui.discover

import com.netease.easybuddy.util.onPreDraw
import com.netease.easybuddy.util.onClick
import com.netease.easybuddy.util.showSoftKeyboard
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.netease.easybuddy.R
import com.netease.easybuddy.api.ApiError
import com.netease.easybuddy.api.ApiHelper
import com.netease.easybuddy.api.ApiSuccess
import com.netease.easybuddy.model.DynamicComment
import com.netease.easybuddy.model.NetworkStateEnum
import com.netease.easybuddy.repository.Listing
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.ui.buddy.UserInfoActivity
import com.netease.easybuddy.ui.discover.danmu.DanmuModel
import com.netease.easybuddy.ui.my.UserManager
import com.netease.easybuddy.util.hideSoftKeyboard
import com.netease.easybuddy.util.LiveDataUtils
import com.netease.easybuddy.widget.LoadingView

import de.hdodenhof.circleimageview.CircleImageView

class DynamicCommentFragment : BaseFragment() {

    companion object {
        fun newInstance() = DynamicCommentFragment()
    }


    /**
     * Comes from the activity's ViewModelProvider, so it is shared with the activity and any
     * sibling that asks for it the same way; it is assigned in onActivityCreated, and reading it
     * earlier throws.
     */
    lateinit var viewModel: DiscoverViewModel
    var adapter:DynamicCommentAdapter? = null
    /**
     * Replaced in requestComments each time the moment emits; until then the adapter's retry
     * callback does nothing.
     */
    var listing: Listing<DynamicComment>? = null
    /**
     * The comment being replied to; when it is null, send posts a new top-level comment instead.
     */
    var comment:DynamicComment? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dynamic_comment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // activity!! requires the fragment to be attached at this point.
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(DiscoverViewModel::class.java)
        view?.findViewById<EditText>(R.id.comment_input)!!.showSoftKeyboard()
        // The four callbacks are, in order: reply, delete, open the author's profile, and retry
        // from the footer. Reply stores the target, puts its author's nickname in the hint and
        // opens the keyboard; `user!!` throws if the target has no user. When keyboardVisible is
        // not already true, it also sets showSendButton.
        adapter = DynamicCommentAdapter(imageLoader,{
            this.comment = it
            view?.findViewById<EditText>(R.id.comment_input)?.hint  = "回复${it.user!!.nickname}"
            showSoftKeyboard(view?.findViewById<EditText>(R.id.comment_input)!!)
            if(viewModel.keyboardVisible.value != true)
                viewModel.showSendButton.value = true
        },{
            deleteComment(it)
        },{
            // Does nothing when the comment has no user or the fragment is detached; otherwise the
            // user id is narrowed to Int for the profile screen.
            it.user?.let {
                activity?.let { it1 -> UserInfoActivity.start(it1, it.id.toInt()) }
            }
        },{
            listing?.retry?.invoke()
        })
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.addItemDecoration(DynamicCommentAdapter.SpacingDecoration())
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = LinearLayoutManager(activity!!, RecyclerView.VERTICAL,false)
        // Runs after the adapter is attached, because the observers it registers submit lists to
        // that adapter and set its footer.
        requestComments()

        (view as? SoftRelativeLayout)?.setSoftShowStateCallback{isShow,softHeight->
            val bottom = view?.findViewById<View>(R.id.bottom)!!
            bottom.translationY = softHeight*(-1f)
            if (!isShow){
                comment = null
                view?.findViewById<EditText>(R.id.comment_input)?.hint  = "发送爱的评论撩一发~"
            }
        }

        view?.findViewById<EditText>(R.id.comment_input)?.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                // Shows the current length over 30, for example "12/30"; the counter only displays
                // the length and does not limit input here.
                view?.findViewById<TextView>(R.id.limit)?.text = "${view?.findViewById<EditText>(
                        R.id.comment_input)?.text?.length}/${30}"
                // The button is shown or hidden only when its visibility disagrees with the text,
                // so the animation runs on the change between empty and non-empty and not on every
                // keystroke.
                if (!TextUtils.isEmpty(view?.findViewById<EditText>(R.id.comment_input)?.text)){
                    if (view?.findViewById<TextView>(R.id.send_dynamic)?.visibility != View.VISIBLE){
                        showSendBtn()
                    }
                }

                if (TextUtils.isEmpty(view?.findViewById<EditText>(R.id.comment_input)?.text)){
                    if (view?.findViewById<TextView>(R.id.send_dynamic)?.visibility == View.VISIBLE){
                        hideSendBtn()
                    }
                }
            }
        })

        val sendButton = view?.findViewById<TextView>(R.id.send_dynamic)

        sendButton!!.onClick {
            // When offline, the keyboard is hidden first and the send is delayed by 100 ms; when
            // online, the delay is 0.
            if (!ApiHelper.isNetworkAvailable()){
                view?.findViewById<EditText>(R.id.comment_input)?.hideSoftKeyboard()
            }
            postDelayed(if (ApiHelper.isNetworkAvailable()) 0 else 100,{
                (activity as? BaseActivity)?.waitUntilResumed {
                    if (comment == null){
                        commentNew()
                    }else{
                        replyComment()
                    }
                }
            })
        }


        val user = UserManager.currentUser()

        // The avatar is loaded only if the current user exists and has one.
        user?.avatar?.let {
            imageLoader.load(it,view?.findViewById<CircleImageView>(R.id.comment_avatar)!!)
        }

        // Null values are ignored; false also clears focus from the input.
        viewModel.keyboardVisible.observe(this, Observer {
            if (it != null){
                adapter?.setInputVisible(it)
                if (!it){
                    view?.findViewById<EditText>(R.id.comment_input)?.clearFocus()
                }
            }
        })

        // Once the layout has a height, center the empty view vertically
        view?.viewTreeObserver?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener{
            // Waits for a non-zero visible height and then measures once. Only if the free space
            // exceeds twice the current top margin is the margin set to half of it. Example:
            // height 1000, empty view 200, margin 100, so 800 > 200 and the margin becomes 400.
            // The listener then removes itself and returns true so drawing is never blocked.
            override fun onPreDraw(): Boolean {
                val rect = Rect()
                view?.getGlobalVisibleRect(rect)
                if (rect.height() != 0){
                    if (rect.height() > view?.findViewById<TextView>(R.id.comment_empty_view)?.height!!){
                        val params = view?.findViewById<TextView>(R.id.comment_empty_view)?.layoutParams as ViewGroup.MarginLayoutParams
                        if (rect.height() - view?.findViewById<TextView>(R.id.comment_empty_view)?.height!! > params.topMargin*2){
                            params.topMargin = (rect.height() - view?.findViewById<TextView>(R.id.comment_empty_view)?.height!!)/2
                            view?.findViewById<TextView>(R.id.comment_empty_view)?.layoutParams = params
                        }
                    }
                    view?.viewTreeObserver?.removeOnPreDrawListener(this)
                }
                return true
            }
        })

        (activity as? BaseActivity)?.setChatRoomFloatViewClickCallback {
            // A lifted bar means the keyboard is showing; the lambda then hides it and returns
            // 200, otherwise it returns 0.
            val bottom = view?.findViewById<View>(R.id.bottom)!!
            if (bottom.translationY != 0f){
                view?.findViewById<EditText>(R.id.comment_input)?.hideSoftKeyboard()
                200
            }else{
                0
            }
        }
    }



    /**
     * Fades and scales the send button from 0 to 1 over 300 ms, pivoting on its right edge at
     * mid-height. Meanwhile the counter slides left by (layout width − button left) × (1 − value).
     * Example: width 1080 and left 900 make it start at +180 and end at 0.
     */
    fun showSendBtn(){
        val animator = ValueAnimator.ofFloat(0f,1f)
        animator.interpolator = AccelerateInterpolator()
        animator.duration = 300
        animator.addUpdateListener {
            val value = it.animatedValue as Float
            view?.findViewById<TextView>(R.id.send_dynamic)?.pivotX = view?.findViewById<TextView>(R.id.send_dynamic)?.width!!*1f
            view?.findViewById<TextView>(R.id.send_dynamic)?.pivotY = view?.findViewById<TextView>(R.id.send_dynamic)?.height!!/2f
            view?.findViewById<TextView>(R.id.send_dynamic)?.alpha = value
            view?.findViewById<TextView>(R.id.send_dynamic)?.scaleX = value
            view?.findViewById<TextView>(R.id.send_dynamic)?.scaleY = value
            view?.findViewById<TextView>(R.id.limit)?.translationX = (view?.findViewById<LinearLayout>(R.id.layout)?.width!! - view?.findViewById<TextView>(R.id.send_dynamic)?.left!!)*(1-value)
        }
        animator.addListener(object : AnimatorListenerAdapter(){
            override fun onAnimationStart(animation: Animator) {
                view?.findViewById<TextView>(R.id.send_dynamic)?.scaleX = 0f
                view?.findViewById<TextView>(R.id.send_dynamic)?.scaleY = 0f
                view?.findViewById<TextView>(R.id.send_dynamic)?.alpha = 0f
                // The button is made visible at zero scale and alpha. The onPreDraw then sets the
                // counter's starting offset again once layout has given the button a current left
                // edge.
                view?.findViewById<TextView>(R.id.send_dynamic)?.visibility = View.VISIBLE

                view?.findViewById<View>(R.id.send_dynamic)!!.onPreDraw{
                    view?.findViewById<TextView>(R.id.limit)?.translationX = view?.findViewById<LinearLayout>(R.id.layout)?.width!!*1f - view?.findViewById<TextView>(R.id.send_dynamic)?.left!!*1f
                }
            }
        })
        animator.start()
    }

    /**
     * Reverse of showSendBtn over the same 300 ms. At the end the counter offset is reset and the
     * button becomes GONE, so the counter returns to its laid-out spot once the button no longer
     * takes space.
     */
    fun hideSendBtn(){
        val animator = ValueAnimator.ofFloat(1f,0f)
        animator.interpolator = AccelerateInterpolator()
        animator.duration = 300
        animator.addUpdateListener {
            val value = it.animatedValue as Float
            view?.findViewById<TextView>(R.id.send_dynamic)?.pivotX = view?.findViewById<TextView>(R.id.send_dynamic)?.width!!*1f
            view?.findViewById<TextView>(R.id.send_dynamic)?.pivotY = view?.findViewById<TextView>(R.id.send_dynamic)?.height!!/2f
            view?.findViewById<TextView>(R.id.send_dynamic)?.alpha = value
            view?.findViewById<TextView>(R.id.send_dynamic)?.scaleX = value
            view?.findViewById<TextView>(R.id.send_dynamic)?.scaleY = value
            view?.findViewById<TextView>(R.id.limit)?.translationX = (view?.findViewById<LinearLayout>(R.id.layout)?.width!! - view?.findViewById<TextView>(R.id.send_dynamic)?.left!!)*(1-value)
        }
        animator.addListener(object : AnimatorListenerAdapter(){
            override fun onAnimationEnd(animation: Animator) {
                view?.findViewById<TextView>(R.id.limit)?.translationX = 0f
                view?.findViewById<TextView>(R.id.send_dynamic)?.visibility = View.GONE
            }
        })
        animator.start()
    }
    /**
     * Returns early once the view is gone. An empty adapter shows the empty view and sets the same
     * footer state that a successful load does.
     */
    private fun checkEmpty(){
        if (view?.findViewById<TextView>(R.id.comment_empty_view) == null){
            return
        }
        if (adapter?.itemCount == 0){
            view?.findViewById<TextView>(R.id.comment_empty_view)?.visibility = View.VISIBLE
            adapter?.setFooterState(false, 2)
        }else{
            view?.findViewById<TextView>(R.id.comment_empty_view)?.visibility = View.GONE
        }
    }

    /**
     * The moment's id is taken through LiveDataUtils.observe and the input text is posted. On
     * success, type 0 is pushed to danmu, the returned comment is appended to the adapter's
     * current list, and a count made only of digits goes up by one. For example "12" becomes "13",
     * while "1.2k" is left as it is.
     */
    private fun commentNew(){
        LiveDataUtils.observe(viewModel.moment, Observer {
            it?.let {
                showInProgressDialog()
                viewModel.postComment(it.id, view?.findViewById<EditText>(R.id.comment_input)?.text.toString()).observe(this, Observer {
                    dismissInProgressDialog()
                    if (it is ApiSuccess){
                        val comment = it.body.data
                        comment?.let {
                            viewModel.danmu.value = DanmuModel(it, 0)
                            adapter?.currentList?.apply {
                                add(comment)
                                adapter?.notifyDataSetChanged()
                                (viewModel.commentCount.value)?.let {
                                    if (TextUtils.isDigitsOnly(it)){
                                        viewModel.commentCount.value = (it.toInt() + 1).toString()
                                    }
                                }
                                checkEmpty()
                            }
                        }
                        // Clearing the text fires the TextWatcher, which hides the send button.
                        view?.findViewById<EditText>(R.id.comment_input)?.setText("")
                        view?.findViewById<EditText>(R.id.comment_input)?.hideSoftKeyboard()
                        toast("评论成功")
                    }else if (it is ApiError){
                        toast(it.message)
                    }else{
                        toast("unknown commentNew error")
                    }
                })
            }
        })
    }

    /**
     * Same flow as commentNew, but it posts to the stored reply target's id and pushes danmu type
     * 1. `comment!!` relies on the send handler having checked the target before calling.
     */
    private fun replyComment(){
        showInProgressDialog()
        viewModel.replyToComment(comment!!.id.toLong(), view?.findViewById<EditText>(R.id.comment_input)?.text.toString()).observe(this, Observer {
            dismissInProgressDialog()
            if (it is ApiSuccess){
                val comment = it.body.data
                comment?.let {
                    viewModel.danmu.value = DanmuModel(it, 1)
                    adapter?.currentList?.apply {
                        add(comment)
                        adapter?.notifyDataSetChanged()
                        (viewModel.commentCount.value)?.let {
                            if (TextUtils.isDigitsOnly(it)){
                                viewModel.commentCount.value = (it.toInt() + 1).toString()
                            }
                        }
                        checkEmpty()
                    }
                }
                view?.findViewById<EditText>(R.id.comment_input)?.setText("")
                view?.findViewById<EditText>(R.id.comment_input)?.hideSoftKeyboard()
                toast("回复成功")
            }else if (it is ApiError){
                toast(it.message)
            }else{
                toast("unknown replyComment error")
            }
        })
    }

    /**
     * Each time the moment emits, a new Listing is loaded for its id and observers are registered
     * for the fragment's lifetime. refreshState drives the loading view, emptyEvent shows the
     * empty view, and networkState maps RUNNING, SUCCESS, FAILED and NO_MORE to the adapter's
     * footer codes 1 to 4.
     */
    private fun requestComments() {
        viewModel.moment.observe(this, Observer {
            it?.let {
                view?.findViewById<TextView>(R.id.comment_empty_view)?.visibility = View.GONE
                listing = viewModel.loadComments(it.id)
                listing?.pagedList?.observe(this, Observer {
                    adapter?.submitList(it)
                })
                listing?.refreshState?.observe(this, Observer {
                    // `it!!` throws if refreshState emits null.
                    when (it!!.state) {
                        NetworkStateEnum.RUNNING -> {
                            view?.findViewById<LoadingView>(R.id.loading)?.visibility = View.VISIBLE
                        }
                        NetworkStateEnum.SUCCESS -> {
                            view?.findViewById<LoadingView>(R.id.loading)?.visibility = View.GONE
                        }
                        NetworkStateEnum.FAILED -> {
                            view?.findViewById<LoadingView>(R.id.loading)?.visibility = View.GONE
                            if (it.msg != null)
                                // A failed refresh is toasted only when it carries a message.
                                toast(it.msg!!)
                        }
                        else -> {}
                    }
                })
                viewModel.emptyEvent.observe(this, Observer {
                    view?.findViewById<TextView>(R.id.comment_empty_view)?.visibility = View.VISIBLE
                })

                listing?.networkState?.observe(this, Observer {
                    when (it?.state) {
                        NetworkStateEnum.RUNNING -> {
                            adapter?.setFooterState(true, 1)
                        }
                        NetworkStateEnum.SUCCESS -> {
                            adapter?.setFooterState(false, 2)
                        }
                        NetworkStateEnum.FAILED -> {
                            adapter?.setFooterState(true, 3)
                        }
                        NetworkStateEnum.NO_MORE -> {
                            adapter?.setFooterState(true, 4)
                        }
                        else -> {}
                    }

                })
            }

        })

    }

    /**
     * The adapter is released before the default back handling runs.
     */
    override fun handleBackPressed(): Boolean {
        adapter?.release()
        return super.handleBackPressed()
    }

    /**
     * On success the comment is removed from the current list. Any remaining comment whose parent
     * has the same id gets that parent's content replaced with the placeholder text and status 2,
     * so replies stay visible under a deleted parent. A digits-only count goes down by one, for
     * example "5" becomes "4".
     */
    private fun deleteComment(b: DynamicComment){
        viewModel.deleteComment(b.id.toLong()).observe(this, Observer {
            if (it is ApiSuccess){
                adapter?.currentList?.apply {
                    remove(b)
                    this.forEach {
                        it.parentComment?.let {
                            if (it.id == b.id){
                                it.content = "该评论已删除"
                                it.status = 2
                            }
                        }
                    }
                    adapter?.notifyDataSetChanged()
                    (viewModel.commentCount.value)?.let {
                        if (TextUtils.isDigitsOnly(it)){
                            viewModel.commentCount.value = (it.toInt() - 1).toString()
                        }
                    }
                    checkEmpty()
                }
                toast("删除成功！")
            }else if (it is ApiError){
                toast(it.message)
            }
        })

    }

}
