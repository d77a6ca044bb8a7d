/*
 * Lets the user edit a short self-introduction. The text field is filled from the shared view
 * model's user detail, a live counter shows its length, and the confirm button sends the text
 * through setProfile. originSelfIntro holds the last loaded or saved text. The back button and
 * handleBackPressed both compare the field against it to decide whether to show a tip dialog
 * before leaving.
 */
package com.netease.easybuddy.ui.my

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.netease.easybuddy.R
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.util.hideSoftKeyboard as hideIme
import com.netease.easybuddy.util.onClick as setOnThrottleClickListener

class EditSelfIntroFragment : BaseFragment() {
    companion object {
        fun newInstance(): EditSelfIntroFragment {
            return EditSelfIntroFragment()
        }
    }

    /**
     * Taken from the activity's scope in onActivityCreated, so it is shared with other fragments
     * of the same activity and must not be read before that call.
     */
    lateinit var viewModel: EditMyInfoViewModel
    /**
     * Baseline for the unsaved-change check; it stays null until a non-null bio arrives or a save
     * succeeds.
     */
    private var originSelfIntro: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_edit_self_intro, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // activity!! throws if the fragment is not attached when this runs.
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(EditMyInfoViewModel::class.java)

        requireView().findViewById<EditText>(R.id.selfIntro).hideIme()
        requireView().findViewById<ImageButton>(R.id.actionBack).setOnThrottleClickListener {
            val newId = requireView().findViewById<EditText>(R.id.selfIntro).text
            // TextUtils.equals compares characters, so an Editable holding the same text as the
            // String counts as unchanged and the screen pops at once; otherwise the lambda passed
            // to the dialog pops the back stack.
            if (!TextUtils.equals(originSelfIntro, newId)) {
                commonDialog.showTip(activity!!, "离开页面将不保留修改资料，留下继续编辑？", "留下", null, "离开", { activity?.supportFragmentManager?.popBackStack() })
            } else {
                activity?.supportFragmentManager?.popBackStack()
            }
        }

        requireView().findViewById<EditText>(R.id.selfIntro).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val count = s.toString().length
                // Shows the current length against 25, e.g. typing "hello" gives "5/25"; this only
                // displays the count and does not cut the text.
                requireView().findViewById<TextView>(R.id.textCount).text = "$count/25"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        requireView().findViewById<Button>(R.id.actionConfirm).setOnThrottleClickListener {
            // Each tap starts a new save and attaches a new observer tied to this fragment's
            // lifecycle.
            viewModel.setProfile(bio = requireView().findViewById<EditText>(R.id.selfIntro).text.toString())
                    .observe(this@EditSelfIntroFragment, Observer<Resource<Unit>> {
                        when (it?.status) {
                            Status.LOADING -> {
                                showInProgressDialog()
                            }
                            Status.SUCCESS -> {
                                dismissInProgressDialog()
                                // The baseline is moved to the saved text before leaving, so the
                                // unsaved-change comparison no longer sees a difference.
                                originSelfIntro = requireView().findViewById<EditText>(R.id.selfIntro).text.toString()
                                activity?.onBackPressed()
                                // Fired after the back navigation; the view model is
                                // activity-scoped, so it is still available once this fragment has
                                // gone.
                                viewModel.refreshUserDetailAction.call()
                            }
                            Status.ERROR -> {
                                dismissInProgressDialog()
                                toast(it.message.toString())
                            }
                            else -> {
                            }
                        }
                    })
        }

        viewModel.userDetail.observe(this, Observer {
            // A null resource or null data skips the update, and a null bio leaves both the field
            // and the baseline as they were.
            val detail = it?.data ?: return@Observer
            detail.bio?.let { intro ->
                requireView().findViewById<EditText>(R.id.selfIntro).setText(intro)
                this.originSelfIntro = intro
            }
        })
    }

    /**
     * Returns true when it has shown the tip dialog because the text differs from the baseline,
     * and false when nothing has changed.
     */
    override fun handleBackPressed(): Boolean {
        val newSelfIntro = requireView().findViewById<EditText>(R.id.selfIntro).text
        if (!TextUtils.equals(originSelfIntro, newSelfIntro)) {
            commonDialog.showTip(activity!!, "离开页面将不保留修改资料，留下继续编辑？", "留下", null, "离开", { activity?.supportFragmentManager?.popBackStack() })
            return true
        } else {
            return false
        }
    }
}
