/*
 * Shows a paged list of comment messages, lets the user reply to one, and animates a send button
 * in and out as the reply box fills or empties. Setup waits until the page is first switched on in
 * onPageStateChanged, which builds the adapter, wires the input, keyboard and send handlers, then
 * calls refresh. refresh swaps in a new Listing from DiscoverViewModel and binds its paged list,
 * network, emptiness and footer states to the views. commentId is set by the adapter's reply
 * callback and read by the send handler. initialized is cleared in onDestroyView so the next
 * activation rebuilds against fresh views.
 */
package com.netease.easybuddy.ui.discover

import com.netease.easybuddy.util.onPreDraw
import com.netease.easybuddy.util.onClick
import com.netease.easybuddy.util.showSoftKeyboard
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.api.ApiError
import com.netease.easybuddy.api.ApiSuccess
import com.netease.easybuddy.model.NetworkStateEnum
import com.netease.easybuddy.model.SysMessage
import com.netease.easybuddy.repository.Listing
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.ui.buddy.UserInfoActivity
import com.netease.easybuddy.ui.my.UserManager
import com.netease.easybuddy.util.hideSoftKeyboard
import com.netease.easybuddy.widget.TabPagerAdapter
import com.netease.easybuddy.widget.SwipeToLoadLayout.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_comment.*

class CommentFragment : BaseFragment(), TabPagerAdapter.OnPageSwitchedListener {

    companion object {
        fun newInstance(): CommentFragment = CommentFragment()
    }
    // Scoped to the host activity, so it is shared with other fragments of that activity that
    // request DiscoverViewModel from the same factory.
    lateinit var viewModel: DiscoverViewModel
    private var initialized = false

    // Kept so refresh can detach observers from the previous listing before replacing it.
    private var listing: Listing<SysMessage>? = null

    lateinit var adapter: CommentMessageAdapter

    // True while the list load is RUNNING; it stops pull-to-refresh from starting a second load.
    private var isRefreshData = false

