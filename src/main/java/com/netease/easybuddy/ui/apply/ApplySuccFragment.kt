/*
 * Lists the games from the activity-scoped ApplyViewModel in a vertical RecyclerView. Tapping a
 * game stores it in `game` and publishes it to unPassGameClick. A later
 * requestPickScreenshotAction emission updates that stored game and redraws the list. A game must
 * therefore be tapped first, or the action does nothing.
 */
package com.netease.easybuddy.ui.apply

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.ApplyGame
import com.netease.easybuddy.ui.base.BaseFragment

class ApplySuccFragment: BaseFragment() {
    lateinit var viewModel: ApplyViewModel

    var adapter: ApplySuccGameAdapter? = null

    var game: ApplyGame? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_apply_succ, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel = ViewModelProviders.of(requireActivity(), viewModelFactory).get(ApplyViewModel::class.java)

        // Each non-null emission builds a fresh adapter, so a new list replaces the old one
        // entirely. A null emission keeps whatever is already shown.
        viewModel.applyGames.observe(this, Observer {
            if (it != null) {
                adapter = ApplySuccGameAdapter(imageLoader, it) {
                    game = it
                    // Setting the value on the shared view model lets other observers of
                    // unPassGameClick react to the tap.
                    viewModel.unPassGameClick.value = it
                }

                requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
                    // The `this@` qualifier is needed because inside apply, a bare `adapter` is
                    // the RecyclerView's own property.
                    adapter = this@ApplySuccFragment.adapter
                }

                requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
                    layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                }
            }
        })

        // Marks the selected game as under review
        viewModel.requestPickScreenshotAction.observe(this, Observer {
            game?.also {
                // The status value and its description are written onto the stored object itself.
                // notifyDataSetChanged then rebinds every row.
                it.status = 1
                it.statusDesc = "审核中"
                adapter?.notifyDataSetChanged()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance() = ApplySuccFragment()
    }
}
