/*
 * Shows one IM session's messages in a RecyclerView. The session id comes from the fragment
 * arguments, and the list is only set up after the IM login LiveData reports success. Setup builds
 * the adapter, registers the view model's observers, loads an initial page, and appends live
 * incoming messages at the bottom. Stopping a scroll at the top pages older history through
 * loadBefore, anchored on the adapter's top message. A page shorter than 20 marks history as
 * exhausted.
 */
package com.netease.easybuddy.ui.msg

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.api.ApiService
import com.netease.easybuddy.im.YunxinService
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.ui.msg.adapter.MsgListAdapter
import com.netease.easybuddy.ui.msg.adapter.MsgListLayoutFactory
import com.netease.easybuddy.ui.msg.adapter.MsgListViewHolderFactory
import com.netease.nimlib.sdk.msg.model.IMMessage
import javax.inject.Inject

class SystemMsgFragment : BaseFragment() {
    companion object {
        private const val ARG_SESSION_ID = "session_id"

        /**
         * The session id travels in the arguments bundle so that it survives re-creation of the
         * fragment; onActivityCreated reads it back.
         */
        fun newInstance(sessionId: String): SystemMsgFragment {
            val fragment = SystemMsgFragment()
            val args = Bundle()
            args.putString(ARG_SESSION_ID, sessionId)
            fragment.arguments = args
            return fragment
        }
    }

    @Inject
    lateinit var viewModel: ChatViewModel
    @Inject
    lateinit var yunxinService: YunxinService
    @Inject
    lateinit var apiService: ApiService

    private lateinit var msgAdapter: MsgListAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_system_msg, container, false)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This replaces the injected instance with the provider-scoped one, so every lifecycle
        // callback below talks to the same view model.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(ChatViewModel::class.java)

        // With no arguments or no session id, nothing is loaded and msgAdapter is never created.
        arguments?.let {
            val sessionId = it.getString(ARG_SESSION_ID)

            sessionId?.let {
                viewModel.sessionId = sessionId

                // List setup waits for a successful login. Loading and error emissions are
                // ignored, so a failed login leaves the list unset.
                yunxinService.login().observe(this, Observer {
                    when (it?.status) {
                        Status.SUCCESS -> init(sessionId)
                        else -> {
                        }
                    }
                })

            }
        }
    }


    override fun onResume() {
        super.onResume()
        // Called on every resume so the view model knows the chat screen is in the foreground;
        // onPause reverses this.
        viewModel.enterChatting()
    }

    override fun onPause() {
        super.onPause()
        viewModel.existChatting()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerObservers in init.
        viewModel.unregisterObservers()
    }


    private fun init(sessionId: String) {
        viewModel.sessionId = sessionId

        // The adapter must exist before the observers below start delivering, because they write
        // into the lateinit msgAdapter.
        initMsgList()

        viewModel.registerObservers()
        val enqueuedObserver = Observer<List<IMMessage>> {
            // add new msg on bottom of adapter's data and refresh list view.
            it?.let {
                msgAdapter.appendMsgAtBottom(it)
                scrollToBottom(false)
            }
        }
        // Live messages are appended and the list jumps to the newest item.
        viewModel.incomingMsg.observe(this, enqueuedObserver)


        // The initial page goes to the bottom of the list, followed by a non-animated jump to the
        // last item.
        val observer = Observer<Resource<List<IMMessage>>> {
            when (it?.status) {
                Status.LOADING -> {
                }
                Status.SUCCESS -> {
                    it.data?.let {
                        msgAdapter.appendMsgAtBottom(it)
                        if(it.size < 20) {
                            // fewer than 20 results means there is no more history
                            msgAdapter.setHasMoreHistory(false)
                        }
                        scrollToBottom(false)
                    }
                }
                Status.ERROR -> {
                    toast(it.message.toString())
                }
                else -> {
                }
            }
        }
        viewModel.loadInit(sessionId).observe(this, observer)
    }

    private fun initMsgList() {
        // If the fragment has no activity, setup is skipped entirely.
        activity?.let { parentActivity ->
            val msgViewHolderFactory = MsgListViewHolderFactory(imageLoader, parentActivity, apiService)
            val msgLayoutFactory = MsgListLayoutFactory()
            msgAdapter = MsgListAdapter(msgViewHolderFactory, msgLayoutFactory)
            val layoutManager = LinearLayoutManager(parentActivity)

            requireView().findViewById<RecyclerView>(R.id.msgList).let {
                it.layoutManager = layoutManager
                it.adapter = msgAdapter
            }

            requireView().findViewById<RecyclerView>(R.id.msgList).addOnScrollListener(object: RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // History loads only when three things hold: scrolling has settled, the
                    // adapter allows loading, and item 0 is visible. For example, a fling that
                    // stops at the top with item 0 on screen fires one load.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && msgAdapter.canLoad() && layoutManager.findFirstVisibleItemPosition() == 0) {
                        loadMoreHistory(msgAdapter)
                    }
                }
            })
        }
    }

    private fun loadMoreHistory(msgAdapter: MsgListAdapter) {
        // The oldest shown message is the anchor for the page before it; an empty adapter loads
        // nothing.
        val msg = msgAdapter.getTopMsg()
        msg?.let {
            val observer: Observer<Resource<List<IMMessage>>> = Observer {
                when (it?.status) {
                    Status.LOADING -> {
                        // The loading state is set, and the list scrolls to position 0 so the top
                        // stays visible.
                        msgAdapter.setIsLoading(true)
                        requireView().findViewById<RecyclerView>(R.id.msgList).smoothScrollToPosition(0)
                    }
                    Status.SUCCESS -> {
                        it.data?.let {
                            msgAdapter.appendMsgAtTop(it)
                            if(it.size < 20) {
                                // fewer than 20 results means there is no more history
                                msgAdapter.setHasMoreHistory(false)
                            }
                        }
                        // The loading state is cleared on success and on error alike, so a failed
                        // page doesn't leave the adapter stuck in loading.
                        msgAdapter.setIsLoading(false)
                    }
                    Status.ERROR -> {
                        toast(it.message.toString())
                        msgAdapter.setIsLoading(false)
                    }
                    else -> {
                    }
                }
            }
            // Each call observes a fresh LiveData tied to this fragment's lifecycle.
            viewModel.loadBefore(msg).observe(this, observer)
        }
    }

    private fun scrollToBottom(smooth: Boolean) {
        // The target is the last index; with 30 items this is position 29.
        if (smooth)  requireView().findViewById<RecyclerView>(R.id.msgList).smoothScrollToPosition(msgAdapter.itemCount - 1)
        else  requireView().findViewById<RecyclerView>(R.id.msgList).scrollToPosition(msgAdapter.itemCount - 1)
    }

}
