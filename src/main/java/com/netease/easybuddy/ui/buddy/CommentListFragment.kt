/*
 * Shows a user's comments in a paged list, using the UserInfoViewModel that the hosting activity
 * also holds. After the activity is created, it gets that view model, makes the back button finish
 * the activity, and gets the comment info from the view model's cache or from a loading resource.
 * Once the info arrives, it builds the adapter and binds the view model's listing. That listing's
 * paged data, network state and refresh state then update the list and the progress dialog.
 */
package com.netease.easybuddy.ui.buddy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.example.github.AppExecutors
import com.netease.easybuddy.R
import com.netease.easybuddy.model.CommentsInfo
import com.netease.easybuddy.model.NetworkStateEnum
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.ui.buddy.adapter.CommentPagedListAdapter
import com.netease.easybuddy.util.onClick as setOnDebounceClickListener
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_comment_list.*

class CommentListFragment : BaseFragment() {

    companion object {
        fun newInstance(): CommentListFragment {
            return CommentListFragment()
        }
    }

    lateinit var viewModel: UserInfoViewModel
    lateinit var commentListAdapter: CommentPagedListAdapter

    @Inject
    lateinit var appExecutors: AppExecutors


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_comment_list, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model is scoped to the activity, so the cached commentsInfo outlives this
        // fragment's view.
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(UserInfoViewModel::class.java)
        actionBack.setOnDebounceClickListener { activity?.finish() }
        loadComments()
    }

    // Uses the comments already held by the view model, otherwise loads them.
    private fun loadComments() {
        // With cached info, no loading dialog is shown.
        if (viewModel.commentsInfo != null) {
            populateComments(viewModel.commentsInfo!!)
        } else {
            viewModel.commentsInfoResource().observe(this, Observer {
                when (it?.status) {
                    Status.SUCCESS -> it?.data?.apply {
                        // Caching the result means the next call to loadComments skips the
                        // resource and goes straight to populateComments.
                        viewModel.commentsInfo = this
                        populateComments(this)
                    }
                    Status.ERROR -> {
                        // This closes the dialog opened on LOADING before the error is shown.
                        dismissInProgressDialog()
                        toast("${it?.message}")
                    }
                    Status.LOADING -> {
                        showInProgressDialog()
                    }
                    else -> {}
                }
            })
        }
    }

    private fun populateComments(commentsInfo: CommentsInfo) {
        val listing = viewModel.commentListing
        // The first callback opens the clicked comment author's profile. The second retries a
        // failed page through the listing; when the listing is null, it does nothing.
        commentListAdapter = CommentPagedListAdapter(
                imageLoader,
                commentsInfo,
                viewModel.getNickname(),
                {
                    UserInfoActivity.start(activity!!, it.userId)
                }, {
            listing?.retry?.invoke()
        })
        commentList.layoutManager = LinearLayoutManager(activity)
        commentList.adapter = commentListAdapter

        // These observers are set only once comment info exists, so the list stays empty until
        // then.
        listing?.pagedList?.observe(this, Observer {
            commentListAdapter.submitList(it)
        })
        listing?.networkState?.observe(this, Observer {
            commentListAdapter.setNetworkState(it)
        })

        listing?.refreshState?.observe(this, Observer {
            // The dialog is hidden for every state except RUNNING, including a null value.
            when (it?.state) {
                NetworkStateEnum.RUNNING -> showInProgressDialog()
                else -> dismissInProgressDialog()
            }
        })
    }
}
