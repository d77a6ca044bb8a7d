/*
 * Runs a four-step application flow: a progress bar of four step points joined by three lines sits
 * above a child container that shows one step fragment at a time. An ApplyViewModel scoped to the
 * activity is shared with other fragments, and its step, back and game LiveData drive everything
 * here. A new step value swaps in the matching fragment on the back stack and moves the highlight
 * forward. A back value only reverts the indicator and does not touch the child fragments. The
 * labels under the points are centred once the points have positions.
 */
package com.netease.easybuddy.ui.apply

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.netease.easybuddy.R
import com.netease.easybuddy.db.AppDatabase
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.util.onPreDraw as doOnLayout

class ApplyFragment: BaseFragment() {
    lateinit var viewModel: ApplyViewModel
    lateinit var db: AppDatabase

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_apply, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Step labels can only be positioned once the step points have been laid out
        view?.let {
            // The block is passed to the util onPreDraw helper, imported under the name
            // doOnLayout. initTextPosition reads each point's left and width, which are zero
            // before layout.
            it.doOnLayout {
                requireView().findViewById<View>(R.id.step_point_1).also { v ->
                    initTextPosition(v, requireView().findViewById(R.id.text1))
                }
                requireView().findViewById<View>(R.id.step_point_2).also { v ->
                    initTextPosition(v, requireView().findViewById(R.id.text2))
                }
                requireView().findViewById<View>(R.id.step_point_3).also { v ->
                    initTextPosition(v, requireView().findViewById(R.id.text3))
                }
                requireView().findViewById<View>(R.id.step_point_4).also { v ->
                    initTextPosition(v, requireView().findViewById(R.id.text4))
                }
            }
        }

        // This runs only on first creation, because after recreation the child fragment manager
        // restores the container's fragment and back stack itself. Adding again would put a second
        // StepOneFragment on top.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.container, StepOneFragment.newInstance())
                .commit()
        }

        // Scoped to the activity, so fragments of the same activity that ask the same way get this
        // same instance and its LiveData.
        viewModel = ViewModelProviders.of(requireActivity(), viewModelFactory).get(ApplyViewModel::class.java)

        // Only steps 2 to 4 are handled, and any other value, including 1, is ignored. For
        // example, step 3 shows StepThreeFragment, marks point 2 finished, selects point 3 and
        // selects line2, which joins them.
        viewModel.step.observe(this, Observer {
            when (it) {
                2 -> {
                    // Each step is added to the back stack so that a back press pops to the
                    // previous step fragment. The indicator is restored separately through the
                    // back LiveData.
                    childFragmentManager.beginTransaction()
                        .replace(R.id.container, StepTwoFragment.newInstance())
                        .addToBackStack(null)
                        .commit()
                    requireView().findViewById<View>(R.id.step_point_1).setBackgroundResource(R.drawable.step_point_finish)
                    requireView().findViewById<View>(R.id.step_point_2).setBackgroundResource(R.drawable.step_point_select)
                    requireView().findViewById<View>(R.id.line1).apply { isSelected = true }
                }
                3 -> {
                    childFragmentManager.beginTransaction()
                        .replace(R.id.container, StepThreeFragment.newInstance())
                        .addToBackStack(null)
                        .commit()
                    requireView().findViewById<View>(R.id.step_point_2).setBackgroundResource(R.drawable.step_point_finish)
                    requireView().findViewById<View>(R.id.step_point_3).setBackgroundResource(R.drawable.step_point_select)
                    requireView().findViewById<View>(R.id.line2).apply { isSelected = true }
                }
                4 -> {
                    childFragmentManager.beginTransaction()
                        .replace(R.id.container, StepFourFragment.newInstance())
                        .addToBackStack(null)
                        .commit()
                    requireView().findViewById<View>(R.id.step_point_3).setBackgroundResource(R.drawable.step_point_finish)
                    requireView().findViewById<View>(R.id.step_point_4).setBackgroundResource(R.drawable.step_point_select)
                    requireView().findViewById<View>(R.id.line3).apply { isSelected = true }
                }
            }
        })

        // The value n is the step being returned to. Point n is reselected, point n+1 is
        // unselected and line n is deselected. For example, 2 selects point 2, unselects point 3
        // and clears line2. Values outside 1 to 3 are ignored.
        viewModel.back.observe(this, Observer {
            when (it) {
                1 -> {
                    requireView().findViewById<View>(R.id.step_point_1).setBackgroundResource(R.drawable.step_point_select)
                    requireView().findViewById<View>(R.id.step_point_2).setBackgroundResource(R.drawable.step_point_unselect)
                    requireView().findViewById<View>(R.id.line1).apply { isSelected = false }
                }
                2 -> {
                    requireView().findViewById<View>(R.id.step_point_2).setBackgroundResource(R.drawable.step_point_select)
                    requireView().findViewById<View>(R.id.step_point_3).setBackgroundResource(R.drawable.step_point_unselect)
                    requireView().findViewById<View>(R.id.line2).apply { isSelected = false }
                }
                3 -> {
                    requireView().findViewById<View>(R.id.step_point_3).setBackgroundResource(R.drawable.step_point_select)
                    requireView().findViewById<View>(R.id.step_point_4).setBackgroundResource(R.drawable.step_point_unselect)
                    requireView().findViewById<View>(R.id.line3).apply { isSelected = false }
                }
            }
        })

        // Any emission opens GameAptitudeFragment, whatever the value. It is tagged with its class
        // simple name so it can be found by tag, and the step indicator is left unchanged.
        viewModel.game.observe(this, Observer {
            childFragmentManager.beginTransaction()
                .replace(R.id.container, GameAptitudeFragment.newInstance(), GameAptitudeFragment::class.simpleName)
                .addToBackStack(null)
                .commit()
        })
    }

    // Centers the label horizontally on its step point
    private fun initTextPosition(view: View, textView: TextView) {
        // The point's horizontal centre minus half the label width gives the offset. For a point
        // with left 100 and width 20, the centre is 110, so a 60-wide label gets translationX 80.
        textView.translationX = ((view.left + (view.width / 2)) - (textView.width / 2)).toFloat()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance() = ApplyFragment()
    }
}
