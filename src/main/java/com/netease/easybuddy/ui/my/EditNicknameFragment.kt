/*
 * Lets the user edit their nickname and save it through the activity-scoped view model. The field
 * is filled from userDetail, and that name is kept in originName. Confirm validates the text with
 * NicknameChecker, then follows the status from setProfile. The back button and handleBackPressed
 * both compare the field to originName before popping the back stack.
 */
package com.netease.easybuddy.ui.my

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.netease.easybuddy.R
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.util.NicknameChecker
import com.netease.easybuddy.util.onClick as clickWithDelay
import com.netease.easybuddy.util.showSoftKeyboard

class EditNicknameFragment : BaseFragment() {

    companion object {
        fun newInstance() : EditNicknameFragment {
            return EditNicknameFragment()
        }
    }

    lateinit var viewModel: EditMyInfoViewModel

    /**
     * Baseline for unsaved-change checks; it stays null until userDetail delivers a nickname and
     * is reset to the field's text after a successful save.
     */
    private var originName: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_edit_nickname, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Scoped to the activity, so the profile state and the refresh flag are shared with
        // anything else in this activity that uses EditMyInfoViewModel.
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(EditMyInfoViewModel::class.java)

        requireView().findViewById<ImageButton>(R.id.actionBack).clickWithDelay {
            val name = requireView().findViewById<EditText>(R.id.nickname).text
            // TextUtils.equals treats null and an empty field as different, so before a nickname
            // loads, pressing back shows the stay-or-leave dialog even with an empty field.
            if (!TextUtils.equals(originName, name)) {
                commonDialog.showTip(activity!!,
                    "离开页面将不保留修改资料，留下继续编辑？",
                    "留下", null, "离开", {
                        activity?.supportFragmentManager?.popBackStack()
                    })
            } else {
                activity?.supportFragmentManager?.popBackStack()
            }
        }

        requireView().findViewById<ImageView>(R.id.delete).clickWithDelay {
            requireView().findViewById<EditText>(R.id.nickname).setText("")
        }

        requireView().findViewById<EditText>(R.id.nickname).showSoftKeyboard()

        requireView().findViewById<Button>(R.id.actionConfirm).clickWithDelay {
            val name = requireView().findViewById<EditText>(R.id.nickname).text.toString()
            val nicknameChecker = NicknameChecker()
            // An invalid name stops here with the checker's message, and no request is made.
            if (!nicknameChecker.check(name)) {
                toast(nicknameChecker.getErrorMsg().toString())
                return@clickWithDelay
            }

            // Each confirm click observes a fresh LiveData from setProfile: LOADING shows the
            // progress dialog, and SUCCESS or ERROR closes it.
            viewModel.setProfile(name)
                .observe(this@EditNicknameFragment, Observer {
                    it?.status?.let { status ->
                        when (status) {
                            Status.SUCCESS -> {
                                dismissInProgressDialog()
                                // The baseline is updated before going back, so the saved text no
                                // longer counts as an unsaved edit.
                                originName = requireView().findViewById<EditText>(R.id.nickname).text.toString()
                                activity?.onBackPressed()
                                // 通知刷新用户数据
                                viewModel.refreshUserDetailAction.value = true
                            }
                            Status.ERROR -> {
                                dismissInProgressDialog()
                                toast(it.message.toString())
                            }
                            Status.LOADING -> {
                                showInProgressDialog()
                            }
                            else -> {}
                        }
                    }
                })
        }

        // Runs again whenever userDetail changes and overwrites both the field and the baseline; a
        // null nickname leaves both untouched.
        viewModel.userDetail.observe(this, Observer {
            it?.let {
                it.data?.let { userDetail ->
                    userDetail.nickname?.let { name ->
                        requireView().findViewById<EditText>(R.id.nickname).setText(name)
                        originName = name
                    }
                }
            }
        })
    }

    override fun handleBackPressed(): Boolean {

        val name = requireView().findViewById<EditText>(R.id.nickname).text
        if (!TextUtils.equals(name, originName)) {
            commonDialog.showTip(activity!!,
                "离开页面将不保留修改资料，留下继续编辑？",
                "留下", null, "离开", {
                    activity?.supportFragmentManager?.popBackStack()
                })
            // Returns true while the dialog is shown; the back stack pops only if the user picks
            // the leave button.
            return true
        }
        // There is no pending edit, so false is returned and this method does not intercept the
        // press.
        return false
    }
}
