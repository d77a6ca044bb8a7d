/*
 * Shows a loading dialog that the user cannot cancel, with a transparent background, no dimming
 * and an optional message line. show() stores the message before showing, so onCreate decides
 * whether the line is visible. setMessage later changes the stored text and the shown view; its
 * safe calls let it run even when the view lookup finds nothing.
 */
package com.netease.easybuddy.ui.dialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.netease.easybuddy.R

class LoadingDialog(context: Context) : AppCompatDialog(context) {

    private var messageText : String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window!!.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

        // The back key cannot close it; the caller must call dismiss().
        setCancelable(false)

        setContentView(R.layout.dialog_loading)

        messageText?.let {
            findViewById<TextView>(R.id.message)!!.apply {
                visibility = View.VISIBLE
            }
            findViewById<TextView>(R.id.message)!!.apply {
                text = it
            }
        } ?: {
            findViewById<TextView>(R.id.message)!!.apply {
                visibility = View.GONE
            }
        }()

    }

    /**
     * A null message only hides the view; messageText keeps any earlier text.
     */
    fun setMessage(msg: String?) {
        if (msg != null) {
            this.messageText = msg
            findViewById<TextView>(R.id.message)?.apply {
                visibility = View.VISIBLE
            }
            findViewById<TextView>(R.id.message)?.apply {
                text = msg
            }
        } else {
            findViewById<TextView>(R.id.message)?.apply {
                visibility = View.GONE
            }
        }
    }

    companion object {
        fun show(activity: Activity, message: String?): LoadingDialog {
            val loadingDialog = LoadingDialog(activity).apply {
                messageText = message
            }
            loadingDialog.show()
            return loadingDialog
        }
    }
}
