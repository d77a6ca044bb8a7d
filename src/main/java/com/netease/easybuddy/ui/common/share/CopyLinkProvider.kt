/*
 * Adds a share option that copies the shared content's URL to the system clipboard and shows a
 * toast. The activity is held only through a weak reference, so once it is collected the icon is
 * null and nothing is copied.
 */
package com.netease.easybuddy.ui.common.share

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.Drawable
import com.netease.easybuddy.R
import com.netease.easybuddy.ui.base.BaseActivity
import java.lang.ref.WeakReference

class CopyLinkProvider(val activity: WeakReference<Activity>) : ShareProvider {

    override val id = "copy"

    override fun resolve(shareContent: ShareContent): ShareTarget {
        return object :ShareTarget {
            override val id: String = ""

            /**
             * The drawable is looked up again on every read, and is null once the activity is
             * gone.
             */
            override val icon: Drawable?
                get() = activity.get()?.resources?.getDrawable(R.drawable.ic_share_link)

            /**
             * Returns true even when the activity or clipboard service is missing and nothing was
             * copied.
             */
            override fun share(): Boolean {
                val clp = activity.get()?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                clp?.setPrimaryClip(ClipData.newPlainText("", shareContent.url))
                (activity.get() as? BaseActivity)?.toast("")
                return true
            }
        }
    }
}
