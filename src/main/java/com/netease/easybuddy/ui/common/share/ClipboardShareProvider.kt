/*
 * Builds a target that copies the share's text to the clipboard. It returns false when the
 * activity is gone or no clipboard service is found.
 */
package com.netease.easybuddy.ui.common.share

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.Drawable
import com.netease.easybuddy.ui.base.BaseActivity
import java.lang.ref.WeakReference

/** Copies the text of the share (its alt text, else title and link). */
class ClipboardShareProvider(val activity: WeakReference<Activity>) : ShareProvider {
    override val id = "clipboard"

    override fun resolve(shareContent: ShareContent): ShareTarget {
        return object : ShareTarget {
            override val id: String = "复制"

            override val icon: Drawable?
                get() = activity.get()?.resources?.getDrawable(android.R.drawable.ic_menu_edit)

            override fun share(): Boolean {
                val clipboard = activity.get()?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                    ?: return false
                // Without altText, title and url are joined by a space with nulls dropped, so a
                // share with only a url copies just that url.
                val text = shareContent.altText ?: listOfNotNull(shareContent.title, shareContent.url).joinToString(" ")
                clipboard.setPrimaryClip(ClipData.newPlainText("", text))
                (activity.get() as? BaseActivity)?.toast("已复制")
                return true
            }
        }
    }
}
