/*
 * Robolectric tests for the app's list plumbing: the View.onClick debounce, diffing in
 * BaseListAdapter, page loading in BaseLoadMoreListAdapter and the status LiveData built on
 * PagingRequestHelper. Each test moves time and queued main-thread work through the shadow of the
 * main looper, which Robolectric keeps paused, so anything posted there shows up only after idle
 * or idleFor. The diff test polls with awaitCount because the adapter's count changes only after
 * queued work has run. The paging tests call the adapter and helper directly and check their state
 * after each step.
 */
package com.netease.easybuddy.util

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingRequestHelper
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.android.example.github.AppExecutors
import com.netease.easybuddy.model.NetworkState
import com.netease.easybuddy.model.NetworkStateEnum
import com.netease.easybuddy.ui.base.BaseListAdapter
import com.netease.easybuddy.ui.base.adapter.BaseLoadMoreListAdapter
import com.netease.easybuddy.ui.base.adapter.BaseLoadMoreListAdapter.LoadState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import java.util.concurrent.Executor

/** The click debounce and the list helpers (diffing, paging) that the app's lists are built on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ListHelpersTest {
    private val context = RuntimeEnvironment.getApplication()
    private val mainLooper = shadowOf(Looper.getMainLooper())

    @Test
    fun secondClickWithinTheDebounceTimeIsDropped() {
        // Moves the clock 10 s forward first, so the first click comes well over 500 ms after the
        // clock's start.
        mainLooper.idleFor(Duration.ofSeconds(10))
        var clicks = 0
        val view = View(context)
        view.onClick(500L) { clicks++ }
        view.performClick()
        // An immediate second click falls inside the 500 ms window and is dropped.
        view.performClick()
        assertEquals(1, clicks)
        mainLooper.idleFor(Duration.ofMillis(300))
        view.performClick()
        assertEquals(1, clicks)
        mainLooper.idleFor(Duration.ofMillis(600))
        // This click comes 900 ms after the counted click and 600 ms after the last dropped one,
        // past 500 ms either way, so it counts.
        view.performClick()
        assertEquals(2, clicks)
    }

    private class Row(val id: Int, val text: String)

    /**
     * Rows match by id and count as unchanged when their text is equal; this callback decides
     * which notifications the diff produces.
     */
    private class RowAdapter : BaseListAdapter<Row, RecyclerView.ViewHolder>(AppExecutors(), object : DiffUtil.ItemCallback<Row>() {
        override fun areItemsTheSame(oldItem: Row, newItem: Row) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: Row, newItem: Row) = oldItem.text == newItem.text
    }) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(View(parent.context)) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
    }

    /**
     * Polls for up to 5 s, sleeping 10 ms and idling the main looper each round so work posted
     * there can run; if the count never arrives, the final assertion fails and shows the actual
     * count.
     */
    private fun awaitCount(adapter: RecyclerView.Adapter<*>, count: Int) {
        val end = System.currentTimeMillis() + 5000
        while (adapter.itemCount != count && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            mainLooper.idle()
        }
        assertEquals(count, adapter.itemCount)
    }

    @Test
    fun submittedListIsDiffedByTheItemCallback() {
        val adapter = RowAdapter()
        val events = mutableListOf<String>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { events += "insert $positionStart+$itemCount" }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { events += "remove $positionStart+$itemCount" }
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) { events += "change $positionStart+$itemCount" }
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) { events += "move $fromPosition>$toPosition" }
        })
        adapter.submitList(listOf(Row(1, "a"), Row(2, "b")))
        awaitCount(adapter, 2)
        // Drops the events of the first submission so only the second diff is checked.
        events.clear()
        // row 1 changes its text, row 2 stays, row 3 is new
        adapter.submitList(listOf(Row(1, "a2"), Row(2, "b"), Row(3, "c")))
        awaitCount(adapter, 3)
        // Row 3 has no old match, giving one insert at position 2; row 1 keeps its id with new
        // text, giving one change at 0; row 2 is equal and gives no event.
        assertEquals(listOf("insert 2+1", "change 0+1"), events)
    }

    private class PagedAdapter(pageSize: Int, onLoadMore: () -> Unit) : BaseLoadMoreListAdapter<Int>(pageSize, onLoadMore) {
        val states = mutableListOf<LoadState>()
        override fun onLoadStateChanged(state: LoadState) { states += state }
        override fun onCreateContentViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(View(parent.context)) {}
        override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, item: Int) {}
        override fun onCreateHeaderViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? = null
        override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {}
        override fun onCreateFooterViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(View(parent.context)) {}
        override fun onBindFooterViewHolder(holder: RecyclerView.ViewHolder) {}
    }

    @Test
    fun pagesLoadUntilAShortPageAndAFailureKeepsTheRows() {
        var requests = 0
        val adapter = PagedAdapter(4) { requests++ }
        val holder = object : RecyclerView.ViewHolder(View(context)) {}
        adapter.setLoadBegin()
        // A full page of 4 rows, equal to the page size, leaves the adapter in SUCCESS with more
        // to load.
        adapter.setLoadFinish(listOf(1, 2, 3, 4))
        assertEquals(LoadState.SUCCESS, adapter.getLoadState())
        assertEquals(5, adapter.itemCount) // 4 rows and the footer
        // binding the last half page asks for the next page
        adapter.onBindViewHolder(holder, 3)
        assertEquals(1, requests)
        adapter.setLoadBegin()
        adapter.onBindViewHolder(holder, 3)
        assertEquals(1, requests) // not while a page is loading
        // A null result marks the load failed but keeps the 4 rows already shown.
        adapter.setLoadFinish(null)
        assertEquals(LoadState.FAILED, adapter.getLoadState())
        assertEquals(4, adapter.getRealItemCount())
        // 2 rows are fewer than the page size of 4, so the adapter appends them and reports
        // NO_MORE.
        adapter.setLoadFinish(listOf(5, 6))
        assertEquals(LoadState.NO_MORE, adapter.getLoadState())
        assertEquals(6, adapter.getRealItemCount())
        adapter.onBindViewHolder(holder, 5)
        assertEquals(1, requests) // nothing more to load
        // containsAll checks only that each state occurred, not their order or count.
        assertTrue(adapter.states.containsAll(listOf(LoadState.LOADING, LoadState.SUCCESS, LoadState.FAILED, LoadState.NO_MORE)))
    }

    @Test
    fun pagingStatusFollowsTheRequestsOfTheHelper() {
        val helper = PagingRequestHelper(Executor { it.run() })
        val status = helper.createStatusLiveData()
        val seen = mutableListOf<NetworkState>()
        status.observeForever { seen += it }
        var callback: PagingRequestHelper.Request.Callback? = null
        // The request keeps its callback without finishing, so the INITIAL request stays running
        // and the status is LOADING.
        helper.runIfNotRunning(PagingRequestHelper.RequestType.INITIAL) { callback = it }
        mainLooper.idle()
        assertEquals(listOf(NetworkState.LOADING), seen)
        // Finishing the held callback ends the running request with an error, so the status turns
        // FAILED.
        callback!!.recordFailure(Exception("timeout"))
        mainLooper.idle()
        assertEquals(NetworkStateEnum.FAILED, seen.last().state)
        assertEquals("timeout", seen.last().msg)
        // Allowed because the first request has finished; this one succeeds inside run, so the
        // last status is LOADED.
        helper.runIfNotRunning(PagingRequestHelper.RequestType.INITIAL) { it.recordSuccess() }
        mainLooper.idle()
        assertEquals(NetworkState.LOADED, seen.last())
    }
}
