/*
 * Lets the user edit a chat room's announcement and submit it through ChatRoomSettingsViewModel. A
 * text watcher keeps the confirm button's enabled state and a character counter in step with the
 * editor. The stored announcement is loaded into the editor only after that watcher is attached.
 * Confirming sends the text and maps the returned status stream to a progress dialog, a toast and,
 * on success, going back. Both the toolbar back button and system back go through exitWithAlert,
 * which asks before discarding edits.
 */
package com.netease.easybuddy.ui.chatroom

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.util.onClick as setOnDebounceClick
import com.netease.easybuddy.util.setTextViewColor

class ChatRoomAnnouncementFragment : BaseFragment() {

    companion object {
        fun newInstance() = ChatRoomAnnouncementFragment()
    }

    lateinit var viewModel: ChatRoomSettingsViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_chat_room_announcement, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = getActivityViewModel(ChatRoomSettingsViewModel::class.java)

        requireView().findViewById<ImageButton>(R.id.actionBack).setOnDebounceClick {
            exitWithAlert()
        }

        // The watcher is attached before the stored text is set below, so that setText call also
        // fills in the counter and button state.
        requireView().findViewById<EditText>(R.id.announcement).addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Whitespace-only text counts as blank, so entering only spaces keeps confirm
                // disabled.
                enableActionConfirm(!s.isBlank())
                // The counter shows the raw length over 200; for example, "hello" shows 5/200.
                requireView().findViewById<TextView>(R.id.textCount).text = "${s.length}/200"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        val announcement = viewModel.getAnnouncement()
        if (announcement.isBlank()) {
            enableActionConfirm(false)
        } else {
            enableActionConfirm(true)
        }
        requireView().findViewById<EditText>(R.id.announcement).setText(announcement)

        requireView().findViewById<Button>(R.id.actionConfirm).setOnDebounceClick {
            val text = requireView().findViewById<EditText>(R.id.announcement)
            // LOADING shows the progress dialog. SUCCESS hides it, toasts and goes back. ERROR
            // hides it and toasts the message. A null resource falls to else and does nothing.
            viewModel.setAnnouncement(text.text.toString()).observe(this, {
                when (it?.status) {
                    Status.SUCCESS -> {
                        dismissInProgressDialog()
                        toast("修改成功")
                        activity?.onBackPressed()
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
            })
        }
    }

    /**
     * Returning true reports the back press as handled here, so the fragment leaves only through
     * exitWithAlert's popBackStack.
     */
    override fun handleBackPressed(): Boolean {
        exitWithAlert()
        return true
    }

    /**
     * The enabled flag and the text color are always changed together; the two ARGB constants are
     * the enabled and disabled colors.
     */
    private fun enableActionConfirm(enable: Boolean) {
        requireView().findViewById<Button>(R.id.actionConfirm).apply {
            isEnabled = enable
            if (enable) {
                setTextViewColor(this, 0xFF8850FF.toInt())
            } else {
                setTextViewColor(this, 0xFFC0C0C0.toInt())
            }
        }
    }

    private fun exitWithAlert() {
        val originAnnouncement = viewModel.getAnnouncement()
        val announcement = requireView().findViewById<EditText>(R.id.announcement)
        // Unsaved changes are detected by exact string comparison with the stored announcement, so
        // even an added trailing space triggers the dialog.
        if (originAnnouncement != announcement.text.toString()) {
            // Only the OK choice pops the back stack. The cancel choice has no callback, so the
            // fragment stays open with the edits intact.
            alert("离开页面将不保留修改资料，留下继续编辑？", okText = "离开", okCallback = {
                activity?.supportFragmentManager?.popBackStack()
            }, cancelText = "留下")
        } else {
            activity?.supportFragmentManager?.popBackStack()
        }
    }
}
