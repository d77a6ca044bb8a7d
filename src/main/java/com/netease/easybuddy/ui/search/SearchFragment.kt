/*
 * Search screen for either buddies or rooms: it shows saved search history while the user types
 * and shows results after a search is submitted. Each edit of the keyword field sends the trimmed
 * text to the view model through setKeyword, which feeds the historyList observer. The keyboard
 * search action or a tapped history entry calls viewModel.search. Results come back through
 * buddyResultList or roomResultList, whose observers switch the progress bar, result list and
 * empty view. searchType is read once in onActivityCreated and decides which result adapter is
 * built and which LiveData is observed, so only one of the two result adapters is ever
 * initialized.
 */
package com.netease.easybuddy.ui.search

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.example.github.AppExecutors
import com.netease.easybuddy.R
import com.netease.easybuddy.api.ApiHelper
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.ui.buddy.UserInfoActivity
import com.netease.easybuddy.ui.search.adapter.BuddySearchResultListAdapter
import com.netease.easybuddy.ui.search.adapter.RoomSearchResultListAdapter
import com.netease.easybuddy.ui.search.adapter.SearchHistoryListAdapter
import com.netease.easybuddy.util.Preferences
import com.netease.easybuddy.util.hideSoftKeyboard
import com.netease.easybuddy.util.onClick as setThrottledClick
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_search.*

class SearchFragment : BaseFragment() {

    // Assigned in onActivityCreated; any use before that throws because of lateinit.
    lateinit var viewModel: SearchViewModel

    // 0: buddy search, 1: room search
    private var searchType: Int = 0

    // Injected, then handed to every adapter built in this fragment.
    @Inject
    lateinit var appExecutors: AppExecutors

    lateinit var searchHistoryListAdapter: SearchHistoryListAdapter

    // Built only when searchType is 0; otherwise it stays uninitialized and must not be touched.
    lateinit var buddySearchResultListAdapter: BuddySearchResultListAdapter

    // Built only when searchType is 1; the code reaches it only under that same condition.
    lateinit var roomSearchResultListAdapter: RoomSearchResultListAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_search, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to this fragment, so the same instance and its LiveData survive view recreation
        // within the fragment's lifetime.
        viewModel = ViewModelProviders.of(this, viewModelFactory)
            .get(SearchViewModel::class.java)
        // With no arguments the screen falls back to buddy search (0); newInstance is what sets
        // this value.
        searchType = arguments?.getInt("search_type") ?: 0
        if (searchType == 1) {
            // Room search swaps in its own hint; buddy search keeps the hint from the layout.
            keyword.hint = "请输入房间名称或ID"
        }
        cancel.setOnClickListener {
            activity?.finish()
        }

        delete.setOnClickListener {
            // setText also fires the TextWatcher below, which sends the empty keyword as well.
            keyword.setText("")
            viewModel.setKeyword("", searchType)
        }

