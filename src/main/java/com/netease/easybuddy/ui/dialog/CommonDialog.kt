/*
 * Builds and shows dialogs for one activity. A loading dialog is kept in a field so repeated calls
 * reuse it. An alert is built through MessageDialog's builder. Three dialogs use custom layouts
 * sized to a fraction of the screen width. Menu, bottom-menu and input dialogs are passed on to
 * their own classes. Apart from the loading dialog, every dialog is built fresh on each call and
 * shown at once, and no reference to it is kept.
 */
package com.netease.easybuddy.ui.dialog

import com.netease.easybuddy.util.onClick
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.ui.apply.RejectReasonAdapter
import com.netease.easybuddy.ui.apply.RejectReasonDecoration
import com.netease.easybuddy.widget.AudioPlaySmallWidget

class CommonDialog (val activity: Activity) {

    /**
     * Holds the loading dialog opened by showProgressDialog, or null once dismissProgressDialog
     * has run.
     */
    private var progressDialog: LoadingDialog? = null

    fun showProgressDialog(message: String? = null) {
        // A new LoadingDialog is shown when none is stored or the stored one is not showing; `!=
        // true` covers both null and false. Otherwise only its message changes, so two calls in a
        // row leave one dialog on screen.
        if (progressDialog == null || progressDialog?.isShowing != true) {
            progressDialog = LoadingDialog.show(activity, message)
        }
        else {
            progressDialog?.setMessage(message)
        }
    }

    fun dismissProgressDialog() {
        progressDialog?.dismiss()
        // Clearing the field makes the next showProgressDialog create a new dialog instead of
        // updating a dismissed one.
        progressDialog = null
    }

    /**
     * Unlike the activity field, the context argument is used to build the dialog. A null
     * cancelText is passed on as an empty string.
     */
    fun showAlert(context: Context, message: String, okText: String, okCallback: (() -> Unit)? = null, cancelable: Boolean = false, cancelText: String?=null, cancelCallback: (() -> Unit)? = null) {
        val builder = MessageDialog.Builder(context).setMessage(message)
                .setOkText(okText)
                .setCancelText(cancelText ?: "")
                .setCancelable(cancelable)

        // Ok and cancel listeners are registered only when their callbacks are given. The dialog
        // argument the builder passes in is ignored.
        okCallback?.let {
            builder.setOnOkListener { dialog ->
                okCallback.invoke()
            }
        }

        cancelCallback?.let {
            builder.setOnCancelListener { dialog ->
                cancelCallback.invoke()
            }
        }
        builder.create().show()
    }

    fun showTip(context: Context, message: String, okText: String, okCallback: (() -> Unit)? = null, cancelText: String?=null, cancelCallback: (() -> Unit)? = null, cancelable: Boolean=true) {
        val dialog = Dialog(context, R.style.QMUI_Dialog)
        dialog.setContentView(R.layout.dialog_tip)
        val window = dialog.window
        val params: WindowManager.LayoutParams = window!!.attributes
        // The width is 86% of the screen width, truncated by toInt. On a screen 1080 px wide, 1080
        // × 0.86 = 928.8, which becomes 928.
        params.width = (context.resources.displayMetrics.widthPixels * 0.86f).toInt()
        // The changed attributes are assigned back to the window so the new width takes effect.
        dialog.window!!.attributes = params
        dialog.setCancelable(cancelable)
        val tip = dialog.findViewById<TextView>(R.id.tip)
        val ok = dialog.findViewById<TextView>(R.id.ok)

        val divider = dialog.findViewById<View>(R.id.divider)
        val cancel = dialog.findViewById<TextView>(R.id.cancel)
        tip.setText(message)
        ok.setText(okText)
        cancel.setText(cancelText)
        // With a null or empty cancelText, both the cancel button and its divider are hidden,
        // leaving only the ok button.
        if (TextUtils.isEmpty(cancelText)) {
            cancel.visibility = View.GONE
            divider.visibility = View.GONE
        }

        // The dialog is closed first, and then the callback runs, if one was given.
        ok.onClick {
            dialog.dismiss()
            okCallback?.invoke()
        }
        cancel.onClick {
            dialog.dismiss()
            cancelCallback?.invoke()
        }
        dialog.show()
    }