    // Stays -1 until a comment's reply callback fires; sendComment receives whatever value it
    // holds at click time.
    private var commentId = -1L

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_comment, container, false)
    }

    // Runs on every page switch, but only the first switch-on after creation or view destruction
    // does any work, because initialized is set at the end.
    override fun onPageStateChanged(isOn: Boolean) {
        if (isOn && !initialized) {
            viewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(DiscoverViewModel::class.java)

            // The four callbacks pick a comment to reply to, load the moment behind a message and
            // open DynamicListActivity, reload the list, and open the sender's profile.
            adapter = CommentMessageAdapter(imageLoader, {
                commentId = it.actionId
                bottom.visibility = View.VISIBLE
                showSoftKeyboard(comment_input)
                // The hint becomes the reply prefix followed by the target user's nickname.
                comment_input.hint = "回复" + it.user.nickname
            }, {
                showInProgressDialog()
                // Each tap creates a new LiveData and observer; the progress dialog is dismissed
                // on any emitted result, before its type is checked.
                viewModel.getMomentDetail(it.target.id, false).observe(this, Observer {
                    dismissInProgressDialog()
                    when (it) {
                        is ApiSuccess -> {
                            it.body.data?.let {
                                DynamicListActivity.startActivity(activity!!, 2, it.moment)
                            }
                        }
                        is ApiError -> toast(it.message)
                        else -> {}
                    }
                })
            },{
                listing?.refresh?.invoke()
            }, { user ->
                activity?.let { UserInfoActivity.start(it, user.userId.toInt()) }
            })
            comment_input.showSoftKeyboard()
            ebw_swipe_target.adapter = adapter
            ebw_swipe_target.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            // The reply bar follows the soft keyboard, shown while it is up and hidden when it
            // goes down; the height is unused.
            soft_layout.setSoftShowStateCallback { show, height ->
                if (show) {
                    bottom.visibility = View.VISIBLE
                } else {
                    bottom.visibility = View.GONE
                }
            }
            send_dynamic.onClick {
                // The text is sent as typed. On success the box is cleared, which also fires the
                // watcher and hides the send button.
                viewModel.sendComment(commentId, comment_input.text.toString()).observe(this, Observer {
                    when (it) {
                        is ApiSuccess -> {
                            toast("回复成功")
                            comment_input.setText("")
                            comment_input.hideSoftKeyboard()
                        }
                        is ApiError -> toast(it.message)
                        else -> {}
                    }
                })
            }
            comment_input.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                    // Shows the current length against 30; the counter is display only.
                    limit.text = "${comment_input.text.length}/30"
                    // The visibility checks mean an animation starts only on the empty/non-empty
                    // transition, not on every keystroke.
                    if (!TextUtils.isEmpty(comment_input.text) && send_dynamic.visibility != View.VISIBLE){
                        showSendBtn()
                    }else if (TextUtils.isEmpty(comment_input.text) && send_dynamic.visibility == View.VISIBLE ){
                        hideSendBtn()
                    }
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

            })
            UserManager.currentUser()?.avatar?.let { imageLoader.load(it, comment_avatar)  }
            refresh()
            initialized = true
        }
    }

    // Grows the send button from nothing to full size over 300 ms while the counter slides back
    // from the right.
    fun showSendBtn(){
        val anim = ValueAnimator.ofFloat(0f, 1f).apply {
            interpolator = AccelerateInterpolator()
            duration = 300
            addUpdateListener {
                val value = it.animatedValue as Float
                // A pivot at the right edge and vertical centre makes the button scale out of its
                // right side.
                send_dynamic.pivotX = send_dynamic.width *1f
                send_dynamic.pivotY = send_dynamic.height / 2f
                send_dynamic.alpha = value
                send_dynamic.scaleX = value
                send_dynamic.scaleY = value
                // limit slides back as the send button grows in
                limit.translationX = (layout.width - send_dynamic.left) * (1 - value)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    send_dynamic.scaleX = 0f
                    send_dynamic.scaleY = 0f
                    send_dynamic.alpha = 0f
                    send_dynamic.visibility = View.VISIBLE
                    // left is only reliable after layout, so the counter's starting offset is set
                    // just before the first draw. For example, with a layout 1080 wide and the
                    // button's left at 900, the counter starts 180 px to the right, sits at 90 px
                    // when value is 0.5 and at 0 at the end.
                    send_dynamic.onPreDraw {
                        limit.translationX = (layout.width - send_dynamic.left) * 1f
                    }
                }

            })
        }
        anim.start()
    }

    // The reverse of showSendBtn: it shrinks the button away while the counter slides right by the
    // same gap.
    fun hideSendBtn(){
        val anim = ValueAnimator.ofFloat(1f, 0f).apply {
            interpolator = AccelerateInterpolator()
            duration = 300
            addUpdateListener {
                val value = it.animatedValue as Float
                send_dynamic.pivotX = send_dynamic.width *1f
                send_dynamic.pivotY = send_dynamic.height / 2f
                send_dynamic.alpha = value
                send_dynamic.scaleX = value
                send_dynamic.scaleY = value
                limit.translationX = (layout.width - send_dynamic.left) * (1 - value)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    // Once the button is gone the offset is cleared, so the counter returns to its
                    // own layout position.
                    limit.translationX = 0f
                    send_dynamic.visibility = View.GONE
                }
            })
        }
        anim.start()
    }

    // Called from setup, pull-to-refresh and the adapter's reload callback; each call replaces the
    // listing and binds every observer again.
    fun refresh() {
        adapter.showFooter(false, 2)
        // Detaching the old listing's observers first keeps its stale LiveData from pushing into
        // the adapter or the views after the swap.
        listing?.pagedList?.removeObservers(this)
        listing?.networkState?.removeObservers(this)
        listing?.isEmpty?.removeObservers(this)
        listing?.refreshState?.removeObservers(this)
        listing = viewModel.getCommentList(1)
        listing?.pagedList?.observe(this, Observer {
            if (it != null) {
                adapter.submitList(it)
            }
        })
        listing?.networkState?.observe(this, Observer {
            when (it?.state) {
                NetworkStateEnum.RUNNING -> {
                    isRefreshData = true
                    refreshLayout.isRefreshing = true
                }
                NetworkStateEnum.SUCCESS -> {
                    isRefreshData = false
                    refreshLayout.isRefreshing = false
                    // Only a successful load fires the comments-read event.
                    viewModel.commentsReadEvent().call()
                }
                NetworkStateEnum.FAILED -> {
                    isRefreshData = false
                    refreshLayout.isRefreshing = false
                    it?.msg?.let { toast(it) }
                }
                else -> toast("unknown error")
            }

        })

        // Registered again on each refresh; the isRefreshData check ignores pulls while a load is
        // running.
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh() {
                if(!isRefreshData) {
                    refresh()
                }
            }
        })

        listing?.isEmpty?.observe(this, Observer {
            if (it != null) {
                if (it) {
                    empty_view.visibility = View.VISIBLE
                } else {
                    empty_view.visibility = View.GONE
                }
            }
        })
        // The footer follows the paging state; the numeric argument goes straight to the adapter.
        listing?.refreshState?.observe(this, Observer {
            when (it?.state) {
                NetworkStateEnum.RUNNING -> {
                    adapter?.showFooter(true, 1)
                }
                NetworkStateEnum.SUCCESS -> {
                    adapter?.showFooter(false, 2)
                }
                NetworkStateEnum.FAILED -> {
                    adapter?.showFooter(true, 3)
                }
                NetworkStateEnum.NO_MORE -> {
                    adapter?.showFooter(true, 4)
                }
                else -> {}
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the next switch-on rebuilds with the new view hierarchy instead of touching
        // views from the destroyed one.
        initialized = false
    }
}
