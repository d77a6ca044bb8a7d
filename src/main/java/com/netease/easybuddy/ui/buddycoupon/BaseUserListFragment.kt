/*
 * Abstract fragment that shows a paged, selectable list of users backed by a BuddyCouponViewModel
 * shared with the host activity. Subclasses supply the first-page and next-page LiveData sources
 * and the empty-state text. The list is built 300 ms after onActivityCreated: first-page results
 * go to the adapter and may reveal the empty view, while the adapter's load-more callback pulls
 * further pages. Selection toggles go through the view model, and its selectedUserChanged signal
 * redraws the list. viewModel must be assigned before initList runs, which the delayed start
 * ensures.
 */
package com.netease.easybuddy.ui.buddycoupon

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.model.User
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.ui.buddycoupon.adapter.UserListAdapter

abstract class BaseUserListFragment : BaseFragment() {
    /**
     * Assigned in onActivityCreated; reading it earlier throws because it is lateinit.
     */
    lateinit var viewModel: BuddyCouponViewModel
    /**
     * Stays null until the delayed initList runs, so every adapter call uses a safe call.
     */
    private var adapter: UserListAdapter? = null

    abstract fun loadFirstPage(): LiveData<Resource<List<User>>>

    abstract fun loadNextPage(): LiveData<Resource<List<User>>>

    abstract fun getEmptyText(): String

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_choose_user_list, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to the activity rather than the fragment, so other fragments of the same activity
        // see the same selection state.
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(
            BuddyCouponViewModel::class.java)
        // Captured for an identity check in the delayed task; if the view is destroyed or
        // recreated within the 300 ms, the old task skips initList.
        val postedView = view
        Handler().postDelayed({
            // set up the list after a short delay, while the view it was posted for still exists
            if (view != null && view === postedView) {
                initList()
            }
        }, 300)
        // Set right away, not in the delayed setup, so the empty text is ready before any data
        // arrives.
        requireView().findViewById<TextView>(R.id.emptyDesc).text = getEmptyText()
    }

    private fun initList() {
        // Today's sent users are copied into a HashSet, which is empty when the view model holds
        // null.
        adapter = UserListAdapter(
            imageLoader,
            viewModel.selectedUsers,
            HashSet(viewModel.todaySentUsers ?: emptyList()),
            15,
            {
            // Each load-more call registers a new observer owned by this fragment; ERROR ends the
            // loading state with null and shows the message as a toast.
            loadNextPage().observe(this, Observer(){
                resource ->
                when(resource?.status) {
                    Status.LOADING -> {
                        adapter?.setLoadBegin()
                    }
                    Status.SUCCESS -> {
                        adapter?.setLoadFinish(resource?.data)
                    }
                    Status.ERROR -> {
                        adapter?.setLoadFinish(null)
                        toast(resource?.message.toString())
                    }
                    else -> {}
                }
            })
        } //the loadNextPage lambda function.
                ,{
                    // An ERROR result only shows a toast; any other status redraws the whole list.
                    user -> val result = viewModel.toggleUserSelect(user) //toggle the user chosen or cancel
                    if (result.status == Status.ERROR) {
                        toast(result.message.toString())
                    }else{//success, so notify the adapter to update the user-item's view.
                        adapter?.notifyDataSetChanged()
                    }
                })

        requireView().findViewById<RecyclerView>(R.id.userList).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.userList).adapter = adapter
        //set the empty view's visibility.
        loadFirstPage().observe(this, Observer { resource ->
            when (resource?.status) {
                Status.LOADING -> adapter?.setLoadBegin()
                Status.SUCCESS -> {
                    adapter?.setLoadFinish(resource?.data)
                    // True when the first page is null or empty; the empty view is only ever made
                    // visible here, never hidden again.
                    if(resource?.data == null || resource?.data.isNullOrEmpty()){
                        requireView().findViewById<LinearLayout>(R.id.emptyView).visibility = View.VISIBLE
                    }
                }
                Status.ERROR -> {
                    adapter?.setLoadFinish(null)
                    toast(resource?.message.toString())
                }
                else -> {}
            }
        })

        // Only a true value triggers a redraw; false or null is ignored.
        viewModel.selectedUserChanged.observe(this, Observer {
            //if the isSelected-field of an item changed, will notify this adapter here.
            if (it == true) {
                adapter?.notifyDataSetChanged()
            }
        })

    }
}
