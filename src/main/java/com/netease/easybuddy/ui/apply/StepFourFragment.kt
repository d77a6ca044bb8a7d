/*
 * Apply screen that gets the ApplyViewModel shared through the activity, lists applyResult's
 * games, and writes a tapped game into viewModel.game. Each non-null applyResult refills the
 * adapter and then applies the saved config from applyInfo, which also sets the submit button's
 * enabled state. Submit sends applyInfo through applySet and reacts to its LOADING, SUCCESS and
 * ERROR states.
 */
package com.netease.easybuddy.ui.apply

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.util.onClick as throttleClick

class StepFourFragment : BaseFragment() {

    lateinit var viewModel: ApplyViewModel
    lateinit var adapter: AptitudeGameAdapter

    companion object {
        fun newInstance() = StepFourFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_step_four, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoping to the activity rather than the fragment gives every fragment of that activity
        // the same ApplyViewModel instance.
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(ApplyViewModel::class.java)

        requireView().findViewById<Button>(R.id.submit)!!.throttleClick {
            applySet()
        }

        adapter = AptitudeGameAdapter(imageLoader) { game, _ ->
            viewModel.game.value = game
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = adapter
        viewModel.applyResult.observe(this, Observer { result ->
            if (result != null) {
                // initConfig must run after setData, so the saved config is applied to the newly
                // set game list.
                adapter.setData(result.games)
                initConfig()
            }
        })
    }

    // Submit is only enabled while at least one game is selected
    private fun initConfig() {
        // With no applyInfo this returns before touching submit, so the button keeps whatever
        // enabled state it had.
        val applyInfo = viewModel.applyInfo ?: return
        adapter.setSaveConfig(applyInfo.games)
        val submit = requireView().findViewById<Button>(R.id.submit)
        // Disabled first, then re-enabled if any saved game turns up; a null games map leaves it
        // disabled.
        submit!!.setEnabled(false)
        if (applyInfo?.games != null) {for (game in applyInfo.games!!.values) {
            if (game.isSave) {
                submit!!.setEnabled(true)
            }
        }}
    }

    private fun applySet() {
        val applyInfo = viewModel.applyInfo ?: return
        // Each tap adds another observer, on whatever LiveData applySet returns, tied to this
        // fragment's lifecycle.
        viewModel.applySet(applyInfo).observe(this, Observer { result ->
            if (result != null) {
                when (result.status) {
                    Status.SUCCESS -> {
                        // Both the stored and in-memory apply info are cleared before the activity
                        // finishes.
                        viewModel.deleteApplyInfo()
                        viewModel.applyInfo = null
                        activity?.finish()
                        dismissInProgressDialog()
                        toast("提交成功！")
                    }
                    Status.LOADING -> {
                        // The progress dialog shown here is closed by either SUCCESS or ERROR.
                        showInProgressDialog()
                    }
                    Status.ERROR -> {
                        dismissInProgressDialog()
                        // An error with a null message closes the progress dialog without any
                        // toast.
                        result.message?.let { toast(it) }
                    }
                }
            }
        })
    }
}