    fun showRejectReason(context: Context, message: String, rejectReason: List<String>, okText: String, okCallback: (() -> Unit)? = null, cancelText: String, cancelCallback: (() -> Unit)? = null) {
        val dialog = Dialog(context, R.style.QMUI_Dialog)
        dialog.setContentView(R.layout.dialog_reject_reason)
        val window = dialog.window
        val params: WindowManager.LayoutParams = window!!.attributes
        // Here the width is 85.5% of the screen: 1080 × 0.855 = 923.4, which becomes 923.
        params.width = (context.resources.displayMetrics.widthPixels * 0.855f).toInt()
        dialog.window!!.attributes = params

        val tip = dialog.findViewById<TextView>(R.id.tip)
        val ok = dialog.findViewById<TextView>(R.id.ok)
        val cancel = dialog.findViewById<TextView>(R.id.cancel)
        val mRecyclerView = dialog.findViewById<RecyclerView>(R.id.recyclerview)
        val layoutParams = mRecyclerView.layoutParams
        // The reasons are shown as a vertical list through RejectReasonAdapter, with
        // RejectReasonDecoration between the rows.
        mRecyclerView.adapter = RejectReasonAdapter(rejectReason)
        mRecyclerView.addItemDecoration(RejectReasonDecoration())
        mRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        tip.setText(message)
        ok.setText(okText)
        cancel.setText(cancelText)

        ok.onClick {
            dialog.dismiss()
            okCallback?.invoke()
        }
        cancel.onClick {
            dialog.dismiss()
            cancelCallback?.invoke()
        }
        dialog.show()
    }

    fun showAudioCoverTip(context: Context, audioPath: String, message: String, okText: String, cancelText: String, okCallback: (() -> Unit)?, cancelCallback: (() -> Unit)?) {
        val dialog = Dialog(context, R.style.QMUI_Dialog)
        dialog.setContentView(R.layout.dialog_audio_cover_tip)
        val window = dialog.window
        val params: WindowManager.LayoutParams = window!!.attributes
        params.width = (context.resources.displayMetrics.widthPixels * 0.855f).toInt()
        dialog.window!!.attributes = params

        val ok = dialog.findViewById<TextView>(R.id.ok)
        val cancel = dialog.findViewById<TextView>(R.id.cancel)
        val tip = dialog.findViewById<TextView>(R.id.tip)
        val audioWidget = dialog.findViewById<AudioPlaySmallWidget>(R.id.audioWidget)

        tip.setText(message)
        ok.setText(okText)
        cancel.setText(cancelText)

        // The audio widget is given the file path and a fixed label.
        audioWidget.set(audioPath, "试听")

        ok.onClick {
                dialog.dismiss()
                okCallback?.invoke()
        }

        cancel.onClick {
            dialog.dismiss()
            cancelCallback?.invoke()
        }

        dialog.show()
    }

    /**
     * `which` is the index into items of the tapped entry. The menu is dismissed before the
     * callback receives that index.
     */
    fun showMenu(context: Context, items: Array<String>, callback: (Int) -> Unit) {
        val builder = com.qmuiteam.qmui.widget.dialog.QMUIDialog.MenuDialogBuilder(context)
        builder.addItems(items, DialogInterface.OnClickListener { dialog, which ->
            dialog.dismiss()
            callback.invoke(which)
        })
        builder.create().show()
    }

    /**
     * Forwards unchanged to BottomMenuDialog.show.
     */
    fun showBottomMenu(context: Context, menuId: Int, onMenuItemClicked: (MenuItem) -> Unit, showCancel: Boolean) {
        BottomMenuDialog.show(context, menuId, onMenuItemClicked, showCancel)
    }

    /**
     * Forwards unchanged to InputDialog.show. The ok callback receives the dialog along with the
     * text.
     */
    fun showInput(context: Context, inputType: Int, hint: String, okCallback: (Dialog, String)->Unit, cancelCallback: ()->Unit) {
        InputDialog.show(context, inputType, hint, okCallback, cancelCallback)
    }
}
