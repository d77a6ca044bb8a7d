/*
 * Shows a dialog with one text field and OK and cancel buttons. The companion show() builds the
 * dialog, stores the input type, hint and both callbacks, then shows it, and onCreate applies
 * those stored values to the layout's EditText. OK passes the dialog and the current text to
 * okCallback without dismissing, so the callback decides whether to close it. Cancelling by button
 * or by back key ends in cancelCallback, and about 300 ms after creation the field takes focus and
 * asks for the soft keyboard.
 */
package com.netease.easybuddy.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.widget.Button
import android.widget.EditText
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatDialog
import com.netease.easybuddy.R
import com.netease.easybuddy.util.onClick

class InputDialog(context: Context) : AppCompatDialog(context) {

    private var okCallback: ((Dialog, String) -> Unit)? = null
    private var cancelCallback: (() -> Unit)? = null
    /**
     * Nullable, but onCreate falls back to TYPE_CLASS_TEXT when it is null.
     */
    private var inputType: Int? = InputType.TYPE_CLASS_TEXT
    private var hint: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_input)
        findViewById<EditText>(R.id.content)!!.apply {
            inputType = this@InputDialog.inputType ?: (InputType.TYPE_CLASS_TEXT)
        }

        findViewById<EditText>(R.id.content)!!.apply {
            hint = this@InputDialog.hint
        }
        findViewById<Button>(R.id.cancel)!!.onClick {
            dismiss()
            cancelCallback?.invoke()
        }
        // When okCallback is null, OK does nothing and the dialog stays open.
        findViewById<Button>(R.id.ok)!!.onClick {
            okCallback?.let {
                val content = findViewById<EditText>(R.id.content)!!
                it.invoke(this, content.text.toString())
            }
        }
        // Covers back-key and outside-touch cancels; the cancel button calls dismiss(), which does
        // not fire this listener, so cancelCallback runs once per cancel.
        setOnCancelListener {
            cancelCallback?.invoke()
        }

        // Show the soft keyboard once the dialog has been laid out
        findViewById<EditText>(R.id.content)!!.postDelayed({
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // The safe call skips focus and keyboard if the lookup finds no field.
            findViewById<EditText>(R.id.content)?.let {
                it.requestFocus()
                imm.showSoftInput(it, 0)
            }

        }, 300)
    }

    companion object {
        fun show(context: Context, inputType: Int, hint: String, okCallback: (dialog: Dialog, text: String) -> Unit, cancelCallback: () -> Unit) {
            InputDialog(context).apply {
                this.inputType = inputType
                this.hint = hint
                this.okCallback = okCallback
                this.cancelCallback = cancelCallback
            }.show()
        }
    }
}
