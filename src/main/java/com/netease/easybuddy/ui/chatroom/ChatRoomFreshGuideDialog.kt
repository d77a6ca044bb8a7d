/*
 * Shows a guide dialog whose close button only dismisses it, while tapping the image runs the
 * caller's callback and then dismisses.
 */
package com.netease.easybuddy.ui.chatroom

import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AppCompatDialog
import com.netease.easybuddy.R
import com.netease.easybuddy.util.onClick as clicks

/**
 * 新手导航窗口
 */
class ChatRoomFreshGuideDialog(context: Context, val onOkClickedListener: () -> Unit) : AppCompatDialog(context) {

    companion object {
        fun show(context: Context, onOkClickedListener: () -> Unit) {
            ChatRoomFreshGuideDialog(context, onOkClickedListener).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Clears the default window background so only the layout itself is visible.
        window?.setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_chat_room_fresh_guide)

        // The !! throws if the layout lacks this id.
        findViewById<Button>(R.id.close)!!.clicks {
            dismiss();
        }

        // The callback runs before dismiss, while the dialog is still showing.
        findViewById<ImageView>(R.id.girl)!!.clicks {
            onOkClickedListener.invoke()
            dismiss()
        }
    }

}