        // One listener serves both the IME action and the key listener, so both routes run the
        // same search logic.
        val editorActionListener = TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val key = keyword.text.toString().trim()
                // Whitespace-only input such as "  " trims to empty and starts no search.
                if (key.isNotEmpty()) {
                    if (searchType == 0) {
                        // Old results are cleared first so they don't stay visible while the new
                        // search is loading.
                        buddySearchResultListAdapter.setData(mutableListOf())
                    } else if (searchType == 1) {
                        roomSearchResultListAdapter.setData(mutableListOf())
                    }
                    searchHistory.visibility = View.GONE
                    viewModel.search(key, searchType)
                }
                // Both branches return false, so the event is never reported as consumed.
                return@OnEditorActionListener false
            }
            return@OnEditorActionListener false
        }
        keyword.setOnEditorActionListener(editorActionListener)
        keyword.setOnKeyListener(EditorKeyListener(editorActionListener))

        keyword.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // The view model gets trimmed text, but the delete button checks the raw text, so
                // "  " still shows the delete button.
                viewModel.setKeyword(s.trim().toString(), searchType)
                if (s.toString().isNotEmpty()) {
                    delete.visibility = View.VISIBLE
                } else {
                    delete.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Both init calls need viewModel and searchType set above. The final setKeyword("") then
        // loads the unfiltered history.
        initHistoryList()
        initResultList()
        viewModel.setKeyword("", searchType)
    }

    private fun initHistoryList() {
        // Callbacks in order: the first clears all history, the second searches the tapped entry,
        // the third deletes one entry.
        searchHistoryListAdapter = SearchHistoryListAdapter(appExecutors,
            {
                viewModel.deleteAllHistory(searchType)
            },
            {
                searchHistory.visibility = View.GONE
                // The progress bar is shown at once so the history observer won't bring the
                // history list back mid-search.
                progressBar.visibility = View.VISIBLE
                viewModel.search(it, searchType)
            },
            {
                viewModel.deleteHistory(it, searchType)
            })
        searchHistory.layoutManager = LinearLayoutManager(activity)
        searchHistory.adapter = searchHistoryListAdapter
        viewModel.historyList.observe(this, Observer {
            it?.let {
                searchHistoryListAdapter.keyword = keyword.text.toString()
                // Only the first 10 entries are shown; with 15 stored entries, items 0 to 9 are
                // passed on.
                if (it.size > 10) {
                    searchHistoryListAdapter.setData(it.subList(0, 10))
                } else {
                    searchHistoryListAdapter.setData(it)
                }
            }
            // A null list takes the else branch, so only a non-null empty list hides the history.
            if (it != null && it.isEmpty()) {
                searchHistory.visibility = View.GONE
            } else {
                // This is skipped while a search is loading, so a history update (for example,
                // from the search just started) doesn't cover the pending results.
                if (progressBar.visibility != View.VISIBLE) {
                    showHistoryList()
                }
            }
        })
    }

    private fun initResultList() {
        searchResult.layoutManager = LinearLayoutManager(activity)
        if (searchType == 0) {
            buddySearchResultListAdapter = BuddySearchResultListAdapter(appExecutors, imageLoader) {
                // The !! throws if the click arrives after the fragment has detached.
                UserInfoActivity.start(activity!!, it.id)
            }
            searchResult.adapter = buddySearchResultListAdapter
            viewModel.buddyResultList.observe(this, Observer {
                when (it?.status) {
                    Status.SUCCESS -> {
                        showResultList()
                        it.data?.list?.let {
                            // The keyword comes from searchBuddy's current value; a null value
                            // falls back to "".
                            buddySearchResultListAdapter.keyword = viewModel.searchBuddy.value as String? ?: ""
                            buddySearchResultListAdapter.setData(it)
                            // The empty view is updated only when data and list are non-null, and
                            // the progress bar is hidden either way.
                            if (it.isEmpty()) {
                                emptyView.visibility = View.VISIBLE
                                // If the user is not logged in, the button does nothing. Otherwise
                                // it stores 2 under main_page_tab_index and closes this screen.
                                emptyButton.setThrottledClick {
                                    if (ApiHelper.isLoggedIn()) {
                                        Preferences.put("main_page_tab_index", 2)
                                        activity?.finish()
                                    }
                                }
                            } else {
                                emptyView.visibility = View.GONE
                            }
                        }
                        progressBar.visibility = View.GONE
                    }
                    Status.ERROR -> {
                        progressBar.visibility = View.GONE
                        toast(it.message.toString())
                    }
                    Status.LOADING -> {
                        // The keyboard is hidden as soon as loading starts, whichever path began
                        // the search.
                        keyword.hideSoftKeyboard()
                        progressBar.visibility = View.VISIBLE
                    }
                }
            })
        } else {
            // The tapped room's id is converted to Long for doWithRoomLockCheck; if the host
            // activity is not a BaseActivity, the click is ignored.
            roomSearchResultListAdapter = RoomSearchResultListAdapter(appExecutors, imageLoader) {
                (activity as? BaseActivity)?.let { activity->
                    activity.doWithRoomLockCheck(it.id.toLong(), null, RoomJoinAction(activity))
                }
            }
            searchResult.adapter = roomSearchResultListAdapter
            viewModel.roomResultList.observe(this, Observer {
                when (it?.status) {
                    Status.SUCCESS -> {
                        showResultList()
                        it.data?.list?.let {
                            roomSearchResultListAdapter.keyword = viewModel.searchRoom.value as String? ?: ""
                            roomSearchResultListAdapter.setData(it)
                            if (it.isEmpty()) {
                                emptyView.visibility = View.VISIBLE
                                emptyButton.setThrottledClick {
                                    if (ApiHelper.isLoggedIn()) {
                                        // This mirrors the buddy branch but stores 1 instead of 2.
                                        Preferences.put("main_page_tab_index", 1)
                                        activity?.finish()
                                    }
                                }
                            } else {
                                emptyView.visibility = View.GONE
                            }
                        }
                        progressBar.visibility = View.GONE
                    }
                    Status.ERROR -> {
                        progressBar.visibility = View.GONE
                        toast(it.message.toString())
                    }
                    Status.LOADING -> {
                        keyword.hideSoftKeyboard()
                        progressBar.visibility = View.VISIBLE
                    }
                }
            })
        }
    }

    // emptyView is left alone here; the SUCCESS observers set it after calling this.
    private fun showResultList() {
        searchHistory.visibility = View.GONE
        searchResult.visibility = View.VISIBLE
    }

    private fun showHistoryList() {
        searchResult.visibility = View.GONE
        searchHistory.visibility = View.VISIBLE
        // The empty view is hidden so a "no results" message doesn't show over the history list.
        emptyView.visibility = View.GONE
    }

    companion object {
        /**
         * Stores the type under "search_type", the key onActivityCreated reads (0 for buddies, 1
         * for rooms).
         */
        fun newInstance(searchType: Int): SearchFragment {
            val fragment = SearchFragment()
            fragment.arguments = Bundle().apply {
                putInt("search_type", searchType)
            }
            return fragment
        }
    }
}
